/*
 * Wraps a Word document COM Dispatch, passed up to BaseDocument, and exports it as PDF by calling
 * Word's ExportAsFixedFormat method.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lorvilio.modules.document.office.msoffice.MSOfficeConstants;

import java.io.File;

/**
 * Word文档
 */
public class DocDocument extends BaseDocument
{
	public DocDocument(Dispatch document)
	{
		super(document);
	}

	/**
	 * 导出PDF文件
	 * @param pdfFile
	 * @return
	 */
	public File exportPdf(File pdfFile)
	{
		call(base, MSOfficeConstants.WordDocMethods.ExportAsFixedFormat, pdfFile.getPath(), new Variant(MSOfficeConstants.WdExportFormat.wdExportFormatPDF));
		// The File passed in is returned unchanged; Word writes to that path.
		return pdfFile;
	}
}
