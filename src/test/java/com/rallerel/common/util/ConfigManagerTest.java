/*
 * Checks the ConfigManager singleton against the properties resource: a present key, the default
 * for a missing key, a reload after the file changes, and creating an object from a configured
 * class name.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;

/**
 * 测试数据：src/test/resources/props/web_config.properties
 */
public class ConfigManagerTest {

	@Test
	public void getConfigItemReadsValueDefaultAndReloads() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		assertEquals("rallerel", config.getConfigItem("site.name", "无"));
		assertEquals("无", config.getConfigItem("site.title", "无"));

		File file = new File(ConfigManager.class.getClassLoader().getResource("props/web_config.properties").toURI());
		byte[] original = Files.readAllBytes(file.toPath());
		long modified = file.lastModified();
		try {
			// Appends a new key and moves the modification time two seconds ahead, so the change
			// can be seen as newer and "new" is expected without a restart.
			Files.write(file.toPath(), "site.title=new\n".getBytes(), StandardOpenOption.APPEND);
			file.setLastModified(modified + 2000);
			assertEquals("new", config.getConfigItem("site.title", "无"));
		} finally {
			// Restores both the bytes and the timestamp so other tests see the original file.
			Files.write(file.toPath(), original);
			file.setLastModified(modified);
		}
	}

	@Test
	public void createObjectMakesConfiguredClass() {
		assertTrue(ConfigManager.getInstance().createObject("list.class") instanceof java.util.ArrayList);
		// A key with no class configured gives null rather than an exception.
		assertNull(ConfigManager.getInstance().createObject("no.class"));
	}
}
