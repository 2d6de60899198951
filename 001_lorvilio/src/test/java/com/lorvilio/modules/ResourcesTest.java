/*
 * Reads properties files and file paths from the class path, and loads configuration files whose
 * reader is chosen from the file extension. The load helper writes the text to a new temporary
 * file, so each case varies only the name and the content.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvilio.modules.exception.OperateDataException;
import com.lorvilio.modules.resource.PropertiesUtils;
import com.lorvilio.modules.resource.ResourcesLoader;
import com.lorvilio.modules.utils.config.ConfigFileLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.junit.Test;

public class ResourcesTest {

	@Test
	public void classPathResources() throws Exception {
		// The value is non-ASCII, so this checks that such text survives loading.
		assertEquals("值", PropertiesUtils.load("/test.properties").getProperty("name"));
		// A resource that already sits in a directory resolves to an existing file.
		assertTrue(new File(ResourcesLoader.getClassPathNativeLib("/test.properties")).isFile());
		// a resource inside a jar is copied under the class path root
		File copied = new File(ResourcesLoader.getClassPathNativeLib("/org/apache/commons/io/FileUtils.class"));
		assertTrue(copied.isFile());
	}

	private static Configuration load(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("config").toFile(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return ConfigFileLoader.loadConfig(file);
	}

	@Test
	public void configByExtension() throws Exception {
		// Keys are dotted paths in every format: x.y is a plain properties key, nested elements
		// under the XML root, or key y in INI section x.
		assertEquals("1", load("a.properties", "x.y=1").getString("x.y"));
		assertEquals("2", load("a.xml", "<c><x><y>2</y></x></c>").getString("x.y"));
		assertEquals("3", load("a.ini", "[x]\ny=3").getString("x.y"));
		// A name without an extension is read as INI.
		Configuration none = load("a", "[x]\ny=4");
		assertTrue(none instanceof HierarchicalINIConfiguration);
		assertEquals("4", none.getString("x.y"));
	}

	@Test(expected = OperateDataException.class)
	public void unknownConfigType() throws Exception {
		// No reader exists for .json, so loading fails with OperateDataException.
		load("a.json", "{}");
	}
}
