/*
 * Opens Word documents through a Word Automation application and wraps each opened document as a
 * DocDocument. A static initializer starts one shared Word instance when the class loads and
 * builds a map from each FileConverter class name that can save to its save-format code. saveAs
 * uses that map to pick the format by converter name, exportPdf delegates to the document, and
 * destroy quits the shared instance.
 */
package com.lorvilio.modules.document.office.msoffice;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lorvilio.modules.document.office.DocDocument;
import com.lorvilio.modules.document.office.NativeOfficeFile;
import com.lorvilio.modules.document.office.OfficeConstants;
import com.lorvilio.modules.exception.OperateDataException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WordDocFile extends NativeOfficeFile<DocDocument> implements
        MSOfficeConstants {

    private static ActiveXComponent MsWordApp = null;

    private static final Map<String, Integer> SAVE_FORMAT_MAP = new HashMap<String, Integer>();

    static {
        // Runs once per class loader. After destroy sets MsWordApp to null, this block does not
        // run again, and the map built here stays filled.
        if (MsWordApp == null) {
            MsWordApp = loadActiveX(WORD_PROGRAMID);
            loadSaveFormats();
        }
    }

    /**
     * @param wordFilePath
     * @param readOnly
     * @throws IOException 
     */
    public WordDocFile(String wordFilePath, boolean readOnly)
            throws IOException {
        super(wordFilePath, readOnly);
    }

    @Override
    protected ActiveXComponent loadApp() {
        // Starts a new Word instance for each call, separate from the static MsWordApp used for
        // the converter list and Quit.
        return loadActiveX(WORD_PROGRAMID);
    }

    // maps each saveable FileConverter class name to its save format code
    private static void loadSaveFormats() {
        Dispatch fileConverters = MsWordApp.getProperty("FileConverters")
                .toDispatch();
        int count = getProperty(fileConverters, OfficeConstants.DocumentMethods.Count)
                .getInt();
        // Word's FileConverters collection is 1-based, hence the loop from 1 to Count inclusive.
        for (int i = 1; i <= count; ++i) {
            Dispatch converter = callDispatch(fileConverters,
                    OfficeConstants.DocumentMethods.Item, new Variant(i));
            String className = getProperty(converter,
                    OfficeConstants.DocumentMethods.ClassName).getString();
            boolean canSave = getProperty(converter, OfficeConstants.DocumentMethods.CanSave)
                    .getBoolean();
            if (canSave) {
                int saveFormatCode = Dispatch.get(converter, "SaveFormat")
                        .getInt();
                // A repeated class name is reported on stderr, and the later converter's code
                // overwrites the earlier one.
                if (SAVE_FORMAT_MAP.containsKey(className))
                    System.err.println("Error: Same FileConverter ClassName:"
                            + className);
                SAVE_FORMAT_MAP.put(className, saveFormatCode);
            }
        }
    }

    @Override
    protected DocDocument openDoc(Dispatch document) {
        return new DocDocument(document);
    }

    public void saveAs(File destFile, SaveFormatClassName className) {
        // Lookup is by the enum constant's name, so the constant must match Word's converter
        // ClassName exactly. A converter that is not installed or cannot save leaves no entry,
        // which leads to the exception.
        Integer saveFormat = SAVE_FORMAT_MAP.get(className.name());
        if (saveFormat == null)
            throw new OperateDataException("FileConverter not installed: " + className);
        saveAs(destFile, saveFormat.intValue());
    }

    public File exportPdf(File pdfFile) {
        return document.exportPdf(pdfFile);
    }

    @Override
    public void destroy() {
        if (MsWordApp != null)
            call(MsWordApp, OfficeConstants.AppMethods.Quit);
        MsWordApp = null;
    }

}
