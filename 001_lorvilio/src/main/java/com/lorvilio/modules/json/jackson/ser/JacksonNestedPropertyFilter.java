/*
 * Jackson property filter that drops an unwrapped property when its name has a dot after the first
 * character and otherwise keeps properties, deciding per overload.
 */
package com.lorvilio.modules.json.jackson.ser;

import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.UnwrappingBeanPropertyWriter;

/**
 * 支持嵌套类型属性的JSON属性过滤器
 */
public class JacksonNestedPropertyFilter extends SimpleBeanPropertyFilter {

    @Override
    protected boolean include(final PropertyWriter writer) {
        // The runtime class is tested, so subclasses count too; for example "address" gives -1 and
        // is kept, while "a.b" gives 1 and is dropped.
        if (UnwrappingBeanPropertyWriter.class.isAssignableFrom(writer.getClass())) {
            // 属性是类型为嵌套类型
            final String propName = writer.getName();
            // 属性是第一级属性
            return propName.indexOf('.') < 1;
        }
        // Any other writer seen through this overload is kept.
        return true;
    }

    @Override
    protected boolean include(final BeanPropertyWriter writer) {
        // Each bean property is written to standard output and then always kept.
        System.out.println(writer);
        return true;
    }

}
