/*
 * Reads a properties resource from the class path into a Properties object, decoding it as text.
 * The two shorter overloads only supply a fresh Properties or the UTF-8 default. The
 * three-argument form does the lookup, reading and closing.
 */
package com.lorvilio.modules.resource;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties配置文件的加载器，从CLASSPATH路径下加载Properties配置文件
 */
public abstract class PropertiesUtils {

    public static Properties load(final String filePath) throws IOException {
        return load(new Properties(), filePath);
    }

    public static Properties load(final Properties properties, final String filePath) throws IOException {
        return load(properties, filePath, "UTF-8");
    }

    public static Properties load(final Properties properties, final String filePath, final String encoding) throws IOException {
        BufferedReader reader = null;
        try {
            // A path without a leading '/' is resolved relative to this class's package. A path
            // with a leading '/' is resolved from the class-path root.
            final InputStream input = PropertiesUtils.class.getResourceAsStream(filePath);
            if (input == null) {
                throw new FileNotFoundException("Class Resource not found!" + filePath);
            }
            reader = new BufferedReader(new InputStreamReader(input, encoding));
            // Entries are added to the given object, replacing the values of keys it already
            // holds, and that same object is returned.
            properties.load(reader);
            return properties;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

}
