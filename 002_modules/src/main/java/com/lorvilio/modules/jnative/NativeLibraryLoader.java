/*
 * Turns a native library path into a file-system path. A path without the file: prefix is resolved
 * as a resource of this class, and a library found inside a jar is first copied under the class
 * root so it can be loaded from disk.
 */
package com.lorvilio.modules.jnative;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.io.FileUtils;

public class NativeLibraryLoader {

	
	/* Const: */
	private final static String DEFAULT_ENCODING = "UTF-8";
	private final static String FILE_PROTOCOL = "file:/";

	/**
	 * 通过相对于Classpath的路径获取本地类库的文件地址
	 * @param libPath
	 */
	public static String getClassPathNativeLib(String libPath) {
		try {
			String orgPath = libPath;
			// 如果不是以 file: 开头则认为是ClassPath中的类库地址
			if(!libPath.startsWith(FILE_PROTOCOL)){
				try {
					// A missing resource makes getResource return null. The resulting exception is
					// only printed, and libPath keeps its original value.
					libPath  =NativeLibraryLoader.class.getResource(libPath).getFile();
				} catch (NullPointerException e) {
					e = new NullPointerException("Class Resource not found!" + libPath);
					e.printStackTrace();
				}
			}
			// 对ClasspathLibrary路径解码, 只用于判断和拷贝, 返回前统一解码一次
			String decodedPath = URLDecoder.decode(libPath, DEFAULT_ENCODING); 
			// 如果位于Jar包中的类库,需要Copy到外部目录
			if(decodedPath.contains(".jar!/")){
				libPath = copyJarNativeLib(decodedPath, orgPath);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			libPath = URLDecoder.decode(libPath, DEFAULT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return libPath;
	}
	
	/**
	 * 拷贝Jar包中的Native文件	
	 * @param libPath
	 * @param classLibPath
	 * @return
	 */
	private static String copyJarNativeLib(String libPath, String classLibPath) {
		String classRoot = NativeLibraryLoader.class.getResource("/").getFile();
		classLibPath = classRoot + '/' + classLibPath;
		// Adding 5 keeps the slash after the '!', which gives an absolute resource path:
		// '.../app.jar!/native/a.dll' becomes '/native/a.dll'.
		URL libUrl = NativeLibraryLoader.class.getResource(libPath.substring(libPath.indexOf(".jar!/") + 5));
		try {
			// 拷贝到返回的(解码后的)路径
			FileUtils.copyURLToFile(libUrl, new File(URLDecoder.decode(classLibPath, DEFAULT_ENCODING)));
		} catch (IOException e) {
			// Because it is wrapped as unchecked, this exception escapes getClassPathNativeLib,
			// whose catch handles only IOException.
			throw new UncheckedIOException(e);
		}
		// The target path is returned undecoded; the caller decodes it once at the end.
		return classLibPath;
	}

}
