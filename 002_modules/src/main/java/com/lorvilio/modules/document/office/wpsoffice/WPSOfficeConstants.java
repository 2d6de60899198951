/*
 * Holds the program ID for WPS and the method constants that WpsDoc passes to call for dispatch.
 */
package com.lorvilio.modules.document.office.wpsoffice;

import com.lorvilio.modules.document.office.OfficeConstants;
import com.lorvilio.modules.jnative.jacob.JNativeMethod;

public interface WPSOfficeConstants extends OfficeConstants {

	/** WPS环境 */
	static final String WPS_PROGRAMID = "Wps.Application";

	/**
	 * WPS特有的方法调用
	 * 
	 */
	enum WpsDocMethods implements JNativeMethod {
		Open,
		ExportPdf,
		Close,
		FullName; 
	}

	/** 公共的方法调用 */
	static enum Methods implements JNativeMethod {
		/**
		 * Declares no constants, so it offers no shared methods.
		 */
		;
	}

}
