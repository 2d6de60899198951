/*
 * Loads SWFTools settings once, when the class is first initialized, from two classpath property
 * files into one shared Properties object. It then fixes the install root and four tool program
 * names as constants for subclasses. Tool names fall back to ToolApp.appName() and the root falls
 * back to a fixed default path when keys are absent or loading fails.
 */
package com.lorvilio.modules.document.swftools;

import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.resource.PropertiesUtils;

import java.io.IOException;
import java.util.Properties;

/**
 * 提供swftools工具配置信息
 *
 * @see	SWFToolsConstants
 * @see 	DocumentConstants
 */
public abstract class AbstractSWFTools implements SWFToolsConstants, DocumentConstants {

	/** classpath路径下固定配置文件位置 */
	private static final String PROPERTIES_FILE = "/jnative/swftools.properties";
	/** classpath路径下固定配置文件位置 */
	private static final String JPROPERTIES_FILE = "/jnative/jswftools.properties";

	/**
	 * Declared before the static block so the object already exists when the block loads both
	 * files into it.
	 */
	private static final Properties SWFTOOLS_PROPERTIES = new Properties();
	private static final String SWFTOOLS_PROP = "swftools.";

	protected static final String SWFTOOLS_ROOT;
	protected static final String PDF2SWF_APP;
	protected static final String JPEG2SWF_APP;
	protected static final String GIF2SWF_APP;
	protected static final String PNG2SWF_APP;
	
	static {
		/*
		 * 加载swftools配置属性
		 */
		try {
			PropertiesUtils.load(SWFTOOLS_PROPERTIES, PROPERTIES_FILE);
		} catch (IOException e) {
			// A missing or unreadable file only prints the trace, so initialization continues and
			// the defaults apply.
			e.printStackTrace();
		}
		try {
			PropertiesUtils.load(SWFTOOLS_PROPERTIES, JPROPERTIES_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Read directly rather than through getProperty, so the key is exactly swftools.root with
		// no extra prefix.
		SWFTOOLS_ROOT = SWFTOOLS_PROPERTIES.getProperty("swftools.root", "D:/Program Files/SWFTools/");
		PDF2SWF_APP = getAppProperty(ToolApp.PDF2SWF);
		JPEG2SWF_APP = getAppProperty(ToolApp.JPEG2SWF);
		GIF2SWF_APP = getAppProperty(ToolApp.GIF2SWF);
		PNG2SWF_APP = getAppProperty(ToolApp.PNG2SWF);
	}

	/**
	 * 得到swftools工具程序名称, 可在swftools.properties配置文件进行定制app名称
	 * 
	 * @param app
	 *            工具程序名称
	 * @return
	 */
	private static String getAppProperty(ToolApp app) {
		// getProperty再次增加前缀, 实际key为swftools.swftools.<APP>
		return getProperty(SWFTOOLS_PROP + app.name(), app.appName());
	}
	
	/**
	 * 动态获取SWFTools配置信息, swftools.properties配置文件, 配置属性的key值, 增加前缀prefix:swftools.
	 * @param key	properties key值;
	 * @param defaultValue	properties Default value值;
	 * @return
	 */
	protected static String getProperty(String key, String defaultValue) {
		// Prefixes the key, so getProperty("root", d) looks up swftools.root and returns d when
		// that key is absent.
		return SWFTOOLS_PROPERTIES.getProperty(SWFTOOLS_PROP + key, defaultValue);
	}
	
	
}
