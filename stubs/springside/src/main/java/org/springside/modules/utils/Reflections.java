/*
 * Stand-in for springside 4's org.springside.modules.utils.Reflections, which no registry here serves.
 * Only the member the project calls (ExtCollections).
 */
package org.springside.modules.utils;

import java.lang.reflect.InvocationTargetException;

public abstract class Reflections {

	/**
	 * Turns a checked reflection exception into an unchecked one; an InvocationTargetException gives its cause.
	 */
	public static RuntimeException convertReflectionExceptionToUnchecked(Exception e) {
		if (e instanceof InvocationTargetException) {
			return new RuntimeException(((InvocationTargetException) e).getTargetException());
		}
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		return new RuntimeException(e);
	}
}
