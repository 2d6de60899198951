/*
 * Turns compiled .class files under a root directory into Class objects in two ways. The first
 * scans a directory tree, builds a Javassist CtClass for each file in one pool shared by every
 * instance, and converts each to a Class. The second reads one file's bytes and defines the class
 * directly in this loader. The scan uses a file filter that calls itself on subdirectories and
 * collects matches into a list it holds. Each constructor call adds its own root to the shared
 * pool's class path.
 */
package com.lorvilio.modules.jvm;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

public class DynamicClassLoader extends ClassLoader {

    /**
     * 类文件的根目录
     */
    protected File rootDir;

    /**
     * 设置classloader的父类加载器, 并将rootDir加入类池的类路径
     * 
     * @param parent 父类加载器
     * @param rootDir 类文件的根目录
     */
    public DynamicClassLoader(ClassLoader parent, File rootDir) {
        super(parent);
        this.rootDir = rootDir;
        try {
            // Static fields are set before any constructor runs, so CLASS_POOL is ready here even
            // though it is declared below. Because the pool is static, each new loader adds its
            // root to the same class path and earlier roots stay searchable. If Javassist rejects
            // the path, the error is only printed and the loader is still built.
            CLASS_POOL.appendClassPath(rootDir.getAbsolutePath());
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
    }

    /* 默认类池 */
    protected static final ClassPool CLASS_POOL = ClassPool.getDefault();

    /**
     * 加载rootDir目录中的所有类到类加载器中,并且返回所有的类
     *
     * @return 所有的类
     *
     * @throws IOException 当文件查找或者读取失败时抛出此异常
     * @throws CannotCompileException 当类无法生成时抛出此异常
     */
    public List<Class<?>> loadClassFiles() throws IOException, CannotCompileException {
        // A null package makes the scan start at rootDir itself.
        return loadClassFiles(null);
    }

    /**
     * 加载scanPackage包中的所有类(包括子孙包)到类加载器中, 返回当前包中的类列表.
     *
     * @param scanPackage 包名称
     * 
     * @return 当前包中的类列表
     * 
     * @throws IOException 当文件查找或者读取失败时抛出此异常
     * @throws CannotCompileException 当类无法生成时抛出此异常
     */
    public List<Class<?>> loadClassFiles(String scanPackage) throws IOException, CannotCompileException {
        File scanDir = rootDir;
        if (scanPackage != null) {
            // Dots and backslashes both become '/', so "com.foo" or "com\foo" maps to
            // rootDir/com/foo. That directory must exist, or searchClassFiles throws IOException.
            String scanPath = rootDir.getAbsolutePath() + '/' + scanPackage.replaceAll("\\.|\\\\", "/");
            scanDir = new File(scanPath);
        }
        List<Class<?>> loadedClasses = new ArrayList<Class<?>>();
        List<File> classFiles = searchClassFiles(scanDir);
        // 加载搜索到的所有类
        Map<String, CtClass> ctClassMap = new HashMap<String, CtClass>();
        for (File file : classFiles) {
            CtClass clazz = loadClassFile(file);
            // Each CtClass becomes a Class as soon as it is read, in the order searchClassFiles
            // returns the files. If one fails, the exception ends the method and the classes
            // converted so far are not returned.
            loadedClasses.add(clazz.toClass());
            ctClassMap.put(clazz.getName(), clazz);
        }
        return loadedClasses;
    }

    public Class<?> load(String className, String classPath) throws IOException {
        // findLoadedClass returns a class this loader already defined under that name, so a second
        // call does not reach defineClass, which throws LinkageError on a duplicate name.
        Class<?> cls = findLoadedClass(className);
        if (cls != null) {
            return cls;
        }

        InputStream inputStream = new BufferedInputStream(new FileInputStream(classPath));
        try {
            // 读取完整的class文件内容
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is read into memory in 10 KB chunks before it is defined.
            byte[] buffer = new byte[10 * 1024];
            int readsize;
            while ((readsize = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, readsize);
            }
            // className must match the binary name stored in the bytes, or defineClass throws
            // NoClassDefFoundError.
            cls = defineClass(className, out.toByteArray(), 0, out.size());
        } finally {
            // Closing the buffered wrapper also closes the underlying file stream, whether or not
            // defining the class succeeded.
            inputStream.close();
        }
        return cls;
    }

    /**
     * 加载class文件
     *
     * @param classFile 要加载的class文件
     * 
     * @return 返回class文件镜像
     * @throws IOException
     * @throws CannotCompileException
     */
    protected static CtClass loadClassFile(File classFile) throws IOException, CannotCompileException {
        InputStream inputStream = new FileInputStream(classFile.getAbsoluteFile());
        try {
            // makeClassIfNew returns the CtClass the pool already holds when a class of the same
            // name was read before, instead of building a new one.
            return CLASS_POOL.makeClassIfNew(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * 查找rootDir目录中的所有的class文件，递归遍历所有子目录
     * 
     * @param rootDir 要查找class文件的根路径
     * 
     * @return rootDir根目录下的所有的class文件列表
     */
    protected static List<File> searchClassFiles(File rootDir) throws IOException {
        if (!rootDir.isDirectory()) {
            // A missing path or a plain file is rejected before any listing starts.
            throw new IOException(rootDir + " is not a valid directory!");
        }
        List<File> classFileList = new ArrayList<File>();
        File[] classFiles = rootDir.listFiles(new ClassFileFilter(classFileList));
        // Matches from subdirectories are added by the filter while listFiles runs, so they come
        // before the top-level matches added here.
        classFileList.addAll(Arrays.asList(classFiles));
        return classFileList;
    }

    /**
     * 查找class文件的过滤器.
     */
    private static class ClassFileFilter implements FileFilter {
        /**
         * Collects class files found in subdirectories during the recursive accept calls; it is
         * the same list that searchClassFiles returns.
         */
        private List<File> listFiles;

        /**
         * matches() tests the whole name, so only names ending in .class pass: A.class passes,
         * A.class.bak does not.
         */
        private static final String CLASS_EXP = ".*\\.class";

        private ClassFileFilter(List<File> listFiles) {
            this.listFiles = listFiles;
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                // Recursing with this same filter lets each nested directory add its matches to
                // listFiles. Returning false keeps directories out of every result array.
                File[] files = file.listFiles(this);
                if (files != null) {// 无法读取的目录
                    listFiles.addAll(Arrays.asList(files));
                }
                return false;
            } else {
                return file.getName().matches(CLASS_EXP);
            }
        }
    }

}
