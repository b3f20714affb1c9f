/*
 * Generates one MyBatis mapper XML file per table from the same column metadata the DAO generator
 * reads, with one statement for each method of the generated DAO interface. genAllDao loops over
 * the table names, genDao loads the column arrays into inherited fields and writes the file, and
 * parseTop wraps the statements from processAllDaoMethod in the mapper element. The first column
 * in column_id order is the key in every delete, update and filter clause. Columns that
 * sqlType2JavaTypeSimple maps to Date are written through to_date and read back as an extra
 * to_char text column.
 */
package com.rallerel.common.util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 代码生成工具（根据数据表结构生成MyBatis映射XML）
 *
 */
public class GenMyBatisXMLTool extends GenEntityTool {
	public void genAllDao() {
		// genDao opens its own connection for each table and closes it in its finally block; this
		// outer one spans only the table listing and the loop.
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
			// The column_id ordering decides which column becomes index 0, and therefore the key
			// used by every generated statement.
			String sql = "SELECT ut.column_name COLUMN_NAME, us.comments COLUMN_COMMENT,ut.data_type DATA_TYPE,ut.data_length DATA_LENGTH,ut.data_scale DATA_SCALE "
					+ " FROM user_tab_columns ut "
					+ " left join user_col_comments us on ut.TABLE_NAME = us.table_name and ut.COLUMN_NAME = us.column_name "
					+ " WHERE ut.table_name = ?"
					+ " order by ut.column_id";
			PreparedStatement stmt = getConn().prepareStatement(sql);
			stmt.setString(1, tablename);
			ResultSet rs = stmt.executeQuery();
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
			// A table with no columns leaves the strings empty, so substring(1) throws, the trace
			// is printed and no mapper file is written.
			setColnamesOld(ocol.substring(1).split(","));
			setColnames(col.substring(1).split(","));
			setColTypes(colt.substring(1).split(","));
			setColLenths(coll.substring(1).split(","));
			setColScales(cols.substring(1).split(","));
			String content = parseTop(tablename);
			// The mapper is saved as the formatPascal name plus "Mapper.xml" in the save path; the
			// write result is only printed.
			boolean result = writeStringToFile(getSavePath() + "/"
					+ formatPascal(tablename) + "Mapper.xml", content, "UTF-8");
			System.out.println("执行结果：" + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			GenBaseDao.closeDB(null, null, getConn());
		}
	}

	/**
	 * 取得映射XML的全部内容
	 * 
	 * @return string
	 */
	private String parseTop(String tablename) {
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" ");
		sb.append("\"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">\r\n\r\n");
		// The namespace is built from the same interface name GenMyBatisDaoTool writes, so MyBatis
		// can bind each interface method to the statement with the same id.
		sb.append("<mapper namespace=\"com.neusoft.admin.dao.I"
				+ formatPascal(tablename) + "Dao\">\r\n\r\n");
		processAllDaoMethod(sb, tablename);
		sb.append("</mapper>\r\n");
		return sb.toString();
	}

	private void processAllDaoMethod(StringBuffer sb, String tablename) {
		/*********************************************** insert ***********************************************/
		sb.append("\t<insert id=\"add" + formatPascal(tablename)
				+ "\" parameterType=\"" + formatPascal(tablename) + "\">\r\n");
		// Plain SQL text sits inside CDATA so that characters such as < are not parsed as XML,
		// while dynamic tags such as set, where, if and foreach are kept outside so MyBatis still
		// sees them as elements.
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\tinsert into " + tablename + "\r\n");
		String gets1 = "";
		String gets2 = "";
		// Builds the column list and the bound values together; for columns id, name and created,
		// where created maps to Date, this gives "(id,name,created" and
		// "#{id},#{name},to_date(#{created},'YYYY-MM-DD HH24:MI:SS')".
		for (int i = 0; i < getColnames().length; i++) {
			if (i > 0) {
				gets1 = gets1 + "," + getColnames()[i];
				String javaType = sqlType2JavaTypeSimple(
						getColTypes()[i], getColScales()[i]);
				// Only columns after the first go through this Date check; index 0 is always bound
				// as a plain #{}.
				if ("Date".equals(javaType)){
					gets2 = gets2 + ",to_date(#{"+getColnames()[i]+"},'YYYY-MM-DD HH24:MI:SS')";
				}else{
					gets2 = gets2 + ",#{" + getColnames()[i] + "}";	
				}
			} else {
				gets1 = "(" + getColnames()[i];
				gets2 = "#{" + getColnames()[i] + "}";
			}
		}
		// gets1 already starts with "(", so only the closing parenthesis is added here.
		sb.append(gets1 + ")\r\n");
		sb.append("\t\t\t\tvalues(" + gets2 + ")\r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t</insert>\r\n\r\n");

		/*********************************************** delete ***********************************************/
		sb.append("\t<delete id=\"del" + formatPascal(tablename)
				+ "\" parameterType=\"String\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\tdelete from " + tablename + " where "
				+ getColnames()[0] + "=#{" + getColnames()[0] + "}\r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t</delete>\r\n\r\n");
		sb.append("\t<delete id=\"del" + formatPascal(tablename) + "s\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\tdelete from " + tablename + " where "
				+ getColnames()[0] + " in \r\n");
		sb.append("\t\t]]>\r\n");
		// collection="array" binds the single String[] argument of the batch delete, and the
		// foreach wraps the items in parentheses with commas, so two ids render as "in
		// (#{ids},#{ids})" with one bound value each.
		sb.append("\t\t<foreach collection=\"array\" item=\""
				+ getColnames()[0] + "s\"  open=\"(\" separator=\",\" close=\")\">\r\n");
		sb.append("\t\t\t#{" + getColnames()[0] + "s}\r\n");
		sb.append("\t\t</foreach>\r\n");
		sb.append("\t</delete>\r\n\r\n");

		/*********************************************** update ***********************************************/
		sb.append("\t<update id=\"update" + formatPascal(tablename)
				+ "\" parameterType=\"" + formatPascal(tablename) + "\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\tUPDATE " + tablename + "\r\n");
		sb.append("\t\t]]>\r\n");
		// Each assignment ends in a comma; the set element removes the trailing one and adds SET
		// only when at least one if passes.
		sb.append("\t\t<set>\r\n");
		// Starts at 1 so the key column is never assigned and is used only in the where clause
		// below.
		for (int i = 1; i < getColnames().length; i++) {
			String javaType = sqlType2JavaTypeSimple(
					getColTypes()[i], getColScales()[i]);
			sb.append("\t\t\t<if test=\"" + getColnames()[i] + "!=null\">\r\n");
			sb.append("\t\t\t<![CDATA[\r\n");
			if ("Date".equals(javaType)){
				sb.append("\t\t\t\t" + getColnames()[i] + " = to_date(#{" + getColnames()[i] + "},'YYYY-MM-DD HH24:MI:SS'),\r\n");
			}else{
				sb.append("\t\t\t\t" + getColnames()[i] + " = #{" + getColnames()[i] + "},\r\n");
			}
			sb.append("\t\t\t]]>\r\n");
			sb.append("\t\t\t</if>\r\n");
		}
		sb.append("\t\t</set>\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\twhere " + getColnames()[0] + " = #{"
				+ getColnames()[0] + "}\r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t</update>\r\n\r\n");
		/*********************************************** get ***********************************************/
		sb.append("\t<select id=\"get" + formatPascal(tablename)
				+ "\" parameterType=\"" + formatPascal(tablename)
				+ "\" resultType=\"" + formatPascal(tablename) + "\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\tSELECT t.*\r\n");
		// Every Date column also comes back as a formatted string under the column name plus
		// "_show", next to the raw value from t.*.
		for (int i = 0; i < getColnames().length; i++) {
			String javaType = sqlType2JavaTypeSimple(
					getColTypes()[i], getColScales()[i]);
			if ("Date".equals(javaType)){
				sb.append("\t\t\t       ,to_char(" + getColnames()[i]+ ",'YYYY-MM-DD HH24:MI:SS') "+ getColnames()[i] + "_show \r\n");
			}
		}
		sb.append("\t\t\t  FROM " + tablename + " t \r\n");
		sb.append("\t\t]]>\r\n");
		// The where element adds WHERE only when the if passes, so a null or empty key selects
		// every row.
		sb.append("\t\t<where>\r\n");
		sb.append("\t\t\t<if test=\"" + getColnames()[0] + "!=null and "
				+ getColnames()[0] + "!=''\">\r\n");
		sb.append("\t\t\t<![CDATA[\r\n");
		sb.append("\t\t\t\t" + getColnames()[0] + " = #{" + getColnames()[0]
				+ "}\r\n");
		sb.append("\t\t\t]]>\r\n");
		sb.append("\t\t\t</if>\r\n");
		sb.append("\t\t</where>\r\n");
		sb.append("\t</select>\r\n\r\n");
		/*********************************************** list ***********************************************/
		sb.append("\t<select id=\"list" + formatPascal(tablename)
				+ "s\" parameterType=\"" + formatPascal(tablename)
				+ "\" resultType=\"" + formatPascal(tablename) + "\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		// Rows are sorted by the key, numbered by rownum as rn, and then cut to a page; with start
		// 10 and end 20 the outer filter keeps rn 11 to 20.
		sb.append("\t\t\tselect b.* from (SELECT a.*,rownum rn FROM (\r\n");
		sb.append("\t\t\tSELECT t.*\r\n");
		for (int i = 0; i < getColnames().length; i++) {
			String javaType = sqlType2JavaTypeSimple(
					getColTypes()[i], getColScales()[i]);
			if ("Date".equals(javaType)){
				sb.append("\t\t\t       ,to_char(" + getColnames()[i]+ ",'YYYY-MM-DD HH24:MI:SS') "+ getColnames()[i] + "_show \r\n");
			}
		}
		sb.append("\t\t\t  FROM " + tablename + " t \r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t\t<where>\r\n");
		sb.append("\t\t\t<if test=\"" + getColnames()[0] + "!=null and "
				+ getColnames()[0] + "!=''\">\r\n");
		sb.append("\t\t\t<![CDATA[\r\n");
		sb.append("\t\t\t\t" + getColnames()[0] + " = #{" + getColnames()[0]
				+ "}\r\n");
		sb.append("\t\t\t]]>\r\n");
		sb.append("\t\t\t</if>\r\n");
		sb.append("\t\t</where>\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		// The key filter above stays inside the innermost query, so the rows are numbered after
		// filtering and sorting.
		sb.append("\t\t\torder by " + getColnames()[0] + " asc) a) b\r\n");
		sb.append("\t\t]]>\r\n");
		// The parameter object must expose start and end; start of -1 skips the filter and returns
		// all matching rows, and ${} writes the evaluated numbers into the SQL text.
		sb.append("\t\t<if test=\"start!=-1\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		sb.append("\t\t\twhere b.rn between ${start+1} and ${end}\r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t\t</if>\r\n");
		sb.append("\t</select>\r\n\r\n");
		/*********************************************** list count ***********************************************/
		sb.append("\t<select id=\"list" + formatPascal(tablename)
				+ "sCount\" parameterType=\"" + formatPascal(tablename)
				+ "\" resultType=\"int\">\r\n");
		sb.append("\t\t<![CDATA[\r\n");
		// Uses the same key filter as the list statement, so the count matches the unpaged list.
		sb.append("\t\t\tSELECT count(*) FROM " + tablename + "\r\n");
		sb.append("\t\t]]>\r\n");
		sb.append("\t\t<where>\r\n");
		sb.append("\t\t\t<if test=\"" + getColnames()[0] + "!=null and "
				+ getColnames()[0] + "!=''\">\r\n");
		sb.append("\t\t\t<![CDATA[\r\n");
		sb.append("\t\t\t\t" + getColnames()[0] + " = #{" + getColnames()[0]
				+ "}\r\n");
		sb.append("\t\t\t]]>\r\n");
		sb.append("\t\t\t</if>\r\n");
		sb.append("\t\t</where>\r\n");
		sb.append("\t</select>\r\n\r\n");
	}

	public static void main(String[] args) {
		// The save path comes from the "temp" classpath resource, exactly as in the DAO
		// generator's main.
		GenMyBatisXMLTool genDaoTool = new GenMyBatisXMLTool();
		genDaoTool.setSavePath(GenEntityTool.class.getClassLoader()
				.getResource("temp").getPath());
		genDaoTool.setDatabase("ycgxgl");
		genDaoTool.genAllDao();
	}
}
