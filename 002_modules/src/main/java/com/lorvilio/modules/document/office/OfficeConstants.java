/*
 * Names Word automation members as enum constants, grouped roughly by the Word object that owns
 * them (application, options, documents, selection, fields, ranges, tables). It also supplies
 * prebuilt Variant arguments for the replace and wrap parameters of Find.Execute. Each enum
 * implements JNativeMethod, so its constants can be passed wherever that type is accepted.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Variant;
import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.jnative.jacob.JNativeMethod;

public interface OfficeConstants extends DocumentConstants {

    /** Word 方法和属性 Begin*/

    public static enum AppMethods implements JNativeMethod {
        Visible, // type : boolean
        Version, // type : String
        Documents,
        Quit,
        Options,
        PrintOut,
    }

    public static enum OptionsMethods implements JNativeMethod {
        // wdOverTypeMode type : boolean
        Overtype,
    }

    /**
     * Mixes members of several objects: Open, Save and Close belong to a document, Count, Item and
     * Add to collections, and the format names to file converters.
     */
    public static enum DocumentMethods implements JNativeMethod {
        // 打开
        Open,
        // 保存
        Save,
        // Close
        Close,
        Count,
        Item,
        Extensions,
        ClassName,
        FormatName,
        CanSave,
        SaveFormat,
        OpenFormat,
        Find,
        Fields,
        Range,
        Shapes,
        Shape,
        InlineShape,
        Add,
        Delete,
    }

    public static enum SelectionMethods implements JNativeMethod {
        // Select 
        Select,
        // Copy 
        Copy,
        // Cut 
        Cut,
        // Paste
        Paste,
        // Range
        Range,
        // SelectRow
        SelectRow,
    }

    public static enum FieldMethods implements JNativeMethod {
        Code,
        UnLink,
    }

    public static enum RangeMethods implements JNativeMethod {
        Text,
        Underline,
        Result,
    }

    public static enum TableMethods implements JNativeMethod {
        Rows,
        Row,
        Cells,
        Cell,
        Index,
        Previous,
        Next,
    }

    /* Find.Execute replace modes */
    
    public static final Variant ReplaceNone = new Variant(0);
    /**
     * Values 0 to 2 follow Word's wdReplaceNone, wdReplaceOne and wdReplaceAll.
     */
    public static final Variant ReplaceOne = new Variant(1);
    public static final Variant ReplaceAll = new Variant(2);

    /* Find.Execute wrap modes */
    public static final Variant FindStop = new Variant(0);
    /**
     * Values 0 to 2 follow Word's wdFindStop, wdFindContinue and wdFindAsk.
     */
    public static final Variant FindContinue = new Variant(1);
    public static final Variant FindAsk = new Variant(2);
    public static final Variant FindHighlightMainDoc = new Variant(3);
    public static final Variant FindHighlightCurSelection = new Variant(4);
}
