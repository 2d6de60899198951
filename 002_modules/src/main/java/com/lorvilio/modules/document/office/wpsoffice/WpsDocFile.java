package com.lorvilio.modules.document.office.wpsoffice;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.lorvilio.modules.document.office.NativeOfficeFile;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WPS文档
 * 
 *
 */
public class WpsDocFile extends NativeOfficeFile<WpsDoc> implements WPSOfficeConstants {

	/** Log: */
	private static Logger logger = LoggerFactory.getLogger(WpsDocFile.class);
	
	/** WPS 应用对象 */
	private static ActiveXComponent WpsApp = null;

	// Static: 创建 WPS 应用对象
	static {
		// Runs once when the class loads. If creating the WPS object fails, the error is only
		// logged, WpsApp stays null and the class still loads.
		if (WpsApp == null) {
			try {
				WpsApp = loadActiveX(WPS_PROGRAMID);
			} catch (Exception e) {
				logger.error(e.toString(), e);
			}
		}
	}

	/**
	 * 构造函数: 以只读方式载入文档文件
	 * @param sourcePath	源文档路径
	 * @throws IOException
	 */
	public WpsDocFile(String sourcePath) throws IOException {
		// Read-only is the default.
		this(sourcePath, true);
	}
	
	/**
	 * 构造函数: 载入文档文件
	 * @param sourcePath	源文档路径
	 * @param readonly		是否只读
	 * @throws IOException 
	 */
	public WpsDocFile(String sourcePath, boolean readonly) throws IOException {
		super(sourcePath, readonly);
	}

	/**
	 * Calls loadActiveX again instead of returning the static WpsApp.
	 */
	@Override
	protected ActiveXComponent loadApp() {
		// 创建WPS应用对象
		return loadActiveX(WPS_PROGRAMID);
	}

	@Override
	protected WpsDoc openDoc(Dispatch document) {
		return new WpsDoc(document);
	}

	/**
	 * 导出PDF文件
	 * @param pdfFile
	 * @return
	 */
	public File exportPdf(File pdfFile) {
		return document.exportPdf(pdfFile);
	}

	@Override
	public void destroy() {
	}



}
