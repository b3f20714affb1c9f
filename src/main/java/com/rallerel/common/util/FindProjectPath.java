/*
 * Resolves file paths against the classpath root or against the web application root above
 * WEB-INF.
 */
package com.rallerel.common.util;

public class FindProjectPath {
	//获取classpath路径
	public static String getClassPath(String fileName){
		return FindProjectPath.class.getClassLoader().getResource(fileName).getPath();
	}
	//获取项目根路径
	public static String getRootPath(String fileName){
		String classPath=FindProjectPath.class.getClassLoader().getResource("/").getPath();
		// Drops the leading slash of a Windows drive path, then cuts at WEB-INF:
		// "/C:/app/WEB-INF/classes/" with "a.jpg" gives "C:/app/a.jpg".
		return classPath.substring(classPath.matches("/[A-Za-z]:.*")?1:0,classPath.indexOf("WEB-INF"))+fileName;
	}
	public static void main(String[] args) {
		System.out.println(getClassPath(""));
		System.out.println(getRootPath("images/tzsc/22.jpg"));
	}
}
