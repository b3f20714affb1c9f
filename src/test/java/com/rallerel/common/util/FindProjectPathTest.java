/*
 * Checks that FindProjectPath resolves classpath resources, and that inside a simulated web-app
 * layout it resolves paths against the application root above WEB-INF/classes.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindProjectPathTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getClassPathGivesResourceFile() {
		assertTrue(new File(FindProjectPath.getClassPath("prop/database.properties")).isFile());
	}

	@Test
	public void getRootPathInWebAppKeepsLeadingSlash() throws Exception {
		// 模拟 Tomcat：从 app/WEB-INF/classes 载入类，getResource("/") 指向该目录
		File classes = new File(folder.getRoot(), "app/WEB-INF/classes");
		File classFile = new File(classes, "com/rallerel/common/util/FindProjectPath.class");
		classFile.getParentFile().mkdirs();
		// Copies the compiled class into the fake classes directory so that a separate loader
		// defines it from there.
		Files.copy(new File(FindProjectPath.class.getResource("FindProjectPath.class").toURI()).toPath(), classFile.toPath());
		final URL root = classes.toURI().toURL();
		// With a null parent the loader does not delegate to the test class path, so the copied
		// class is the one used. The override makes "/" resolve to the classes directory.
		URLClassLoader loader = new URLClassLoader(new URL[] { root }, null) {
			@Override
			public URL getResource(String name) {
				return "/".equals(name) ? root : super.getResource(name);
			}
		};
		Class<?> clazz = loader.loadClass(FindProjectPath.class.getName());
		// Reflection is needed because the class from the other loader is not the test's
		// FindProjectPath type.
		Object path = clazz.getMethod("getRootPath", String.class).invoke(null, "images/tzsc/22.jpg");
		// Worked case: the root app/WEB-INF/classes resolves to app, and the relative path is
		// appended to it using "/" separators.
		assertEquals(folder.getRoot().getPath() + "/app/images/tzsc/22.jpg", path);
		loader.close();
	}
}
