/*
 * Stand-in for JACOB's com.jacob.com.LibraryLoader: the stand-in needs no native DLL; only the member the project calls.
 */
package com.jacob.com;

public final class LibraryLoader {

	public static String getPreferredDLLName() {
		return "jacob-1.18-x64";
	}
}
