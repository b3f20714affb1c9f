/*
 * Static JDBC helper whose static initializer reads the driver class, user, password and URL from
 * prop/database.properties on the classpath. getConnection opens a fresh connection on every call.
 * executeSQL and executeQuery each open and close their own connection, while execute works on a
 * connection the caller supplies and leaves it open. closeDB releases the result set, then the
 * statement, then the connection, skipping any that is null.
 */
package com.rallerel.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.jsp.jstl.sql.Result;
import javax.servlet.jsp.jstl.sql.ResultSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 基本的操作SQL类
 * 
 */
public class GenBaseDao {
	
	private static String driverName = "";
	private static String userName = "";
	private static String userPwd = "";
	private static String url = "";
	
	private static String path="prop/database.properties";
	
	private static Properties props =new Properties();
	
	private static String filePath = "";
	
	static{
		filePath = GenBaseDao.class.getClassLoader().getResource(path).getFile();
		
		try {
			// If loading fails, the four settings keep their empty defaults, so getConnection
			// later fails on Class.forName and returns null.
			props.load(new FileInputStream(filePath));
			driverName = props.getProperty("driverClassName");
			userName = props.getProperty("username");
			userPwd = props.getProperty("password");
			url = props.getProperty("url");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取连接
	 * 
	 * @return 数据库连接
	 */
	public static Connection getConnection() {
		try {
			// 动态加载驱动
			Class.forName(driverName).newInstance();
			return DriverManager.getConnection(url, userName, userPwd);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.print("数据库连接失败!");
			// Every failure, whether from a bad driver name or a refused login, is reported to
			// callers only as a null connection.
			return null;
		}
	}

	private static Log log = LogFactory.getLog(GenBaseDao.class);

	/**
	 * 释放所有数据库资源
	 * 
	 * @param rs
	 *            结果集对象
	 * @param pstmt
	 *            Statement对象
	 * @param conn
	 *            连接对象
	 */
	public static void closeDB(ResultSet rs, PreparedStatement pstmt, Connection conn) {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (pstmt != null) {
				pstmt.close();
				pstmt = null;
			}
			if (conn != null) {
				// Checking isClosed lets the same connection be passed here twice without closing
				// it again.
				if (!conn.isClosed())
					conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			log.debug("*****数据库关闭失败*****", e);
		}
	}

	/**
	 * 设置参数的值
	 * 
	 * @param param
	 * @param pstmt
	 * @throws SQLException
	 */
	private static void setParam(Object[] param, PreparedStatement pstmt) throws SQLException {
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				// JDBC parameters are 1-based, so param[0] binds the first "?", param[1] the
				// second, and so on; a null array binds nothing.
				pstmt.setObject(i + 1, param[i]);
			}
		}
	}

	/**
	 * 在给定连接上执行SQL,flag为0时执行更新,否则执行查询
	 * 
	 * @param preparedSql
	 *            sql语句
	 * @return 查询结果,更新或出错时为null
	 */
	public static Result execute(String preparedSql, String[] param, int flag, Connection conn) {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Result result = null;
		try {
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			// A flag of 0 runs an update and returns null, and any other value runs a query whose
			// rows are returned.
			if (flag == 0) {
				pstmt.executeUpdate();
			} else {
				rs = pstmt.executeQuery();
				if (rs != null)
					result = ResultSupport.toResult(rs);
			}
		} catch (SQLException e) {
			log.debug("*****BaseDao执行execute异常：*****", e);
			return null;
		} finally {
			// The connection is passed as null here so the caller's connection stays open for
			// further statements.
			closeDB(rs, pstmt, null);
		}
		return result;
	}

	/**
	 * 插入、更新,删除SQL
	 * 
	 * @param preparedSql
	 *            SQL语句
	 * @param param
	 *            为数组,an array of input parameter
	 * @return 执行结果影响行数
	 */
	public static int executeSQL(String preparedSql, String[] param) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		int num = -1;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			// num holds the affected row count on success and stays -1 when a SQLException is
			// caught.
			num = pstmt.executeUpdate();
		} catch (SQLException e) {
			log.debug("*****BaseDao执行executeSQL异常：*****", e);
			return -1;
		} finally {
			closeDB(null, pstmt, conn);
		}
		return num;
	}

	/**
	 * 查询SQL
	 * 
	 * @param preparedSql
	 *            String
	 * @param param
	 *            String[]
	 * @return Result
	 */
	public static Result executeQuery(String preparedSql, String[] param) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pstmt = conn.prepareStatement(preparedSql);
			setParam(param, pstmt);
			rs = pstmt.executeQuery();
			// ResultSupport.toResult copies every row into memory, so the returned Result stays
			// readable after the finally block closes the result set and connection.
			return ResultSupport.toResult(rs);
		} catch (SQLException e) {
			log.debug("*****BaseDao执行executeQuery异常：*****", e);
			return null;
		} finally {
			closeDB(rs, pstmt, conn);
		}
	}
	
	public static void main(String[] args) {
	}

}
