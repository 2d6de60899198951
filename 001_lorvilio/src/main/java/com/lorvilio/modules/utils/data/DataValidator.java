package com.lorvilio.modules.utils.data;

import java.io.File;
import java.lang.reflect.Array;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class DataValidator {
    private static final String NUMBER_REGEXP = "^((-|\\+)?\\d+)(\\.\\d+)?$";
    private static final String INTEGER_REGEXP = "^(-|\\+)?\\d+$";
    /**
     * Extension:{_ACCEPT_}
     */
    private static final String ACCEPT_EXP = ".*\\.({_ACCEPT_})$";
    // 图片扩展
    private static final String IMAGE_ACCEPTS = "png|jpe?g|gif|bmp";
    
    private DataValidator(){}
    
    /**
     * 判断 某对象是否为String类型
     * @param obj
     * @return
     */
    public static boolean isString(Object obj){
        return obj instanceof String;
    }
    
    /**
     * 判断对象是否为空
     * <li> Objects → null</li>
     * <li> ""</li>
     * <li> Array  问题for obj=null时,无法用该或得className</li>
     * <li> Collection</li>
     * <li> Map</li>
     * <li> File 文件大小为空, 或文件夹中没有文件</li>
     * @param obj
     * @see org.apache.commons.lang3.StringUtils.isBlank
     * @return
     */
    public static boolean isBlank(Object obj) {
        // Checks run in this order. Any type not listed below, such as Integer 0 or Boolean false,
        // is never blank.
        if(obj == null){
            return true;
        }else if (String.class.isInstance(obj)) {
            // Whitespace-only strings such as "  " count as blank.
            return StringUtils.isBlank((CharSequence) obj);
        }else if(obj.getClass().isArray()){
            return Array.getLength(obj) <=0;
        }else if(Iterable.class.isInstance(obj)){
            // Only asks for a first element, so it works for Iterables that have no size.
            return !(Iterable.class.cast(obj)).iterator().hasNext();
        }else if(Map.class.isInstance(obj)){
            return Map.class.cast(obj).size() <= 0;
        }else if(File.class.isInstance(obj)){
            File file = File.class.cast(obj);
            // A directory is blank when it has no entries or list() returns null. A missing file
            // has length 0, so it is blank too.
            return file.isDirectory() ? isBlank(file.list()) : file.length() <= 0;
        }
        
        return false;
    }
    /**
     * 是否为数字
     * @param str
     * @return
     */
    public static boolean isNumberStr(String str) {
        // Allows an optional sign and fraction, e.g. "+12" and "-3.5". ".5", "1." and "1e3" fail.
        return str != null && str.matches(NUMBER_REGEXP);
    }
    /**
     * 是否为整数
     * @param str
     * @return
     */
    public static boolean isIntegerStr(String str) {
        return str != null && str.matches(INTEGER_REGEXP);
    }
    
    /**
     * 根据后缀判断是否接受文件
     * @param str Full Path
     * @param accepts 后缀列表,|分隔
     * @return
     */
    public static boolean isAccept(String str, String accepts){
        // Only the path is lower-cased, so accepts must be lower-case. It is inserted as raw
        // regex, e.g. "png|jpe?g" makes "a/B.JPEG" match.
        return str != null && str.toLowerCase().matches(ACCEPT_EXP.replace("{_ACCEPT_}", accepts));
    }
    
    /**
     * 是否为图片扩展名 
     * <li>png</li>
     * <li>jpg/jpeg</li>
     * <li>gif</li>
     * <li>bmp</li>
     * @param str
     * @return
     */
    public static boolean isImageStr(String str){
        return isAccept(str, IMAGE_ACCEPTS);
    }

    /**
     * 判断是否为图片格式
     * @param contentType
     * @return
     */
    public static boolean isImageType(String contentType) {
        // The whole string must match, so "image/png;charset=x" fails.
        return contentType != null && contentType.toLowerCase().matches("image/(" + IMAGE_ACCEPTS + ")"); 
    }
    
    /**
     * 是否相等
     * @param src
     * @param dest
     * @return
     */
    public static boolean equals(Object src,Object dest){
        // Compares string forms, so null equals "null" and Integer 1 equals "1".
        return String.valueOf(src).equals(String.valueOf(dest));
    }
}
