/*
 * Works out the running OS once, at class load, from the os.name system property.
 */
package com.lorvilio.modules.jnative;

/**
 * 操作系统类型
 */
public enum OperationSystemEnum {
	WINDOWS, LINUX;

	/** 当前运行的操作系统, 其他系统为null */
	public static final OperationSystemEnum OS = fromName(System.getProperty("os.name"));

	private static OperationSystemEnum fromName(String osName) {
		// Prefix matching is case-sensitive, and any other system, such as macOS, gives null for
		// OS.
		if (osName.startsWith("Windows"))
			return WINDOWS;
		if (osName.startsWith("Linux"))
			return LINUX;
		return null;
	}

	public boolean is(OperationSystemEnum os) {
		return this == os;
	}
}
