/*
 * Subclasses Jackson's default annotation introspector and overrides nothing, so it resolves
 * annotations exactly as the default introspector does.
 */
package com.lorvilio.modules.json.jackson.introspect;

import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

/**
 * JacksonUtils使用的注解解析器, 扩展Jackson的默认注解解析
 */
public class ExtJacksonAnnotationIntrospector extends JacksonAnnotationIntrospector {

    private static final long serialVersionUID = 1L;

}
