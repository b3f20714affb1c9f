/*
 * Checks sqlType2JavaTypeSimple on a timestamp with precision, on NUMBER with zero and nonzero
 * scale, and on a character type.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GenEntityToolTest {

	@Test
	public void oracleTypesMapToJavaTypes() {
		GenEntityTool tool = new GenEntityTool();
		assertEquals("Date", tool.sqlType2JavaTypeSimple("TIMESTAMP(6)", null));
		assertEquals("Long", tool.sqlType2JavaTypeSimple("NUMBER", "0"));
		assertEquals("Double", tool.sqlType2JavaTypeSimple("NUMBER", "2"));
		// For a non-NUMBER type the scale text, here "null", plays no part.
		assertEquals("String", tool.sqlType2JavaTypeSimple("VARCHAR2", "null"));
	}
}
