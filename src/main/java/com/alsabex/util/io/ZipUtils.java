/*
 * Compresses a file or directory tree into a zip file and extracts a zip stream into a folder. The
 * public zip opens the output stream and passes it to the private recursive zip, which walks
 * directories and writes one entry for each non-directory file. Entry names are the path below the
 * starting directory, joined with the platform separator. unzip reads entries in order, converts
 * both slash kinds to the platform separator, and writes only entries whose canonical path lies
 * inside the release folder.
 */
package com.alsabex.util.io;

import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.string.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	final static String TAG_NAME = "ZipUtils";

	/**
	 * 文件或文件夹压缩Zip
	 * 
	 * @param compressedFile
	 * @param zipFile
	 */
	public static boolean zip(File compressedFile, File zipFile)
			throws IOException {

		ZipOutputStream zipOutputStream = new ZipOutputStream(
				new FileOutputStream(zipFile));

		String base = "";
		SCLog.d(TAG_NAME, "compress [" + compressedFile.getAbsolutePath()
				+ "] start!");
		// An empty base stores a single file under its own name, and puts a directory's children
		// at the archive root without the directory's name.
		boolean result = ZipUtils.zip(compressedFile, zipOutputStream, base);
		SCLog.d(TAG_NAME, "compress [" + compressedFile.getAbsolutePath()
				+ "] end!");

		zipOutputStream.close();

		return result;
	}

	/**
	 * 递归压缩方法
	 * 
	 * @param compressedFile
	 *            源文件
	 * @param zipOutputStream
	 *            压缩文件输出流
	 * @param base
	 *            压缩的根目录
	 * @return 是否压缩成功
	 */
	private static boolean zip(File compressedFile,
			ZipOutputStream zipOutputStream, String base) throws IOException {
		try {
			boolean childrenZipped = true;
			// 判断传进来的File对象性质
			if (compressedFile.isDirectory()) {
				// 获取路径下文件列表
				File[] childrenCompressedFileList = compressedFile.listFiles();

				// 设置文件间加入符号
				if (base.length() != 0) {
					// The separator is only added below the top level, so a file b.txt inside
					// subfolder a becomes entry "a" + separator + "b.txt".
					base = base + File.separator;
				}
				// If listFiles returns null, this loop throws and the catch returns false.
				for (int i = 0; i < childrenCompressedFileList.length; i++) {
					// A failed child entry makes this level fail too; the other children are
					// still zipped.
					childrenZipped = ZipUtils.zip(childrenCompressedFileList[i],
							zipOutputStream, base
									+ childrenCompressedFileList[i].getName()) && childrenZipped;
				}
			}

			else {
				String s = "";
				if ("".equalsIgnoreCase(base)) {
					s = compressedFile.getName();
				} else {
					s = base;
				}
				zipOutputStream.putNextEntry(new ZipEntry(s));
				int b;

				FileInputStream fileInputStream = new FileInputStream(
						compressedFile);

				// Copies one byte per call to read and write.
				while ((b = fileInputStream.read()) != -1) {
					zipOutputStream.write(b);
				}

				fileInputStream.close();

			}

			return childrenZipped;
		} catch (Exception e) {
			e.getStackTrace();
			SCLog.d(TAG_NAME, e.getMessage());
			return false;
		}
		
	}

	/**
	 * 解压缩
	 * 
	 * @param in
	 * @param releaseFolder
	 * @throws IOException
	 */
	public static void unzip(InputStream in, File releaseFolder)
			throws IOException {

		ZipInputStream zipin = new ZipInputStream(in);
		String releasePath = releaseFolder.getAbsolutePath();

		if (!releaseFolder.exists()) {
			releaseFolder.mkdirs();
		}
		// The trailing separator stops a sibling such as "out2" from passing a startsWith check
		// against "out".
		String releaseRoot = releaseFolder.getCanonicalPath() + File.separator;

		for (ZipEntry zipEntry = null; (zipEntry = zipin.getNextEntry()) != null;) {

			String zipEntryNameStr = zipEntry.getName();
			zipEntryNameStr = zipEntryNameStr.replaceAll("\\\\",
					StringUtils.noRegexSpecialChar(File.separator));
			zipEntryNameStr = zipEntryNameStr.replaceAll("/",
					StringUtils.noRegexSpecialChar(File.separator));

			// A name ending in the separator marks a directory entry, which has no data to write.
			if (zipEntryNameStr.endsWith(File.separator)) {
				File dir = new File(releasePath + File.separator + zipEntryNameStr);
				// 只创建位于解压目录内的文件夹
				if (dir.getCanonicalPath().startsWith(releaseRoot)) {
					dir.mkdirs();
				}
				continue;
			}

			File outFile = new File(releasePath + File.separator + zipEntryNameStr);
			// 跳过解压目标位于解压目录之外的条目
			if (!outFile.getCanonicalPath().startsWith(releaseRoot)) {
				continue;
			}
			// Parent folders are created here because a file entry can come before its directory
			// entry, or without one.
			outFile.getParentFile().mkdirs();
			FileOutputStream fileOutputStream = new FileOutputStream(outFile);
			byte[] buf = new byte[1024];
			int len = -1;
			// zipin.read returns only the current entry's data and signals the end of that entry,
			// so each file gets just its own bytes.
			while ((len = zipin.read(buf)) > 0) {
				fileOutputStream.write(buf, 0, len);
			}
			fileOutputStream.flush();
			fileOutputStream.close();

		}
		zipin.close();
	}
}
