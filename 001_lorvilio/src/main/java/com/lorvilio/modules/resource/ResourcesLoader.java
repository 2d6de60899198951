/*
 * Turns a native library path into a local file path, accepting either a file:/ URL or a
 * class-path resource name. A resource found inside a JAR is copied out under the class-path root
 * so it exists as a plain file. The returned path is URL-decoded before the caller gets it.
 */
package com.lorvilio.modules.resource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.commons.io.FileUtils;

/**
 * CLASSPATH路径下资源文件加载
 */
public abstract class ResourcesLoader {

    private static final String DEFAULT_ENCODING = "UTF-8";

    private static final String FILE_PROTOCOL = "file:/";

    /**
     * 获取CLASSPATH路径下Native Lib路径，兼容本地路径和打包成JAR格式的路径
     *
     * @param libPath 几URL格式路径 ，系统自动判断：file:/开头认定为本地路径，其他认定为以类路径
     *
     * @return 返回native lib路径的本地文件路径, 当libPath在JAR包中时(例如：/lib/sigar/sigar-amd64-winnt.dll)， 文件拷贝到类路径根目录下
     */
    public static String getClassPathNativeLib(String libPath) {
        try {
            String orgPath = libPath;
            if (!libPath.startsWith(FILE_PROTOCOL)) {
                // 当libPath本身为URL绝对路径的时候（例如：file:/xxxxxxxxxx/sigar-x86-winnt.dll），不需要转换为URL路径
                try {
                    // getResource returns null for a missing resource, so getFile throws
                    // NullPointerException. It is rethrown with the path in its message, is not
                    // caught below, and reaches the caller.
                    libPath = ResourcesLoader.class.getResource(libPath).getFile();
                } catch (final NullPointerException e) {
                    final NullPointerException e1 = new NullPointerException("Class Resource not found!" + libPath);
                    throw e1;
                }
            }
            // 解码后的路径只用于判断和拷贝, 返回前统一解码一次
            final String decodedPath = URLDecoder.decode(libPath, DEFAULT_ENCODING);
            // For a resource inside a JAR, getFile keeps the archive part, e.g.
            // file:/app/x.jar!/lib/a.dll, which is what this test detects.
            if (decodedPath.contains(".jar!/")) {
                // 在JAR包中
                libPath = copyJarNativeLib(decodedPath, orgPath);
            }
        } catch (final IOException e) {
            // Only decoding errors land here, and libPath keeps its last value. The
            // UncheckedIOException from the copy is not an IOException and passes through.
            e.printStackTrace();
        }
        try {
            libPath = URLDecoder.decode(libPath, DEFAULT_ENCODING);
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return libPath;
    }

    /**
     * 将JAR包中类资源路径中的动态链接库文件拷贝到类路径根目录下
     *
     * @param libPath JAR格式的native lib路径
     * @param classLibPath 相对于类路径根目录的目标路径
     * 
     * @return Native lib路径
     */
    private static String copyJarNativeLib(final String libPath, String classLibPath) {
        final String classRoot = ResourcesLoader.class.getResource("/").getFile();
        classLibPath = classRoot + '/' + classLibPath;
        // Adding 5 skips ".jar!" and keeps the slash, so file:/app/x.jar!/lib/a.dll yields
        // /lib/a.dll, an absolute class-path resource name.
        final URL libUrl = ResourcesLoader.class.getResource(libPath.substring(libPath.indexOf(".jar!/") + 5));
        try {
            // 拷贝到返回的(解码后的)路径
            FileUtils.copyURLToFile(libUrl, new File(URLDecoder.decode(classLibPath, DEFAULT_ENCODING)));
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        return classLibPath;
    }

}
