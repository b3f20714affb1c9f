/*
 * Generates DAO sources for a throwaway schema holding one table and one view, then checks that
 * only one file is written and that its SQL and getter calls follow the columns.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenDaoToolTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void genAllDaoWritesOneDaoPerBaseTable() throws Exception {
		// The database is dropped first so leftovers cannot add extra files.
		TestDatabase.run("DROP DATABASE IF EXISTS gen_dao_test", "CREATE DATABASE gen_dao_test",
				"CREATE TABLE gen_dao_test.user_info(id INT AUTO_INCREMENT PRIMARY KEY, user_name VARCHAR(30), age INT)",
				"CREATE VIEW gen_dao_test.v_user AS SELECT id, user_name FROM gen_dao_test.user_info");
		GenDaoTool tool = new GenDaoTool();
		tool.setSavePath(folder.getRoot().getPath());
		tool.setDatabase("gen_dao_test");
		tool.genAllDao();

		String[] files = folder.getRoot().list();
		// The view must not produce a file, so exactly one file is expected.
		assertEquals(1, files.length);
		String dao = new String(Files.readAllBytes(new File(folder.getRoot(), "UserInfoDao.java").toPath()), StandardCharsets.UTF_8);
		assertTrue(dao.contains("public class UserInfoDao"));
		// The auto-increment id gets null in the INSERT and is left out of the UPDATE SET list and
		// the params. The getters keep the underscore, as in getUser_name.
		assertTrue(dao.contains("INSERT INTO user_info(id,user_name,age) values(null,?,?)"));
		assertTrue(dao.contains("userInfo.getUser_name()"));
		assertTrue(dao.contains("userInfo.getAge()"));
		assertTrue(dao.contains("UPDATE user_info SET user_name=?,age=? "));
		// Pins the exact CRLF and tab layout of the generated params array.
		assertTrue(dao.contains("Object[] params = new Object[] {\r\n\t\t\tuserInfo.getUser_name(),\r\n\t\t\tuserInfo.getAge()\r\n"));
	}
}
