/*
 * Resolves the web application's classes directory as a URL-decoded path that uses '/' separators
 * and ends in '/'. It uses the webapp.root system property when that is set, and otherwise the
 * root resource of this class's loader.
 */
package com.lorvilio.modules.utils.reflect;

import com.lorvilio.modules.utils.data.DataValidator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 对定位class path
 * 
 * 
 */
public abstract class ClassPathUtils {
	/** web的根路径 */
	public static final String WEBAPP_ROOTKEY = "webapp.root";

	private ClassPathUtils() {
	}

	/**
	 * 获得web应用App的classes目录
	 * 
	 * @return String Web的根目录路径
	 */
	public static String getWebClassesPath() {
		return getWebClassesPath(null);
	}

	/**
	 * 获得web应用App的classes目录
	 * 
	 * @param encoding
	 *            编码，默认为UTF-8
	 * @return String Web的根目录路径，编码不支持时返回null
	 */
	public static String getWebClassesPath(String encoding) {
		// A null or blank encoding falls back to UTF-8 before decoding.
		encoding = !DataValidator.isBlank(encoding) ? encoding : "UTF-8";
		String path = System.getProperty(WEBAPP_ROOTKEY);
		if (DataValidator.isBlank(path)) {
			// Without the property, the path of the class-path root URL is used, and its percent
			// escapes are decoded further down.
			URL url = ClassPathUtils.class.getResource("/");
			path = url.getPath();
		} else {
			path = path + "/WEB-INF/classes";
		}
		// 开发环境修正
		path = path.replace("test-classes", "classes");
		try {
			File file = new File(path);
			// File normalisation drops a trailing separator, so exactly one '/' is appended, and
			// backslashes become '/'.
			path = file.getPath().replace('\\', '/') + '/';
			path = URLDecoder.decode(path, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// An unsupported encoding name yields null rather than an exception.
			return null;
		}
		return path;
	}

}
