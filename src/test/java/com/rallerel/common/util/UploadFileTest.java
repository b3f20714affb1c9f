/*
 * Checks UploadFile.upload with a three-byte PNG mock. An allowed type within the size limit is
 * saved and gives an empty string, while a type missing from the comma list or a size over the
 * limit gives a message.
 */
package com.rallerel.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockMultipartFile;

public class UploadFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Three bytes long, so the limit of 3 in the first test shows that a size equal to the limit
	 * is accepted.
	 */
	private MockMultipartFile file = new MockMultipartFile("photo", "a.png", "image/png", new byte[] { 1, 2, 3 });

	@Test
	public void allowedFileIsSaved() throws Exception {
		File save = new File(folder.getRoot(), "a.png");
		assertEquals("", UploadFile.upload(file, save.getPath(), file.getContentType(), file.getSize(), "image/gif,image/png", 3));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(save.toPath()));
	}

	@Test
	public void wrongTypeOrSizeIsRefused() {
		File save = new File(folder.getRoot(), "a.png");
		assertEquals("上传失败：文件类型不符合要求！",
				UploadFile.upload(file, save.getPath(), file.getContentType(), file.getSize(), "image/gif,image/jpeg", -1));
		assertEquals("上传失败：文件大小超过限制！",
				UploadFile.upload(file, save.getPath(), file.getContentType(), file.getSize(), "image/png", 2));
		// Neither refused call may create the file.
		assertFalse(save.exists());
	}
}
