/*
 * Holds the shared state for the code generators: a JDBC connection, a schema name and an output
 * directory set through setters, plus a table-name list, parallel per-column arrays (names, types,
 * lengths, scales) and a column-comment map that callers fill in. genAllTableName needs the
 * connection and database set first, and it fills the list that getTablenames returns. The naming
 * helpers turn underscore names into class and variable names. sqlType2JavaTypeSimple picks a Java
 * type name for a column, and writeStringToFile saves the generated text.
 */
package com.rallerel.common.util;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码生成工具的基类（连接、表名、字段信息、命名与类型转换、写文件）
 *
 */
public class GenEntityTool {

	private Connection conn;
	private String database;
	private String savePath;
	private String[] tablenames;
	private String[] colnamesOld; // 原始字段名
	private String[] colnames; // 小写字段名
	private String[] colTypes;
	private String[] colLenths;
	private String[] colScales;
	/**
	 * Keyed by column name. It is created once and getColComment returns the same map, so callers
	 * add entries to it directly.
	 */
	private Map<String, String> colComment = new HashMap<String, String>(); // 字段名 -> 注释

	/**
	 * 取得数据库中所有的表名（不含视图）
	 */
	public void genAllTableName() {
		List<String> names = new ArrayList<String>();
		try {
			// The database goes in as the catalog and only type "TABLE" is requested, so views are
			// left out; GenDaoToolTest relies on a view producing no file.
			ResultSet rs = getConn().getMetaData().getTables(getDatabase(), null, "%", new String[] { "TABLE" });
			while (rs.next()) {
				names.add(rs.getString("TABLE_NAME"));
			}
			rs.close();
		} catch (Exception e) {
			// On failure the stack trace is printed and the names read so far are kept.
			e.printStackTrace();
		}
		// If nothing was read this is an empty array, not null.
		this.tablenames = names.toArray(new String[names.size()]);
	}

	/**
	 * 按指定编码把字符串写入文件
	 * 
	 * @return 成功：true ； 失败：false
	 */
	public boolean writeStringToFile(String path, String content, String encoding) {
		// try-with-resources closes and flushes the writer before true is returned. A bad encoding
		// name or a path that cannot be opened yields false.
		try (Writer out = new OutputStreamWriter(new FileOutputStream(path), encoding)) {
			out.write(content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 表名转类名，例如：user_info -> UserInfo，T_ORDER -> TOrder
	 */
	public String formatPascal(String name) {
		StringBuffer sb = new StringBuffer();
		// The name is lower-cased first, so T_ORDER splits into "t" and "order" and becomes
		// "TOrder". Empty parts from doubled or edge underscores are skipped.
		for (String part : name.toLowerCase().split("_")) {
			if (part.length() > 0) {
				sb.append(initcap(part));
			}
		}
		return sb.toString();
	}

	/**
	 * 表名转变量名，例如：user_info -> userInfo
	 */
	public String formatCamel(String name) {
		String pascal = formatPascal(name);
		// Throws if formatPascal returns an empty string, for example for "_".
		return pascal.substring(0, 1).toLowerCase() + pascal.substring(1);
	}

	/**
	 * 首字母大写，例如：user_name -> User_name
	 */
	public String initcap(String str) {
		// An empty string makes substring throw StringIndexOutOfBoundsException.
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}

	/**
	 * Oracle字段类型转Java简单类型名
	 * 
	 * @param sqlType 字段类型
	 * @param scale 小数位数
	 */
	public String sqlType2JavaTypeSimple(String sqlType, String scale) {
		// A prefix test, so "TIMESTAMP(6)" also maps to Date. A null sqlType throws
		// NullPointerException.
		if ("DATE".equalsIgnoreCase(sqlType) || sqlType.toUpperCase().startsWith("TIMESTAMP")) {
			return "Date";
		} else if ("NUMBER".equalsIgnoreCase(sqlType)) {
			// Only the exact text "0" gives Long; "2", null or any other scale gives Double.
			return "0".equals(scale) ? "Long" : "Double";
		}
		return "String";
	}

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String[] getTablenames() {
		return tablenames;
	}

	public void setColnamesOld(String[] colnamesOld) {
		this.colnamesOld = colnamesOld;
	}

	public String[] getColnames() {
		return colnames;
	}

	public void setColnames(String[] colnames) {
		this.colnames = colnames;
	}

	public String[] getColTypes() {
		return colTypes;
	}

	public void setColTypes(String[] colTypes) {
		this.colTypes = colTypes;
	}

	public void setColLenths(String[] colLenths) {
		this.colLenths = colLenths;
	}

	public String[] getColScales() {
		return colScales;
	}

	public void setColScales(String[] colScales) {
		this.colScales = colScales;
	}

	public Map<String, String> getColComment() {
		return colComment;
	}
}
