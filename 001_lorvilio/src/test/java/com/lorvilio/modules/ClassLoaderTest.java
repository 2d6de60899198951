/*
 * Checks both class loaders against class files that Javassist writes at run time into a temporary
 * class root. Each test writes its classes first, then points a loader at that root with the
 * test's own loader as parent, and asks for classes by package name.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;

import com.lorvilio.modules.jvm.CtClassLoader;
import com.lorvilio.modules.jvm.DynamicClassLoader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javassist.ClassPool;
import javassist.CtClass;

import org.junit.Test;

public class ClassLoaderTest {

	/**
	 * Returns the class root; with no names nothing is written, so the classes directory is never
	 * created.
	 */
	private static File writeClasses(String... names) throws Exception {
		// a class root with a dot in its path, as in app-1.0/classes
		File dir = new File(Files.createTempDirectory("app-1.0").toFile(), "classes");
		ClassPool pool = new ClassPool(true);
		for (String name : names) {
			pool.makeClass(name).writeFile(dir.getPath());
		}
		return dir;
	}

	@Test
	public void loadsClassFilesOfAPackageAndItsSubpackages() throws Exception {
		File dir = writeClasses("dyn.a.First", "dyn.a.b.Second", "dyn.c.Third");
		DynamicClassLoader loader = new DynamicClassLoader(getClass().getClassLoader(), dir);
		// Only dyn.a.First and dyn.a.b.Second lie under dyn.a, so subpackages are included and
		// dyn.c.Third is not, giving 2.
		assertEquals(2, loader.loadClassFiles("dyn.a").size());
		Class<?> cls = loader.load("dyn.c.Third", new File(dir, "dyn/c/Third.class").getPath());
		assertEquals("dyn.c.Third", cls.getName());
		// The parent can't see the temporary root, so the class must be defined by this loader.
		assertEquals(loader, cls.getClassLoader());
	}

	@Test
	public void loadsCtClasses() throws Exception {
		File dir = writeClasses("ct.One", "ct.sub.Two");
		CtClassLoader loader = new CtClassLoader(getClass().getClassLoader(), dir);
		// With no package given, both classes are found, including the one in ct.sub.
		assertEquals(2, loader.loadCtClasses().size());
		CtClass two = loader.loadCtClasses("ct.sub").get(0);
		assertEquals("ct.sub.Two", two.getName());
	}

	/**
	 * The root passed here doesn't exist, so looking up package none must fail with IOException.
	 */
	@Test(expected = IOException.class)
	public void missingPackageDirectory() throws Exception {
		new CtClassLoader(getClass().getClassLoader(), writeClasses()).loadCtClasses("none");
	}
}
