/*
 * Computes a file's MD5 digest and returns it as a lowercase hex string, through a lazily created
 * shared instance.
 */
package com.ralnenix.karaoke.impls.util;

import com.ralnenix.karaoke.interfaces.callback2.Transformer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Calculator implements Transformer{
	private static Md5Calculator instance;//单例对象
	public static Transformer getInstance() {
		if (instance == null)
			instance = new Md5Calculator();
		return instance;
	}
	/**
	 * 用字节数组计算十六进制字符串
	 * 
	 * @param bByte 字节数组
	 * @return MD5的摘要字节转换为MD5的十六进制字符串表示
	 */
	private String bytesToHex(byte[] bByte) {
		StringBuffer sBuffer = new StringBuffer();
		for (byte  b: bByte) {
			// The &0xf mask drops sign extension: byte 0xA5 becomes int 0xFFFFFFA5, and >>>4
			// followed by &0xf gives 0xA, so the byte prints as "a5". The 16-byte digest gives 32
			// characters.
			sBuffer.append(hexDigits[(b>>>4)&0xf]);
			sBuffer.append(hexDigits[b&0xf]);
			
		}
		return sBuffer.toString();
	}

	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	@Override
	public String transform(String filename) {
		byte[] buffer = new byte[1024];
		int len;
		// Reads the file in 1024-byte chunks; any exception, such as a missing file, prints
		// "error" and returns null.
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			try (InputStream fis = new FileInputStream(filename)) {
				while ((len = fis.read(buffer)) > 0) {
					mdTemp.update(buffer, 0, len);
				}
				fis.close();
			}
			byte[] md = mdTemp.digest();
			return bytesToHex(md);
		} catch (Exception e) {
			System.out.println("error");
			return null;
		}
	}
}
