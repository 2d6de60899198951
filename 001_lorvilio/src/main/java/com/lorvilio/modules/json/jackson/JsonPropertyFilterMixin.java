/*
 * Mixing this interface into a type makes Jackson apply the filter registered under FILTER_NAME to
 * that type.
 */
package com.lorvilio.modules.json.jackson;

import com.fasterxml.jackson.annotation.JsonFilter;

/**
 * JSON属性的根据名称过滤的mixin接口, 过滤器名称为{@link #FILTER_NAME}.
 */
@JsonFilter(JsonPropertyFilterMixin.FILTER_NAME)
public interface JsonPropertyFilterMixin {
    public static final String FILTER_NAME = "jsonPropertyFilter";
}
