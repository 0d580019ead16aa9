/*
 * Measures how many bytes a file or a whole directory tree holds and presents the total either as
 * a rounded number in a chosen unit or as text such as "1.50KB". Directories are summed by
 * recursing into every subdirectory and adding each file's size. getSizeInUnit and getPathSize
 * catch any failure while measuring and then report 0, because the partial sum is never assigned
 * to their result.
 */
package com.telnotix.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class CacheSizeUtil {
	/**
	 * Unit codes accepted by getSizeInUnit; any other code falls through the switch in
	 * convertToUnit and yields 0.
	 */
	public static final int unitByte = 1;
	public static final int unitKb = 2;
	public static final int unitMb = 3;
	public static final int unitGb = 4;
	
	public static double getSizeInUnit(String imgpath,int unit){
		File f = new File(imgpath);
		long blockSize = 0;
		try {
			// A directory is summed recursively; anything else, including a path that does not
			// exist, is measured as a single file.
			if (f.isDirectory()) {
				blockSize = getDirectorySize(f);
			} else {
				blockSize = getFileSize(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return convertToUnit(blockSize, unit);
	}
	
	/**
	 * Adds up every regular file below f, descending into subdirectories; directories themselves
	 * add nothing. An exception from any entry aborts the whole sum and reaches the caller.
	 */
	private static long getDirectorySize(File f) throws Exception {
		long size = 0;
		// listFiles returns null when the directory cannot be listed, and reading its length then
		// throws, so the public callers report 0.
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileSize(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Same result as getPathSize.
	 */
	public static long getFolderSize(String path) {
		return getPathSize(path);
	}

	/**
	 * Same lookup as getSizeInUnit, but the raw byte count is returned and the branch taken and
	 * the total are logged.
	 */
	public static long getPathSize(String paths) {
		File f = new File(paths);
		long blockSize = 0;
		try {
			if (f.isDirectory()) {
				Log.e("获取文件大小", "isDirectory()");
				blockSize = getDirectorySize(f);
				Log.e("blockSize", ""+blockSize);
				
			} else {
				Log.e("获取文件大小", "notDirectory()");
				blockSize = getFileSize(f);
				Log.e("blockSize", ""+blockSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("获取文件大小", "获取失败!");
		}
		return blockSize;
	}
	
	public static long getFileSize(File f) throws Exception {
		long size = 0;
		// A missing file is reported as size 0. The size is what available() reports for a fresh
		// stream.
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * The divisor is chosen by the size's range, with 1024 as the step: 1536 bytes gives 1536 /
	 * 1024 = 1.5, printed as "1.50KB", and 3145728 gives "3.00MB".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled first because the "#.00" pattern would render it as ".00".
		if (size == 0) {
			return "0B";
		}
		if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1048576) {
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1073741824) {
			fileSizeString = df.format((double) size / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) size / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Rounds to two decimals by formatting with "#.00" and parsing the text back, so 1572864 bytes
	 * in unitMb gives 1.5.
	 */
	private static double convertToUnit(long size,int unit) {
		DecimalFormat df = new DecimalFormat("#.00");
		double unitSize = 0;
		switch (unit) {
		case unitByte:
			unitSize = Double.valueOf(df.format((double) size));
			break;
		case unitKb:
			unitSize = Double.valueOf(df.format((double) size / 1024));
			break;

		case unitMb:
			unitSize = Double.valueOf(df.format((double) size / 1048576));
			break;
		case unitGb:
			unitSize = Double.valueOf(df.format((double) size / 1073741824));
			break;
		}
		return unitSize;
	}

}
