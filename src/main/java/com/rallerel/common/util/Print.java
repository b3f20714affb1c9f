package com.rallerel.common.util;

public class Print {
	public static final int DEBUG = 1;
	public static final int INFO = 0;
	
	/**
	 * Defaults to DEBUG, so output is on until setMODE(INFO) is called. Any value other than DEBUG
	 * silences both methods. The mode is shared by all callers.
	 */
	private static int MODE = DEBUG;
	
	/**
	 * 取得打印模式
	 * @return int
	 */
	public static int getMODE() {
		return MODE;
	}

	/**
	 * 设置打印模式
	 * @param mode
	 */
	public static void setMODE(int mode) {
		MODE = mode;
	}

	/**
	 * 屏幕输出（仅调试模式）
	 * @param o
	 */
	public static void print(Object o){
		if (getMODE() == DEBUG){
			System.out.print(o);
		}
	}
	
	/**
	 * 屏幕输出（仅调试模式）
	 * @param o
	 */
	public static void println(Object o){
		if (getMODE() == DEBUG){
			System.out.println(o);
		}
	}
}
