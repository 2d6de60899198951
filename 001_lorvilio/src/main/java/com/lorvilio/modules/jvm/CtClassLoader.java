/*
 * Turns the compiled classes under a root directory, or under one package folder of it, into
 * javassist class images and returns them in search order. loadCtClasses maps the package name to
 * a path, gets the class files from the inherited searchClassFiles and passes each to
 * loadClassFile. main runs this on one package and then looks up every name found through its own
 * loader.
 */
package com.lorvilio.modules.jvm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.CtClass;

public class CtClassLoader extends DynamicClassLoader {

    public static void main(String[] args) {
        File rootDir = new File("D:/Eclipseprojs/lorvilio/javaee/apps/lorvilio-activitibpms/target/classes");
        try {
            final CtClassLoader classloader = new CtClassLoader(getSystemClassLoader(), rootDir);
            List<CtClass> ctClasses = classloader.loadCtClasses("com.lorvilio.activitibpms.entity");
            // Names are resolved through the loader of this class, not the new instance, so a
            // class it cannot find throws and is caught below.
            ClassLoader myLoader = CtClassLoader.class.getClassLoader();
            for (CtClass ctClass : ctClasses) {
                String className = ctClass.getName();
                System.out.println(myLoader.loadClass(className));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CtClassLoader(ClassLoader parent, File rootDir) {
        super(parent, rootDir);
    }

    public List<CtClass> loadCtClasses() throws IOException, CannotCompileException {
        // A null package makes the scan start at the root directory itself.
        return loadCtClasses(null);
    }

    /**
     * 加载scanPackage包中的所有类(包括子孙包)到类池中, 返回当前包中类的镜像列表.
     *
     * @param scanPackage 包名称
     * 
     * @return 当前包中类的镜像列表
     * 
     * @throws IOException 当文件查找或者读取失败时抛出此异常
     * @throws CannotCompileException 当类镜像无法生成时抛出此异常
     */
    public List<CtClass> loadCtClasses(String scanPackage) throws IOException, CannotCompileException {
        File scanDir = rootDir;
        if (scanPackage != null) {
            // Each dot or backslash becomes '/', so "a.b\c" under root "/r" gives "/r/a/b/c".
            String scanPath = rootDir.getAbsolutePath() + '/' + scanPackage.replaceAll("\\.|\\\\", "/");
            scanDir = new File(scanPath);
        }
        List<CtClass> loadedClasses = new ArrayList<CtClass>();
        List<File> classFiles = searchClassFiles(scanDir);
        // 加载搜索到的所有类
        Map<String, CtClass> ctClassMap = new HashMap<String, CtClass>();
        for (File file : classFiles) {
            CtClass clazz = loadClassFile(file);
            loadedClasses.add(clazz);
            ctClassMap.put(clazz.getName(), clazz);
        }
        return loadedClasses;
    }

}
