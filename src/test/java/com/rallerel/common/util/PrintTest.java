/*
 * Captures System.out to check that Print.println writes in DEBUG mode and stays silent in INFO
 * mode.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PrintTest {

	@Test
	public void printlnOnlyInDebugMode() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Print.setMODE(Print.DEBUG);
			Print.println("调试");
			Print.setMODE(Print.INFO);
			Print.println("信息");
		} finally {
			// Restores stdout and DEBUG mode even if a step fails, so later tests are not
			// affected.
			System.setOut(out);
			Print.setMODE(Print.DEBUG);
		}
		assertEquals("调试" + System.lineSeparator(), buffer.toString());
	}
}
