/*
 * Lazily creates one shared instance that loads props/web_config.properties from the classpath and
 * records the file's modification time. Each getConfigItem call reloads the values when the file
 * on disk is newer, so edits apply without a restart; createObject builds an instance of a class
 * named by a key.
 */
package com.rallerel.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ConfigManager {

	private static ConfigManager m_instance = null;
	private static String PFILE = null;

	private Properties m_props = null;

	private long m_lastModifiedTime = 0L;

	public static synchronized ConfigManager getInstance() {
		if (m_instance == null) {
			if (PFILE == null) {
				// getFile returns the URL-encoded path, so each "%20" must become a real space
				// before FileInputStream can open it; the resource must exist on the classpath.
				PFILE = ConfigManager.class.getClassLoader().getResource("props/web_config.properties").getFile();
				PFILE = PFILE.replaceAll("%20", " "); // 空格字符转化
			}
			m_instance = new ConfigManager();
		}
		return m_instance;
	}

	private ConfigManager() {
		this.m_props = new Properties();
		try {
			this.m_props.load(new FileInputStream(PFILE));
			File mfile = new File(PFILE);
			this.m_lastModifiedTime = mfile.lastModified();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public String getConfigItem(String key, String defaultValue) {
		if (m_instance == null) {
			System.out.println(PFILE + " file does not exist!");
			return defaultValue;
		}

		File mfile = new File(PFILE);

		System.out.println("mfile.lastModified():" + mfile.lastModified());
		System.out.println("this.m_lastModifiedTime:" + this.m_lastModifiedTime);

		// A missing file reports a time of 0, so it never triggers a reload and the cached values
		// keep being served.
		if (mfile.lastModified() > this.m_lastModifiedTime) {
			// Clearing first makes keys removed from the file disappear instead of lingering from
			// the previous load.
			this.m_props.clear();
			try {
				this.m_props.load(new FileInputStream(PFILE));
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		this.m_lastModifiedTime = mfile.lastModified();

		String value = this.m_props.getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		return value;
	}

	public Object createObject(String key) {
		String value = getConfigItem(key, null);
		if (value == null) {
			System.out.println("System 获取类" + key + "失败！");
			return null;
		}
		try {
			// The configured value must be a fully qualified class name with an accessible
			// no-argument constructor; any failure prints the stack trace and yields null.
			Class clazz = Class.forName(value);

			return clazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
