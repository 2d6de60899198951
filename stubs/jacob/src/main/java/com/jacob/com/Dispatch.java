/*
 * Stand-in for JACOB's com.jacob.com.Dispatch (no COM here): only the members the project calls.
 * A call, get or put goes to the object's member(name, args) with Variants unwrapped; a put passes its value as the one argument.
 */
package com.jacob.com;

public class Dispatch {

	protected Object member(String name, Object[] args) {
		throw new IllegalArgumentException("Unknown member: " + name);
	}

	public static Variant call(Dispatch dispatch, String name, Object... args) {
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = args[i] instanceof Variant ? ((Variant) args[i]).toJavaObject() : args[i];
		}
		return new Variant(dispatch.member(name, values));
	}

	public static Variant get(Dispatch dispatch, String name) {
		return call(dispatch, name);
	}

	public static void put(Dispatch dispatch, String name, Object value) {
		call(dispatch, name, value);
	}
}
