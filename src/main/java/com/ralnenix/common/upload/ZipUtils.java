/*
 * Packs a file or a whole directory tree into a zip archive. zip opens a buffered zip stream on
 * the target file and hands the source's parent directory and its name to addToZip. For a file,
 * addToZip writes its bytes as one entry; for a directory, it writes a directory entry and
 * recurses into each child, extending the entry name each time. Entry names are relative to the
 * source's parent, so the source itself is the archive root. I/O errors are printed and never
 * rethrown, so callers get no sign of failure.
 */
package com.ralnenix.common.upload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	// 这里主要是循环添加文件夹下的目录和文件，递归添加进入。
	public static void zip(String path, String zipfilename) {
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(new BufferedOutputStream(
					new FileOutputStream(zipfilename), 1024 * 1024));
			File fileObj = new File(path);
			// Splits the source into a prefix and an entry name, e.g. "/data/song" gives prefix
			// "/data/" and name "song". A bare name with no parent gets prefix "", so prefix plus
			// name still resolves.
			ZipUtils.addToZip(fileObj.getParent() == null ? "" : fileObj.getParent() + File.separator,
					fileObj.getName(), zos);
			zos.finish();
			zos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the stream when an exception skipped the close above.
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void addToZip(String path, String zipEntryName,
			ZipOutputStream zos) {
		FileInputStream fis = null;
		if (zos != null) {
			// Prefix plus entry name rebuild the path on disk, while only the entry name is stored
			// in the archive.
			File file = new File(path + zipEntryName);
			// A path that does not exist is skipped without any message.
			if (file.exists()) {
				if (file.isFile()) { // 是文件
					try {
						fis = new FileInputStream(file);
						ZipEntry ze = new ZipEntry(zipEntryName); // 可以通过设置zipEntryName，确定文件被添加后的路径
						zos.putNextEntry(ze);// 开始新的zip条目
						// A fresh 1 MiB copy buffer is allocated for every file added.
						byte[] data = new byte[1024 * 1024];
						int readLen;
						while ((readLen = fis.read(data)) != -1) {
							zos.write(data, 0, readLen);
						}
						fis.close();
						zos.flush();
						zos.closeEntry();// 关闭当前zip条目，再定位到下一个zip条目
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// 添加文件夹
					ZipEntry ze = new ZipEntry(zipEntryName + File.separator); // 加上File.separator,能给文件夹添加一个目录下
					try {
						zos.putNextEntry(ze);
						zos.closeEntry();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// 添加文件夹下的所有文件
					String[] fileList = file.list();
					// file.list() returns null when the directory cannot be listed, and the null
					// check then adds no children.
					for (int i = 0; fileList != null && i < fileList.length; i++) {
						addToZip(path, zipEntryName + File.separator
								+ fileList[i], zos);
					}
				}
			}
		}
	}
}
