package com.lorvilio.modules.document.office.msoffice;

import com.lorvilio.modules.document.office.OfficeConstants;
import com.lorvilio.modules.jnative.jacob.JNativeMethod;

public interface MSOfficeConstants extends OfficeConstants {

    /** Word 方法和属性 Begin*/

    public static enum Methods implements JNativeMethod {
        DefaultSaveFormat,
    }

    public static enum WordDocMethods implements JNativeMethod {
        ExportAsFixedFormat,
    }

    /* Word FileConverter ClassName */
    public static enum SaveFormatClassName {
        Word97,
        Word12,
        MSWorksWin9,
        wks632,
        MSWord6RTFExp,
        MEWord12,
    }

    public static enum WdSaveFormat {
        ;
        // 以 Word 文档格式保存。
        int wdFormatDocument = 0;
        // 以 Word 模板格式保存。
        int wdFormatTemplate = 1;
        // 保存 ASCII 文本文件。
        int wdFormatText = 2;
        // 以包括断行的 MS-DOS 文本格式保存。
        int wdFormatTextLineBreaks = 3;
        // 以 MS-DOS 文本格式保存。
        int wdFormatDOSText = 4;
        // 使用 MS-DOS 格式保存文件，并在每个页末都添加断行符。
        int wdFormatDOSTextLineBreaks = 5;
        // 以 Rich Text Format (RTF) 格式保存。
        int wdFormatRTF = 6;
        // 以 Unicode 格式保存文件。
        int wdFormatUnicodeText = 7;
        // 以文本编码格式保存文件。
        int wdFormatEncodedText = 7;
        // 以 HTML 格式保存文件。
        int wdFormatHTML = 8;
        // 以网页存档格式保存文件。
        int wdFormatWebArchive = 9;
        // 以 HTML 过滤格式保存文件。
        int wdFormatFilteredHTML = 10;
        // 以 XML 格式保存文件。
        int wdFormatXML = 11;
    }

    public static enum WdExportFormat {
        ;
        // PDF 格式。
        public static final int wdExportFormatPDF = 17;
        // XPS 格式。
        static final int wdExportFormatXPS = 18;
    }

    public static final String WORD_PROGRAMID = "Word.Application";
}
