/*
 * Converts between objects and JSON through one shared springside JsonMapper, whose underlying
 * ObjectMapper is configured once in the static block. Every method therefore uses the same
 * registered property filter and the same annotation introspector.
 */
package com.lorvilio.modules.utils.json;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.lorvilio.modules.json.jackson.introspect.ExtJacksonAnnotationIntrospector;
import com.lorvilio.modules.json.jackson.ser.JacksonNestedPropertyFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springside.modules.mapper.JsonMapper;

/**
 * Jackson 相关转换
 */
public abstract class JacksonUtils{
    private static JsonMapper mapper = new JsonMapper();
    
    static{
        // Class initialization finishes before any static method can run, so this setup is always
        // in place before the first conversion. JacksonNestedPropertyFilter is registered under
        // the id "jsonPropertyFilter", which is the id used to look it up.
        ObjectMapper objMapper = mapper.getMapper();
        // For JsonPropertyFilter
        Map<String, Object> filters = new HashMap<String, Object>();
        filters.put("jsonPropertyFilter", new JacksonNestedPropertyFilter());  
        FilterProvider filterProvider = new SimpleFilterProvider(filters);  
        objMapper.setFilters(filterProvider);  
        objMapper.setAnnotationIntrospector(new ExtJacksonAnnotationIntrospector());
    }
    
    /**
     * 转换Object到对应结构
     * @param obj
     * @param clazz
     * @return
     */
    public static <T> T convertValue(Object obj,Class<T> clazz){
        // Goes straight to the ObjectMapper to map one object structure onto another, e.g. a Map
        // onto a bean, without building a JSON string.
        return mapper.getMapper().convertValue(obj, clazz);
    }
    
    /**
     * 转换json到Object
     * @param json
     * @param clazz
     * @return
     */
    public static <T> T convertJson(String json,Class<T> clazz){
        return mapper.fromJson(json, clazz);
    }
    
    /**
     * 转换json到Object List
     * @param json
     * @param clazz
     * @return
     */
    public static <T> List<T> convertListJson(String json,Class<T> clazz){
        // Builds an ArrayList-of-clazz type so that elements deserialize as clazz instead of
        // generic maps.
        JavaType listType = mapper.contructCollectionType(ArrayList.class, clazz);
        return mapper.fromJson(json, listType);
    }
    
    /**
     * 转换Object到Json
     * @param obj
     * @return
     */
    public static String toJson(Object obj){
        return mapper.toJson(obj);
    }
    
    /**
     * 转换Object到JsonP
     * @param fn
     * @param obj
     * @return
     */
    public static String toJsonP(String fn,Object obj){
        return mapper.toJsonP(fn, obj);
    }
}
