/*
 * Turns arbitrary values into Object arrays or collections, extending Commons Lang ArrayUtils so
 * that its toObject overloads can box primitive arrays. toCollection passes collections through
 * unchanged, turns arrays into a fixed-size list via toArray, and wraps any other single value in
 * a one-element ArrayList. toArray copies reference arrays and replaces enum elements with their
 * toString text, boxes primitive arrays, and wraps a non-array in a one-element array.
 */
package com.lorvilio.modules.utils.data;

import com.lorvilio.modules.exception.OperateDataException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang3.ArrayUtils;

public class ExtArraysUtil extends ArrayUtils{
    /**
     * Null input returns null. The list built from an array is backed by the array that toArray
     * returned, so its size cannot change.
     */
    public static Collection toCollection(Object obj){
        if(obj == null){
            return null;
        }
        Collection collect = null;
        Class<?> objClass = obj.getClass();
        if(Collection.class.isAssignableFrom(objClass)){
            // An existing collection is returned as is, not copied, so changes made through the
            // result reach the caller's collection.
            return Collection.class.cast(obj);
        }else if(objClass.isArray()) {
            Object[] objs = toArray(obj);
            collect = Arrays.asList(objs);
        } else{// 简单类型放入list中
            collect = new ArrayList();
            collect.add(obj);
        }
        return collect;
    }
    
    private static final Class<?> OBJECT_ARRAY_CLASS = Object[].class;
    private static final Class<?> INT_ARRAY_CLASS = int[].class;
    private static final Class<?> LONG_ARRAY_CLASS = long[].class;
    private static final Class<?> SHORT_ARRAY_CLASS = short[].class;
    private static final Class<?> FLOAT_ARRAY_CLASS = float[].class;
    private static final Class<?> DOUBLE_ARRAY_CLASS = double[].class;
    private static final Class<?> BYTE_ARRAY_CLASS = byte[].class;
    private static final Class<?> BOOLEAN_ARRAY_CLASS = boolean[].class;
    private static final Class<?> CHAR_ARRAY_CLASS = char[].class;
    
    /**
     * 转换任意类型数组为对象数组
     * @param obj
     * @return
     */
    public static Object[] toArray(Object obj){
        // obj must not be null, because getClass would throw NullPointerException.
        Class<?> objClass = obj.getClass();
        if(objClass.isArray()){
            // Matches every reference array, e.g. String[] or an enum array, since these are all
            // assignable to Object[].
            if(OBJECT_ARRAY_CLASS.isAssignableFrom(objClass)){
                Object[] arr = Object[].class.cast(obj);
                // 复制为对象数组: 不改动调用者的数组, 类型数组(如枚举数组)也存得下字符串
                arr = Arrays.copyOf(arr, arr.length, Object[].class);
                if( arr.length < 1){
                    return arr;
                }
                int i = 0;
                for(Object d : arr){
                    if(d != null && d.getClass().isEnum()){
                        // Each enum element becomes its toString text and nulls are kept, e.g.
                        // {RED, null} becomes {RED.toString(), null}.
                        arr[i] = d.toString();
                    }
                    ++i;
                }
                return arr;
            }else if(INT_ARRAY_CLASS.isAssignableFrom(objClass)){
                // Primitive arrays go through the inherited toObject overloads, which box each
                // element into a new array, e.g. int[]{1,2} becomes Integer[]{1,2}.
                return toObject(int[].class.cast(obj));
            }else if(LONG_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(long[].class.cast(obj));
            }else if(FLOAT_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(float[].class.cast(obj));
            }else if(SHORT_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(short[].class.cast(obj));
            }else if(BYTE_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(byte[].class.cast(obj));
            }else if(CHAR_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(char[].class.cast(obj));
            }else if(DOUBLE_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(double[].class.cast(obj));
            }else if(BOOLEAN_ARRAY_CLASS.isAssignableFrom(objClass)){
                return toObject(boolean[].class.cast(obj));
            }else if(byte[].class.isAssignableFrom(objClass)){
                return toObject(byte[].class.cast(obj));
            }else if(char[].class.isAssignableFrom(objClass)){
                return toObject(char[].class.cast(obj));
            }
            
            throw new OperateDataException("Unknow Array type! " + obj);
        }else{// 对象类型
            return new Object[]{obj};
        }
    }
}
