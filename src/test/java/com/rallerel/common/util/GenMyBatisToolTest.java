/*
 * Loads the SQL stub into the configured database once and adds an upper-case T_ORDER table. It
 * then runs the MyBatis interface and mapper generators on schema "ycgxgl" and inspects the files
 * they write to a per-test temporary folder.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GenMyBatisDaoTool、GenMyBatisXMLTool：在 prop/database.properties 的数据库上载入 stubs/oracle_dictionary.sql
 */
public class GenMyBatisToolTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void createTable() throws Exception {
		// Each ";"-separated piece runs as its own statement. Trimming first leaves the text
		// ending in ";", and split drops the empty trailing piece.
		String stub = new String(Files.readAllBytes(Paths.get("stubs/oracle_dictionary.sql")), StandardCharsets.UTF_8);
		TestDatabase.run(stub.trim().split(";"));
		// T_ORDER mixes a key, a commented varchar, a decimal with scale 2 and a datetime, so
		// type-dependent output can be checked.
		TestDatabase.run("DROP TABLE IF EXISTS T_ORDER",
				"CREATE TABLE T_ORDER(ORDER_ID INT PRIMARY KEY, ORDER_NO VARCHAR(20) COMMENT '订单号', AMOUNT DECIMAL(12,2), ORDER_DATE DATETIME)");
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void daoToolWritesInterface() throws Exception {
		GenMyBatisDaoTool tool = new GenMyBatisDaoTool();
		tool.setSavePath(folder.getRoot().getPath());
		tool.setDatabase("ycgxgl");
		tool.genAllDao();

		// T_ORDER becomes TOrder, wrapped as I…Dao. Parameters use the lower-case column name
		// order_id, and order_ids for the plural form.
		String dao = read("ITOrderDao.java");
		assertTrue(dao.contains("public interface ITOrderDao"));
		assertTrue(dao.contains("public abstract int addTOrder(TOrder tOrder);"));
		assertTrue(dao.contains("public abstract int delTOrder(String order_id);"));
		assertTrue(dao.contains("public abstract int delTOrders(String[] order_ids);"));
		assertTrue(dao.contains("public abstract int updateTOrder(TOrder tOrder);"));
		assertTrue(dao.contains("public abstract TOrder getTOrder(TOrder tOrder);"));
		assertTrue(dao.contains("public abstract List<TOrder>  listTOrders(TOrder tOrder);"));
		assertTrue(dao.contains("public abstract int listTOrdersCount(TOrder tOrder);"));
		// The name checked here is the one a USER_TAB_COLUMNS table would give; no such file may
		// be written.
		assertFalse(new File(folder.getRoot(), "IUserTabColumnsDao.java").exists());
	}

	@Test
	public void xmlToolWrapsDatesOnly() throws Exception {
		GenMyBatisXMLTool tool = new GenMyBatisXMLTool();
		tool.setSavePath(folder.getRoot().getPath());
		tool.setDatabase("ycgxgl");
		tool.genAllDao();

		String xml = read("TOrderMapper.xml");
		// Only the date column is wrapped in to_date on insert; the other columns bind as they
		// are.
		assertTrue(xml.contains("values(#{order_id},#{order_no},#{amount},to_date(#{order_date},'YYYY-MM-DD HH24:MI:SS'))"));
		String show = "to_char(order_date,'YYYY-MM-DD HH24:MI:SS') order_date_show";
		int get = xml.indexOf("<select id=\"getTOrder\"");
		int list = xml.indexOf("<select id=\"listTOrders\"");
		// The to_char alias must appear after the getTOrder select but before listTOrders, and
		// again after listTOrders, so both selects expose the formatted date.
		assertTrue(get > 0 && xml.indexOf(show, get) > get && xml.indexOf(show, get) < list);
		assertTrue(xml.indexOf(show, list) > list);
		// The update sets each column inside its own null test and CDATA block, in an exact CRLF
		// and tab layout.
		assertTrue(xml.contains("<if test=\"order_no!=null\">\r\n\t\t\t<![CDATA[\r\n\t\t\t\torder_no = #{order_no},"));
		assertTrue(xml.contains("order_date = to_date(#{order_date},'YYYY-MM-DD HH24:MI:SS'),"));
	}
}
