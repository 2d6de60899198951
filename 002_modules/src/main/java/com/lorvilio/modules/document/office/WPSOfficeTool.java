/*
 * Converts an office file to PDF through WPS. convertToPdf gets the file's kind from the inherited
 * getDocumentType, and only DOC goes on to docToPdf, which opens, exports and closes the file.
 */
package com.lorvilio.modules.document.office;

import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.document.office.wpsoffice.WpsDocFile;

import java.io.File;
import java.io.IOException;

public class WPSOfficeTool extends AbstractOfficeTool {

    /**
     *  <p><strong>Convert The Office doc File to pdf File</strong></p>
     *  @param sourcePath
     *  @param pdfFile
     *  @return
     */
    public static File convertToPdf(String sourcePath, File pdfFile)
            throws IOException {
        DocumentConstants.DocumentType type = getDocumentType(sourcePath);
        switch (type) {
            case DOC:
                return docToPdf(sourcePath, pdfFile);
            default:
                // Every type other than DOC is refused rather than attempted.
                throw new IOException("UnSupported Office File Type: " + type);
        }
    }

    private static File docToPdf(String docPath, File pdfFile)
            throws IOException {
        WpsDocFile docFile = null;
        try {
            docFile = new WpsDocFile(docPath, true);
            pdfFile = docFile.exportPdf(pdfFile);
        } finally {
            // Runs even when opening or export throws; docFile stays null if the constructor
            // failed, so nothing is closed then.
            if (docFile != null)
                docFile.close();
        }
        // Returns the File that exportPdf gave back, which need not be the argument.
        return pdfFile;
    }

}
