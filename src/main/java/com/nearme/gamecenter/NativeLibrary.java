/*
 * Loads a native library on request and declares two native methods, which throw
 * UnsatisfiedLinkError unless that load succeeded first.
 */
package com.nearme.gamecenter;

public class NativeLibrary
{
	private static final String libraryName = "srpmv";

	public static final boolean loadLibrary()
	{
		try {
			System.loadLibrary(libraryName);
			return true;
		} catch (Exception | UnsatisfiedLinkError e) {
			e.printStackTrace();//兼容纯java代码
			return false;
		}
	}

	public static native int a(String input);

	public static native int b();
}
