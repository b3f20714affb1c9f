/*
 * Writes one DAO source file per database table. genAllDao collects the table names and calls
 * genDao for each. genDao reads the table's column names, comments and data types from
 * information_schema.COLUMNS, stores them through the inherited setters, then builds the class
 * text with parseTop and processAllDaoMethod. It writes that text as UTF-8 to the save path under
 * formatPascal of the table name plus "Dao.java". Every generated method treats the first column
 * returned as the key.
 */
package com.rallerel.common.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 生成所有表的Dao类,直接硬编码,灵活使用
 */
public class GenDaoTool extends GenEntityTool {

	public void genAllDao() {
		// genDao replaces this connection with its own for each table and closes it, so the close
		// at the end acts on the last one set; closeDB's isClosed check lets it be closed twice.
		setConn(GenBaseDao.getConnection());
		genAllTableName();
		for (int k = 0; k < this.getTablenames().length; k++) {
			genDao(this.getTablenames()[k]);
		}
		GenBaseDao.closeDB(null, null, getConn());
	}

	public void genDao(String tablename) {

		setConn(GenBaseDao.getConnection());
		try {
			// Both the schema name from getDatabase and the table name are bound as parameters, so
			// the query returns only that table's columns.
			String sql = "SELECT COLUMN_NAME, COLUMN_COMMENT,DATA_TYPE FROM information_schema.COLUMNS WHERE TABLE_SCHEMA = ?"
					+ "  AND TABLE_NAME = ?";
			PreparedStatement stmt = this.getConn().prepareStatement(sql);
			stmt.setString(1, this.getDatabase());
			stmt.setString(2, tablename);
			ResultSet rs = stmt.executeQuery();

			String ocol = "";
			String col = "";
			String colt = "";
			while (rs.next()) {
				this.getColComment().put(rs.getString("COLUMN_NAME"), rs.getString("COLUMN_COMMENT"));
				// Each string collects comma-prefixed names and substring(1) later drops the
				// leading comma: columns ID and Name give ",ID,Name", then ["ID","Name"] and
				// lowercased ["id","name"]. A table with no rows here leaves an empty string, and
				// substring(1) throws, which the catch below reports.
				ocol = ocol + "," + rs.getString("COLUMN_NAME");
				col = col + "," + rs.getString("COLUMN_NAME").toLowerCase();
				colt = colt + "," + rs.getString("DATA_TYPE");

			}
			// 给每个字段赋值
			this.setColnamesOld(ocol.substring(1).split(","));
			// The lowercased names in colnames are the ones the generated SQL and getter calls
			// use; the original-case names are kept separately.
			this.setColnames(col.substring(1).split(","));
			this.setColTypes(colt.substring(1).split(","));
			String content = parseTop(tablename);
			// The boolean from writeStringToFile is only printed, so a failed write does not stop
			// the loop in genAllDao.
			boolean b = writeStringToFile(this.getSavePath() + "/" + formatPascal(tablename) + "Dao.java", content, "UTF-8");
			System.out.println("执行结果：" + b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is closed whether or not generation succeeded.
			GenBaseDao.closeDB(null, null, getConn());
		}
	}

	private String parseTop(String tablename) {
		StringBuffer sb = new StringBuffer();
		// Generated text uses \r\n line endings, a fixed package, and imports the domain class
		// named by formatPascal of the table.
		sb.append("package com.rallerel.admin.dao;\r\n\r\n");
		sb.append("import java.sql.Connection;\r\n");
		sb.append("import java.util.ArrayList;\r\n");
		sb.append("import java.util.List;\r\n");
		sb.append("import com.rallerel.common.dao.BaseDao;\r\n");
		sb.append("import com.rallerel.common.util.DateUtil;\r\n");
		sb.append("import com.rallerel.common.util.StringUtil;\r\n");
		sb.append("import com.rallerel.admin.domain." + formatPascal(tablename) + ";\r\n\r\n");
		sb.append("public class " + formatPascal(tablename) + "Dao" + " {\r\n\r\n");

		// 处理所有的Dao方法
		processAllDaoMethod(sb, tablename);

		sb.append("}\r\n");
		return sb.toString();
	}

	private void processAllDaoMethod(StringBuffer sb, String tablename) {
		sb.append("\tpublic int add" + formatPascal(tablename) + "(" + formatPascal(tablename) + " " + formatCamel(tablename)
				+ ", Connection conn){\r\n");
		sb.append("\t\tString sql = \"INSERT INTO " + tablename + "(");
		String asks = "";
		String gets = "";
		// For columns [id, name, age] the loop writes "id,name,age", builds asks ",?,?" and getter
		// lines for name and age only, giving "values(null,?,?)". The first column always receives
		// a literal null, and the parameters start at the second column.
		for (int i = 0; i < this.getColnames().length; i++) {
			sb.append(this.getColnames()[i]);
			if (i > 0) {
				gets = gets + "\t\t\t" + formatCamel(tablename) + ".get" + initcap(this.getColnames()[i]) + "()";
			}
			if (i != (this.getColnames().length - 1)) {
				sb.append(",");
				asks = asks + ",?";
				if (i > 0) {
					gets = gets + ",";
				}
			}
			if (i > 0) {
				gets = gets + "\r\n";
			}
		}
		sb.append(") values(null");
		sb.append(asks + ")\";" + "\r\n");
		sb.append("\t\tObject[] params = new Object[] {\r\n");
		// 遍历字段名称(除去id)
		sb.append(gets + "\r\n\t\t" + "};\r\n");
		sb.append("\t\treturn BaseDao.executeUpdate(sql, params, conn );\r\n");
		sb.append("\t" + "}\r\n\r\n");

		// The generated method takes the key as a String but wraps it in new Integer, so callers
		// must pass a numeric string or get NumberFormatException at run time.
		sb.append("\tpublic int del" + formatPascal(tablename) + "(" + "String " + this.getColnames()[0] + ", Connection conn){\r\n");
		sb.append("\t\tString sql = \"DELETE FROM " + tablename + " WHERE ");
		sb.append(this.getColnames()[0] + "=?\";");
		sb.append("\r\n\r\n");
		sb.append("\t\tObject[] params = new Object[] { new Integer(");
		sb.append(this.getColnames()[0] + ")};\r\n");
		sb.append("\t\treturn BaseDao.executeUpdate(sql, params, conn);\r\n");
		sb.append("\t" + "}\r\n\r\n");

		// Builds one "?" per array element joined by commas, e.g. three keys give "IN(?,?,?)", and
		// passes the String array straight through as the parameters.
		sb.append("\tpublic int del" + formatPascal(tablename) + "s(" + "String[] " + this.getColnames()[0] + "s, Connection conn){\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tfor (int i = 0; i <" + this.getColnames()[0] + "s.length; i++) {\r\n");
		sb.append("\t\t\tsBuilder.append(\"?\");\r\n");
		sb.append("\t\t\tif (i !=" + this.getColnames()[0] + "s.length-1) {\r\n");
		sb.append("\t\t\t\tsBuilder.append(\",\");\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n");
		sb.append("\t\tString sql = \"DELETE FROM " + tablename + " WHERE " + this.getColnames()[0] + " IN(\" +sBuilder.toString()+\")\";\r\n");
		sb.append("\r\n");
		sb.append("\t\tObject[] params = " + this.getColnames()[0] + "s;\r\n");
		sb.append("\r\n");
		sb.append("\t\treturn BaseDao.executeUpdate(sql, params, conn);\r\n");
		sb.append("\t" + "}\r\n\r\n");

		sb.append("\tpublic int update" + formatPascal(tablename) + "(" + formatPascal(tablename) + " " + formatCamel(tablename)
				+ ", Connection conn){\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		String sets = "";
		// The SET list skips the first column, so [id, name, age] gives "name=?,age=?", and the
		// getter list built above supplies the values in that same order.
		for (int i = 1; i < this.getColnames().length; i++) {
			sets = sets + (i > 1 ? "," : "") + this.getColnames()[i] + "=?";
		}
		sb.append("\t\tsBuilder.append(\"UPDATE " + tablename + " SET " + sets + " \");\r\n");
		sb.append("\r\n");
		// The key value is concatenated into the WHERE clause rather than bound, so the generated
		// update uses only the non-key parameters.
		sb.append("\t\tsBuilder.append(\"where " + this.getColnames()[0] + " = \" + " + formatCamel(tablename) + ".get"
				+ initcap(this.getColnames()[0]) + "() +\" \");\r\n");
		sb.append("\r\n");
		sb.append("\t\tObject[] params = new Object[] {\r\n" + gets + "\r\n\t\t" + "};\r\n");
		sb.append("\t\treturn BaseDao.executeUpdate(sBuilder.toString(), params, conn);\r\n");
		sb.append("\t" + "}\r\n\r\n");

		sb.append("\tpublic " + formatPascal(tablename) + " get" + formatPascal(tablename) + "(" + formatPascal(tablename) + " "
				+ formatCamel(tablename) + ", Connection conn){\r\n");
		sb.append("\t\t" + formatPascal(tablename) + " _" + formatCamel(tablename) + "=null;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tsBuilder.append(\"SELECT * FROM " + tablename + " WHERE 1=1\");\r\n");
		// The key getter must return a number; a value of 0 adds no key filter, and the method
		// then returns whichever row the query lists first.
		sb.append("\t\tif (" + formatCamel(tablename) + ".get" + initcap(this.getColnames()[0]) + "()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and " + this.getColnames()[0] + " = \" + " + formatCamel(tablename) + ".get"
				+ initcap(this.getColnames()[0]) + "() +\" \");\r\n");
		sb.append("\t\t}" + "\r\n");
		sb.append("\r\n");

		sb.append("\t\tList<Object> list = BaseDao.executeQuery(" + formatPascal(tablename) + ".class.getName(), sBuilder.toString(), null, conn);\r\n");
		sb.append("\t\tif (list != null && list.size() > 0) {\r\n");
		sb.append("\t\t\t _" + formatCamel(tablename) + " = (" + formatPascal(tablename) + ")list.get(0);\r\n");
		sb.append("\t\t}\r\n");
		sb.append("\t\treturn _" + formatCamel(tablename) + ";\r\n");
		sb.append("\t" + "}\r\n\r\n");

		sb.append("\tpublic List<" + formatPascal(tablename) + ">  list" + formatPascal(tablename) + "s(" + formatPascal(tablename) + " "
				+ formatCamel(tablename) + ", Connection conn){\r\n");
		sb.append("\t\tList<" + formatPascal(tablename) + "> " + formatCamel(tablename) + "s = null;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		// The filtered, ordered select is wrapped in a subquery aliased t, so the limit below
		// applies after sorting by the key.
		sb.append("\t\tsBuilder.append(\"SELECT * FROM (\");\r\n");

		sb.append("\t\tsBuilder.append(\"SELECT * FROM " + tablename + " WHERE 1=1\");\r\n");
		sb.append("\r\n");
		sb.append("\t\tif (" + formatCamel(tablename) + ".get" + initcap(this.getColnames()[0]) + "()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and " + this.getColnames()[0] + " = \" + " + formatCamel(tablename) + ".get"
				+ initcap(this.getColnames()[0]) + "() +\" \");\r\n");
		sb.append("\t\t}\r\n");
		sb.append("\t\tsBuilder.append(\" order by " + this.getColnames()[0] + " asc) t\");\r\n\r\n");
		// A start of -1 disables paging; start 20 with limit 10 appends " limit 20,10".
		sb.append("\t\tif (" + formatCamel(tablename) + ".getStart() != -1) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" limit \" + " + formatCamel(tablename) + ".getStart() + \",\" + " + formatCamel(tablename)
				+ ".getLimit());\r\n");
		sb.append("\t\t}" + "\r\n\r\n");

		sb.append("\t\tList<Object> list = BaseDao.executeQuery(" + formatPascal(tablename) + ".class.getName(), sBuilder.toString(), null, conn);\r\n");
		sb.append("\t\tif (list != null && list.size() > 0) {\r\n");
		// When no rows match, the generated list method returns null rather than an empty list.
		sb.append("\t\t\t" + formatCamel(tablename) + "s = new ArrayList<" + formatPascal(tablename) + ">();\r\n");
		sb.append("\t\t\tfor (Object object : list) {\r\n");
		sb.append("\t\t\t\t" + formatCamel(tablename) + "s.add((" + formatPascal(tablename) + ")object);\r\n");
		sb.append("\t\t\t}\r\n");
		sb.append("\t\t}\r\n");
		sb.append("\t\treturn " + formatCamel(tablename) + "s;\r\n");
		sb.append("\t" + "}\r\n\r\n");

		sb.append("\tpublic int  list" + formatPascal(tablename) + "sCount(" + formatPascal(tablename) + " " + formatCamel(tablename)
				+ ", Connection conn){\r\n");
		sb.append("\t\tint sum = 0;\r\n");
		sb.append("\t\tStringBuilder sBuilder = new StringBuilder();\r\n");
		sb.append("\t\tsBuilder.append(\"SELECT count(*) FROM " + tablename + " WHERE 1=1\");\r\n");
		sb.append("\r\n");
		sb.append("\t\tif (" + formatCamel(tablename) + ".get" + initcap(this.getColnames()[0]) + "()!=0) {\r\n");
		sb.append("\t\t\tsBuilder.append(\" and " + this.getColnames()[0] + " = \" + " + formatCamel(tablename) + ".get"
				+ initcap(this.getColnames()[0]) + "() +\" \");\r\n");
		sb.append("\t\t}" + "\r\n");
		sb.append("\r\n");
		// The single count(*) value is cast to Long and then narrowed to int, so the database
		// driver must return it as a Long.
		sb.append("\t\tlong count = (Long)BaseDao.executeQueryObject(sBuilder.toString(), null, conn);\r\n");
		sb.append("\t\tsum = (int)count;\r\n");
		sb.append("\t\treturn sum;\r\n");
		sb.append("\t" + "}\r\n\r\n");

	}

	public static void main(String[] args) {
		GenDaoTool genDaoTool = new GenDaoTool();
		// The output directory is the "temp" folder found on the classpath, and it must exist
		// before the run because its path is read from the resource URL.
		genDaoTool.setSavePath(GenEntityTool.class.getClassLoader().getResource("temp").getPath());
		genDaoTool.setDatabase("yhyhpt");
		genDaoTool.genAllDao();
	}
}
