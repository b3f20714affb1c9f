/*
 * Generates one MyBatis DAO interface source file per table, using column metadata read from the
 * dictionary views user_tab_columns and user_col_comments. genAllDao loops over getTablenames()
 * after genAllTableName and calls genDao for each name. genDao loads the column names, types,
 * lengths and scales into inherited fields, then parseTop and processAllDaoMethod render the
 * interface text from those fields. Because the arrays are shared state, they always describe the
 * table most recently loaded, so rendering must follow loading. The method names written here
 * match the statement ids GenMyBatisXMLTool generates.
 */
package com.rallerel.common.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 代码生成工具（根据数据表结构生成MyBatis DAO接口）
 *
 */
public class GenMyBatisDaoTool extends GenEntityTool {
	public void genAllDao() {
		// The connection is set before genAllTableName runs and closed after the loop; each genDao
		// call replaces it with one of its own, which its finally block closes.
		setConn(GenBaseDao.getConnection());
		genAllTableName();
		for (int k = 0; k < getTablenames().length; k++) {
			genDao(getTablenames()[k]);
		}
		GenBaseDao.closeDB(null, null, getConn());
	}

	public void genDao(String tablename) {
		setConn(GenBaseDao.getConnection());
		try {
			// Rows come back in column_id order, so index 0 of every array is the table's first
			// declared column, which the delete methods use as the key; the left join keeps
			// columns that have no comment.
			String sql = "SELECT ut.column_name COLUMN_NAME, us.comments COLUMN_COMMENT,ut.data_type DATA_TYPE,ut.data_length DATA_LENGTH,ut.data_scale DATA_SCALE "
					+ " FROM user_tab_columns ut "
					+ " left join user_col_comments us on ut.TABLE_NAME = us.table_name and ut.COLUMN_NAME = us.column_name "
					+ " WHERE ut.table_name = ?"
					+ " order by ut.column_id";
			PreparedStatement stmt = getConn().prepareStatement(sql);
			stmt.setString(1, tablename);
			ResultSet rs = stmt.executeQuery();
			// Each value is appended with a leading comma and the first comma is stripped later:
			// for columns ID and NAME, ocol becomes ",ID,NAME" and then ["ID","NAME"], while col
			// keeps the lower-cased names.
			String ocol = "";
			String col = "";
			String colt = "";
			String coll = "";
			String cols = "";
			while (rs.next()) {
				getColComment().put(rs.getString("COLUMN_NAME"),
						rs.getString("COLUMN_COMMENT"));
				ocol += ("," + rs.getString("COLUMN_NAME"));
				col += ("," + rs.getString("COLUMN_NAME").toLowerCase());
				colt += ("," + rs.getString("DATA_TYPE"));
				coll += ("," + rs.getString("DATA_LENGTH"));
				cols += ("," + rs.getString("DATA_SCALE"));
			}
			// With no rows the strings are empty and substring(1) throws, so the catch prints the
			// trace and no file is written; a null DATA_SCALE was appended as the text null.
			setColnamesOld(ocol.substring(1).split(","));
			setColnames(col.substring(1).split(","));
			setColTypes(colt.substring(1).split(","));
			setColLenths(coll.substring(1).split(","));
			setColScales(cols.substring(1).split(","));
			String content = parseTop(tablename);
			// The file goes to the save path as "I" plus the formatPascal name plus "Dao.java",
			// and the boolean from writeStringToFile is only printed.
			boolean result = writeStringToFile(getSavePath() + "/I"
					+ formatPascal(tablename) + "Dao.java", content, "UTF-8");
			System.out.println("执行结果：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			GenBaseDao.closeDB(null, null, getConn());
		}
	}

	/**
	 * 取得DAO接口的全部内容
	 * 
	 * @return string
	 */
	private String parseTop(String tablename) {
		StringBuffer sb = new StringBuffer();
		sb.append("package com.neusoft.admin.dao;\r\n\r\n");
		sb.append("import java.util.List;\r\n");
		sb.append("import com.neusoft.admin.domain."
				+ formatPascal(tablename) + ";\r\n\r\n");
		sb.append("public interface I" + formatPascal(tablename) + "Dao {\r\n\r\n");
		processAllDaoMethod(sb, tablename);
		sb.append("}\r\n");
		return sb.toString();
	}

	private void processAllDaoMethod(StringBuffer sb, String tablename) {
		sb.append("\tpublic abstract int add" + formatPascal(tablename) + "("
				+ formatPascal(tablename) + " " + formatCamel(tablename) + ");\r\n\r\n");
		// The single delete takes the first column's lower-cased name as a String parameter, and
		// the batch form below takes a String[] whose name ends in s.
		sb.append("\tpublic abstract int del" + formatPascal(tablename) + "("
				+ "String " + getColnames()[0] + ");\r\n\r\n");
		sb.append("\tpublic abstract int del" + formatPascal(tablename) + "s("
				+ "String[] " + getColnames()[0] + "s);\r\n\r\n");
		sb.append("\tpublic abstract int update" + formatPascal(tablename) + "("
				+ formatPascal(tablename) + " " + formatCamel(tablename) + ");\r\n\r\n");
		sb.append("\tpublic abstract " + formatPascal(tablename) + " get" + formatPascal(tablename) + "("
				+ formatPascal(tablename) + " " + formatCamel(tablename) + ");\r\n\r\n");
		sb.append("\tpublic abstract List<" + formatPascal(tablename) + ">  list" + formatPascal(tablename) + "s("
				+ formatPascal(tablename) + " " + formatCamel(tablename) + ");\r\n\r\n");
		sb.append("\tpublic abstract int list" + formatPascal(tablename) + "sCount("
				+ formatPascal(tablename) + " " + formatCamel(tablename) + ");\r\n\r\n");
	}

	public static void main(String[] args) {
		GenMyBatisDaoTool genDaoTool = new GenMyBatisDaoTool();
		// getResource returns null when no "temp" resource is on the classpath, so the chained
		// getPath throws before any generation starts.
		genDaoTool.setSavePath(GenEntityTool.class.getClassLoader()
				.getResource("temp").getPath());
		genDaoTool.setDatabase("ycgxgl");
		genDaoTool.genAllDao();
	}
}
