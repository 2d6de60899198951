/*
 * Holds the COM program identifier and the output file extension used to drive the Flash converter
 * through ActiveX, plus the names of its server methods.
 */
package com.lorvilio.modules.document.flash;

interface PrintToFlashConstants
{
	// 定义com对象
	static String PRINT2FLASH_PROGRAMID = "Print2Flash3.Server";
	/**
	 * Extension of converted output files, including the leading dot.
	 */
	static String SWF_EXTENSION = ".swf";

	// 定义ActiveX调用方法
	public static enum IServerMethod
	{
		Version, ConvertFile, DefaultProfile, DefaultBatchProcessingOptions, DefaultPrintingPreferences, ConvertDir, FilesConverted, DirsScanned, ErrorCount, Skins, ConvertedPages, TotalPages, FlashFileCount, ThumbnailFileCount, MetadataFileCount, StartJob, EndJob, CancelJob, SkippedPages, SetP2FPrinterAsDefault
	}

}
