/*
 * File filter that accepts regular files and rejects directories.
 */
package com.zalnotra.android.launcher.anr;

import java.io.File;
import java.io.FileFilter;

final class AnrFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return file.isFile();
	}
}
