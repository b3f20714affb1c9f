/*
 * Exercises GenBaseDao's static helpers against a real database set up through TestDatabase:
 * parameterised inserts and queries, execute on a caller's connection in update or query mode, and
 * the error values returned on failure.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import javax.servlet.jsp.jstl.sql.Result;

import org.junit.Before;
import org.junit.Test;

public class GenBaseDaoTest {

	/**
	 * Runs before each test, dropping and recreating the table so row counts always start from
	 * zero.
	 */
	@Before
	public void createTable() throws Exception {
		TestDatabase.run("DROP TABLE IF EXISTS base_dao_test",
				"CREATE TABLE base_dao_test(id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(20), city VARCHAR(20))");
	}

	@Test
	public void executeSQLInsertsAndExecuteQueryReadsBack() {
		// executeSQL returns the affected row count, which is one for each insert.
		assertEquals(1, GenBaseDao.executeSQL("INSERT INTO base_dao_test(name, city) VALUES(?, ?)", new String[] { "张三", "大连" }));
		assertEquals(1, GenBaseDao.executeSQL("INSERT INTO base_dao_test(name, city) VALUES(?, ?)", new String[] { "李四", "沈阳" }));

		Result result = GenBaseDao.executeQuery("SELECT name FROM base_dao_test WHERE city = ?", new String[] { "沈阳" });
		assertEquals(1, result.getRowCount());
		assertEquals("李四", result.getRows()[0].get("name"));
	}

	@Test
	public void executeUpdatesOrQueriesOnGivenConnection() throws Exception {
		GenBaseDao.executeSQL("INSERT INTO base_dao_test(name, city) VALUES(?, ?)", new String[] { "张三", "大连" });
		Connection conn = GenBaseDao.getConnection();
		try {
			// Mode 0 runs an update and returns null; mode 1 runs a query and returns a Result.
			// The test owns conn and closes it in finally.
			assertNull(GenBaseDao.execute("UPDATE base_dao_test SET city = ? WHERE name = ?", new String[] { "北京", "张三" }, 0, conn));
			Result result = GenBaseDao.execute("SELECT city FROM base_dao_test WHERE name = ?", new String[] { "张三" }, 1, conn);
			assertEquals("北京", result.getRows()[0].get("city"));
		} finally {
			GenBaseDao.closeDB(null, null, conn);
		}
	}

	@Test
	public void missingTableGivesErrorValues() {
		// Failures come back as -1 for updates and null for queries instead of being thrown.
		assertEquals(-1, GenBaseDao.executeSQL("DELETE FROM no_such_table", null));
		assertNull(GenBaseDao.executeQuery("SELECT * FROM no_such_table", null));
	}
}
