package com.lorvilio.modules.document;

import java.io.IOException;

import org.apache.commons.io.FilenameUtils;

public interface DocumentConstants {

	String WINDOWS_PROGRAM_FILES = "D:/Program Files/";

	enum DocumentType {

		PDF(".pdf"), //
		DOC(".doc"), DOCX(".docx"), //
		JPG(".jpg"), JPEG(".jpeg"), PNG(".png"), GIF(".gif"), //
		HTML(".html"), HTM(".htm");

		private String extension;

		private DocumentType(String extension) {
			this.extension = extension;
		}

		public String extension() {
			return this.extension;
		}

		public static DocumentType getDocumentType(String filePath) throws IOException {
			final String fileType = FilenameUtils.getExtension(filePath).toUpperCase();
			DocumentType type;
			try {
				type = DocumentType.valueOf(fileType);
			} catch (IllegalArgumentException e) {
				type = null;
			}
			if (type == null) {
				throw new IOException("Unknow office file type: " + fileType);
			}
			return type;
		}
	}
}
