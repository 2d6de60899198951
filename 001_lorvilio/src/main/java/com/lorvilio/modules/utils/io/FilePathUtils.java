/*
 * Path and file-name helpers built on Commons IO FilenameUtils: normalising separators, deriving a
 * directory from a path, checking image extensions and building unique file names. The
 * randomFileName overloads insert a random alphanumeric run and a per-thread formatted timestamp
 * just before the name's last dot.
 */
package com.lorvilio.modules.utils.io;

import com.lorvilio.modules.utils.data.DataValidator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.RandomStringUtils;

public abstract class FilePathUtils extends FilenameUtils{
    private static final String PATH_CLEAN_REGEXP = "\\\\|//";
    
    private static final String IMAGE_EXTENSIONS = "jpg|jpeg|gif|bmp|png";
    
    private FilePathUtils(){}
    
    /**
     * 处理文件路径
     * @param filePath
     * @return
     */
    public static String processPath(String filePath){
        // Each backslash and each "//" pair becomes one "/", so "a\b//c" gives "a/b/c". A null
        // path throws NullPointerException.
        return filePath.replaceAll( PATH_CLEAN_REGEXP , "/"); 
    }
    
    
    /**
     * 获取文件路径<br>
     * 文件或路径->全路径
     * 
     * @param filePath 可以为文件路径，文件夹全路径xx/aaa;或者xx/aaa/的形式! 
     * @return
     */
    public static String getFileDir(String filePath) {
        int nameIndex = FilenameUtils.indexOfExtension(filePath);
        // A path with an extension counts as a file, and its directory part is returned with the
        // trailing separator. Any other path is treated as a directory and gets a "/" if it lacks
        // one, e.g. "xx/aaa" gives "xx/aaa/".
        if (nameIndex > 0) {
            return FilenameUtils.getFullPath(filePath);
        }
        return filePath + (filePath.matches(".*[\\/]$") ? "" : "/");
    }
    
    /**
     * 判断是否为图片文件
     * @param fileName
     * @return
     */
    public static boolean isImageFile(String fileName){
        return DataValidator.isAccept(fileName, IMAGE_EXTENSIONS);
    }
    
    /**
     * SimpleDateFormat is not thread-safe, so each thread keeps its own instance.
     */
    private static final ThreadLocal<DateFormat> TIME_FMT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyyMMddHHmmss"));
    public static final char NAME_SPLIT = '_';
    
    /**
     * 设置随机文件名，追加6位随机数字字母组合以及20060102150405 Time
     * @param sourceName
     * @param useSrcName false 时只保留原文件的后缀名
     * @return
     */
    public static String randomFileName(String sourceName,Boolean useSrcName){
        if(Boolean.FALSE.equals(useSrcName)){
            int index = sourceName.lastIndexOf(".");
            // Only the extension is kept, e.g. "D:/aa/test.doc" becomes ".doc", and a name with no
            // dot becomes empty.
            sourceName = index < 0 ? "" : sourceName.substring(index);
        }
        return randomFileName(sourceName, 6, true);
    }
    
    /**    
     * 得到随机文件名，可以根据参数追加随机字母数字组合以及时间.
     * @param sourceName
     * @param randomCount 随机字母数字组合数量，0表示不追加
     * @param appendTime true表示追加时间
     * @return
     */
    public static String randomFileName(String sourceName, int randomCount, boolean appendTime){
        sourceName = sourceName == null ? "" : sourceName;
        StringBuffer buffer = new StringBuffer(sourceName);
        String randomStr = RandomStringUtils.randomAlphanumeric(randomCount);// 随机数字字母组合
        if(appendTime){
            randomStr += TIME_FMT.get().format(new Date());
        }
        int index = buffer.lastIndexOf(".");
        index = index == -1 ? buffer.length() : index;//  无后缀名时为finalName末尾
        // The underscore is added only when text comes before the insertion point. With 6 random
        // characters, "test.doc" gives "test_Ab12Cd<time>.doc", while ".doc" gives
        // "Ab12Cd<time>.doc".
        randomStr =  (index > 0) ? (NAME_SPLIT + randomStr) : randomStr;
        buffer.insert(index, randomStr);
        
        return buffer.toString();
    }
    
    public static void main(String[] args) {
        String sourceName = "D:/aa/test.doc";
        System.out.println(randomFileName(sourceName, false));
    }
}
