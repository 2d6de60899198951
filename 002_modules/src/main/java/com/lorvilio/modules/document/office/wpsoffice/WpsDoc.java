/*
 * Exports a WPS document to PDF through its dispatch handle, falling back to a path beside the
 * source document when no file is given.
 */
package com.lorvilio.modules.document.office.wpsoffice;

import com.jacob.com.Dispatch;
import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.document.office.DocDocument;

import java.io.File;

public class WpsDoc extends DocDocument {

	public WpsDoc(Dispatch document) {
		super(document);
	}

	@Override
	public File exportPdf(File pdfFile) {
		String pdfFilePath = null;
		if (pdfFile == null) {
			String docPath = call(base, WPSOfficeConstants.WpsDocMethods.FullName).getString();
			// The PDF extension is appended rather than substituted, so a report.doc source yields
			// report.doc followed by that extension.
			pdfFilePath = docPath + DocumentConstants.DocumentType.PDF.extension();
			pdfFile = new File(pdfFilePath);
		}
		pdfFilePath = pdfFile.getPath();
		call(base, WPSOfficeConstants.WpsDocMethods.ExportPdf, pdfFilePath);
		return pdfFile;
	}

}
