/*
 * Converts a source document to PDF or DOCX by opening it with WordDocFile and then exporting it
 * or saving it as the target file. The document is closed in a finally block, so it is closed even
 * when the export or save throws.
 */
package com.lorvilio.modules.document.office;

import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.document.office.msoffice.MSOfficeConstants;
import com.lorvilio.modules.document.office.msoffice.WordDocFile;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class MSOfficeTool extends AbstractOfficeTool
{
	public static File convertToPdf(String sourcePath, File pdfFile) throws IOException
	{
		NativeOfficeFile<?> officeFile = buildOfficeFileTool(sourcePath, DocumentConstants.DocumentType.PDF);
		if(officeFile == null)
		{
			IOUtils.copy(new FileReader(sourcePath), new FileWriter(pdfFile));
			return pdfFile;
		}
		try
		{
			((WordDocFile) officeFile).exportPdf(pdfFile);
		}
		finally
		{
			officeFile.close();
		}
		return pdfFile;
	}

	/**
	 * Follows the same flow as convertToPdf, but saves with the Word12 save-format constant
	 * instead of exporting.
	 */
	public static File convertToDocx(String sourcePath, File docxFile) throws IOException
	{
		NativeOfficeFile<?> officeFile = buildOfficeFileTool(sourcePath, DocumentConstants.DocumentType.DOCX);
		if(officeFile == null)
		{
			IOUtils.copy(new FileReader(sourcePath), new FileWriter(docxFile));
			return docxFile;
		}
		try
		{
			((WordDocFile) officeFile).saveAs(docxFile, MSOfficeConstants.SaveFormatClassName.Word12);
		}
		finally
		{
			officeFile.close();
		}
		return docxFile;
	}

	/**
	 * The tool is chosen by the target type, not the source's. DOC, DOCX and PDF all open the
	 * source with WordDocFile; any other type, such as HTML, throws IOException.
	 */
	private static NativeOfficeFile<?> buildOfficeFileTool(String sourcePath, DocumentConstants.DocumentType saveType) throws IOException
	{
		NativeOfficeFile<?> officeFile = null;
		switch (saveType)
		{
		case DOC:
		case DOCX:
		case PDF:
			officeFile = new WordDocFile(sourcePath, false);
			break;
		default:
			throw new IOException("UnSupport Office File Type: " + saveType);
		}
		return officeFile;
	}
}
