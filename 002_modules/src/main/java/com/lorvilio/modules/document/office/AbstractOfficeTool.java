/*
 * Lets office tool subclasses classify a file by delegating to DocumentConstants.DocumentType,
 * which may throw IOException, and shares the MSOffice constants with them.
 */
package com.lorvilio.modules.document.office;

import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.document.office.msoffice.MSOfficeConstants;

import java.io.IOException;

abstract class AbstractOfficeTool implements MSOfficeConstants
{
	protected static DocumentConstants.DocumentType getDocumentType(String filePath) throws IOException
	{
		return DocumentConstants.DocumentType.getDocumentType(filePath);
	}
}
