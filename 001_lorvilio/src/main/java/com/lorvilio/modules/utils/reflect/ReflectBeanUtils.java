/*
 * Declares an abstract class with no members and no behaviour.
 */
package com.lorvilio.modules.utils.reflect;

public abstract class ReflectBeanUtils {
}
