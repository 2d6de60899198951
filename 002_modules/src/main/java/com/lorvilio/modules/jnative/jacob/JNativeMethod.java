/*
 * Contract for types that report a method name as a plain string.
 */
package com.lorvilio.modules.jnative.jacob;

public interface JNativeMethod {
	public String name();
}
