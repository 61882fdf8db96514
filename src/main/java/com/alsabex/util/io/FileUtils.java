/*
 * Reads a whole file into memory and returns it Base64-encoded with Android's DEFAULT flags, which
 * wrap the lines.
 */
package com.alsabex.util.io;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * The file's bytes as Base64 text (with line breaks).
	 */
	public static String fileToBase64(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int off = 0;
			// read may return fewer bytes than asked, so the loop runs until the buffer is full or
			// the stream ends.
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) != -1;) {
				off += n;
			}
		} finally {
			in.close();
		}
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
