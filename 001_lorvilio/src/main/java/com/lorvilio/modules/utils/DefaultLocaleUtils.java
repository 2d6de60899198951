/*
 * Holds the default encoding name; the private constructor blocks instances.
 */
package com.lorvilio.modules.utils;

/**
 * 本地化工具类
 */
public abstract class DefaultLocaleUtils {
    
    public static final String DEFAULT_ENCODING = "UTF-8";
    
    private DefaultLocaleUtils() {

    }
}
