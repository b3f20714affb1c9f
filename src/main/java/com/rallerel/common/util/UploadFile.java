/*
 * Checks an upload's caller-supplied content type and byte size and, when both pass, streams the
 * MultipartFile content into saveFile. upload returns an empty string on success, or a message
 * naming the check that failed; filterType and filterSize are those two checks and can also be
 * called on their own.
 */
package com.rallerel.common.util;

import java.io.FileOutputStream;

import org.apache.commons.fileupload.util.Streams;
import org.springframework.web.multipart.MultipartFile;

public class UploadFile {
	/**
	 * 上传文件
	 * @param uploadFile
	 * @param saveFile
	 * @param fileType
	 * @param fileSize
	 * @param allowedTypes
	 * @param MaximunSize: 文件的最大字节，如果传入-1，则不对文件的大小做任何限制
	 * @return 错误信息，成功时为空字符串
	 */
	public static String upload(MultipartFile uploadFile ,
			                    String saveFile ,
			                    String fileType , 
			                    long fileSize , 
			                    String allowedTypes , 
			                    long MaximunSize){
		// The empty string stays in place only when both checks pass and the copy completes.
		String errString = "";
		try {
			// The type is checked before the size; both values come from the parameters, not from
			// uploadFile itself.
			boolean filterType = filterType(fileType,allowedTypes);
			if(filterType){
				boolean filterSize = filterSize(fileSize,MaximunSize);
				if(filterSize){
					FileOutputStream fos = new FileOutputStream(saveFile);
					// The true argument makes Streams.copy close fos after copying.
					Streams.copy(uploadFile.getInputStream(), fos, true); 
				}else{
					errString = "上传失败：文件大小超过限制！";
				}
			}else{
				errString = "上传失败：文件类型不符合要求！";
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failure to open saveFile, is turned into the generic
			// server-error message.
			errString = "上传失败：服务器发生内部错误！";
		}
		
		return errString;		
	}
	
	
	/**
	 * 过滤文件类型
	 * @param fileType   上传文件类型
	 * @param allowedTypes 文件过滤器允许的文件类型，多个值用","号隔开，
	 *                   例如："image/pjpeg,image/gif,image/png"
	 * @return 允许通过：true ； 不允许通过：false
	 */
	public static boolean filterType(String fileType,String allowedTypes){		
		// A null or empty list lets every type through.
		if(allowedTypes == null || "".equals(allowedTypes)) return true;
		
		// Matching is exact and case-sensitive, with no trimming: with "image/gif, image/png", the
		// type "image/png" fails because the token is " image/png".
		String[] types = allowedTypes.split(",");
		for(String type : types){
			if(type.equals(fileType))return true;
		}
		
		return false;
	}
	
	/**
	 * 过滤文件大小（只允许小于等于指定大小的文件通过）
	 * @param fileSize
	 * @param MaximunSize 文件的最大字节，如果传入-1，则不对文件的大小做任何限制
	 * @return 允许通过：true ； 不允许通过：false
	 */
	public static boolean filterSize(long fileSize , long MaximunSize){
		if(MaximunSize == -1)return true;
		
		// With a maximum of 1024, a size of 1024 passes and 1025 fails.
		if(fileSize <= MaximunSize)return true;
		
		return false;
	}
	
	public static void main(String[] args) {		
		
	}
}
