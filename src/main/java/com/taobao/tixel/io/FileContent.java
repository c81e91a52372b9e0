/*
 * Reads a long for a path through native code, rejecting null paths and passing 0 as the default
 * value.
 */
package com.taobao.tixel.io;

import androidx.annotation.NonNull;

public class FileContent {
	public static long readLong(@NonNull String path){
        if (path == null) {
            throw new NullPointerException();
        }
		return nReadLong(path, 0);
	}
	
	private static native long nReadLong(@NonNull String path, long defaultValue);
}
