/*
 * Stand-in for JACOB's com.jacob.com.Variant: a value passed to or returned by a COM member; only the members the project calls.
 */
package com.jacob.com;

public class Variant {

	public static final Variant DEFAULT = new Variant();
	public static final Variant VT_TRUE = new Variant(true);
	public static final Variant VT_FALSE = new Variant(false);

	private final Object value;

	public Variant() {
		this((Object) null);
	}

	public Variant(Object value) {
		this.value = value instanceof Variant ? ((Variant) value).value : value;
	}

	public Variant(int value) {
		this((Object) value);
	}

	public Variant(boolean value) {
		this((Object) value);
	}

	public Object toJavaObject() {
		return value;
	}

	public int getInt() {
		return ((Number) value).intValue();
	}

	public float getFloat() {
		return ((Number) value).floatValue();
	}

	public boolean getBoolean() {
		return (Boolean) value;
	}

	public String getString() {
		return (String) value;
	}

	public Dispatch toDispatch() {
		return (Dispatch) value;
	}

	/**
	 * Does nothing in this stub; JACOB's releases the native variant memory.
	 */
	public void safeRelease() {
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
