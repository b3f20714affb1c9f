/*
 * Reads the JDBC settings from the test classpath, connects to the server part of the url, and
 * creates the named database if needed. It then switches to that database and runs the given
 * statements in order.
 */
package com.rallerel.common.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * 测试用：按 prop/database.properties 连接数据库服务器，建好并进入其中的数据库后执行给定的SQL
 */
class TestDatabase {

	static void run(String... sqls) throws Exception {
		Properties props = new Properties();
		props.load(TestDatabase.class.getClassLoader().getResourceAsStream("prop/database.properties"));
		String url = props.getProperty("url");
		// Splits the url at its last "/": a url ending in /ycgxgl gives the server prefix up to
		// and including that slash, plus the name ycgxgl used below.
		String server = url.substring(0, url.lastIndexOf('/') + 1);
		try (Connection conn = DriverManager.getConnection(server, props.getProperty("username"), props.getProperty("password"));
				Statement stmt = conn.createStatement()) {
			stmt.execute("CREATE DATABASE IF NOT EXISTS " + url.substring(server.length()));
			stmt.execute("USE " + url.substring(server.length()));
			// All statements share one Statement; the first failure throws and the remaining
			// statements are not run.
			for (String sql : sqls) {
				stmt.execute(sql);
			}
		}
	}
}
