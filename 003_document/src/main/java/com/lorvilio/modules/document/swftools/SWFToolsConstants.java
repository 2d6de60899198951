/*
 * Shared command-line pieces for the SWFTools converters: the output flag, the default option set
 * used by the path-based conversion, and one executable file name per tool.
 */
package com.lorvilio.modules.document.swftools;

public interface SWFToolsConstants {
	
	/** SWFTools默认输出标记"-o" */
	String OUTPUT_ARG = " -o ";

	/** 默认增加命令行参数, -T: SWF文件版本 */
	String[] TOSWF_OPTIONS = { "-f", "-T 9", "-t", "-s storeallcharacters", "-G" };

	/**
	 * SWFTools 工具程序类型
	 *
	 * @see		AbstractSWFTools
	 */
	public enum ToolApp {
		/**
		 * Each constant stores an executable file name, which appName() returns.
		 */
		PDF2SWF("pdf2swf.exe"), FONT2SWF("font2swf.exe"), GIF2SWF("gif2swf.exe"), JPEG2SWF("jpeg2swf.exe"), PNG2SWF("png2swf.exe");

		private String appName;

		private ToolApp(String appName) {
			this.appName = appName;
		}

		public String appName() {
			return appName;
		}
	}
	
}
