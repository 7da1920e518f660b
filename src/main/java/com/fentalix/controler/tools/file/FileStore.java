/*
 * Opens and writes files addressed by a directory and a file name.
 */
package com.fentalix.controler.tools.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读写目录下的文件
 */
public class FileStore {

	// 文件不存在时抛出FileNotFoundException
	public BufferedInputStream openFile(String dir, String name) throws FileNotFoundException {
		// The caller owns the returned stream and must close it.
		return new BufferedInputStream(new FileInputStream(new File(dir, name)));
	}

	// append为true时写到文件末尾，否则覆盖
	public void writeFile(String dir, String name, InputStream in, boolean append) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(dir, name), append);
		try {
			byte[] buf = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1. The output is closed in finally
			// even when a read or write fails. The input stream is left for the caller to close.
			for (int n = in.read(buf); n != -1; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
	}
}
