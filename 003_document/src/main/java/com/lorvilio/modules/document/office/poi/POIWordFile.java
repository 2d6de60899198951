/*
 * Loads a binary Word document through POIFS into HWPF, replaces text across the whole document,
 * and writes the result back. The constructor rejects paths that are not existing regular files.
 * The document field holds the loaded model shared by every method until close.
 */
package com.lorvilio.modules.document.office.poi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class POIWordFile {

	private File sourceFile;
	protected HWPFDocument document;

	public POIWordFile(String sourcePath) throws IOException {
		sourceFile = new File(sourcePath);
		if (!(sourceFile.exists() && sourceFile.isFile())) {
			throw new IOException("Invalid Office File\uff1a" + sourceFile);
		}
		final POIFSFileSystem fileSystem = new POIFSFileSystem(new FileInputStream(sourceFile));
		document = new HWPFDocument(fileSystem);
	}

	/**
	 * 查找替换文本
	 */
	public void replace(String findText, String replaceText) {
		// The range covers the entire document, so this behaves exactly like replaceAll.
		Range range = document.getRange();
		range.replaceText(findText, replaceText);
	}

	/**
	 * 全局查找替换
	 */
	public void replaceAll(String findText, String replaceText) {
		Range range = document.getRange();
		range.replaceText(findText, replaceText);
	}

	/**
	 * 查找并且替换文本为图片（暂不支持）
	 */
	public void replaceWithPicture(String findText, String imagePath) {
		throw new UnsupportedOperationException();
	}

	public void save() throws IOException {
		// Writes back over the file the document was loaded from.
		saveAs(sourceFile, 0);
	}

	public void saveAs(String filename, int type) throws IOException {
		File destFile = new File(filename);
		saveAs(destFile, type);
	}

	public void saveAs(File destFile, int type) throws IOException {
		FileOutputStream output = new FileOutputStream(destFile);
		try {
			document.write(output);
		} finally {
			// The stream is closed even when write throws.
			output.close();
		}
	}

	public void close() {
		if (document == null) {
			return;
		}

		// After this, replace and save fail with NullPointerException, so close must be the last
		// call.
		document = null;
	}
}
