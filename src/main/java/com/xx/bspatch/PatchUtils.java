/*
 * Forwards the oldApk, newApk and patch paths to the native Patcher in the Bspatch library, which
 * loads at class initialization.
 */
package com.xx.bspatch;

import java.io.IOException;

public class PatchUtils {
	static {
		System.loadLibrary("Bspatch");
	}

	public static int applyPatch(String oldApk, String newApk, String patch)
			throws IOException {
		return Patcher(oldApk, newApk, patch);
	}

	private static native int Patcher(String oldApk, String newApk, String patch);

}
