package com.lorvilio.modules.utils.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Fastjson 相关转换
 */
public abstract class FastjsonUtils{
    private static final String JSONP_FMT = "{fn}({json})";
    
    /**
     * 转换json到Object
     * <br>注意：公共访问的属性名称是不需要声明的，如果为私有属性或无访问修饰符的属性需要在Object中声明
     * @param json
     * @param clazz
     * @return
     */
    public static <T> T convertJson(String json,Class<T> clazz){
        return JSON.parseObject(json, clazz);
    }
    
    /**
     * 转换json到Object List
     * <br>注意点参考{@link #convertJson(String, Class)}
     * @param json
     * @param clazz
     * @return
     */
    public static <T> List<T> convertListJson(String json,Class<T> clazz){
        return JSON.parseArray(json, clazz);
    }
    
    /**
     * 转换Object到Json
     * @param obj
     * @return
     */
    public static String toJson(Object obj){
        return JSON.toJSONString(obj);
    }
    
    /**
     * 转换Object到JsonP
     * @param fn
     * @param obj
     * @return {fn}({json})
     */
    public static String toJsonP(String fn,Object obj){
        String json = toJson(obj);
        return JSONP_FMT.replace("{fn}", fn).replace("{json}",json);
    }
}
