/*
 * Computes MD5 digests and renders them as 32 lowercase hexadecimal characters. There are three
 * entry points, which differ in input and in failure handling: raw bytes, a string in the platform
 * default charset, and a string in UTF-8.
 */
package com.telnotix.util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	private Md5Utils() {
	}

	/**
	 * Any exception while hashing is printed, and null is returned.
	 */
	public static final String toMd5Hex(byte[] bytes) {
		char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f'};
		byte[] digesta;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			digesta = digest.digest();
			char[] str = new char[digesta.length * 2];
			int k = 0;
			for (byte byte0 : digesta) {
				// Two hex digits per byte, high nibble first; masking after the shift keeps the
				// index in 0..15 for negative bytes, so byte 0xA5 (-91) gives 'a' then '5'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
				e.printStackTrace();
		}
		return null;
	}


	/**
	 * 利用java原生的类实现MD5加密
	 * @param source String类型的字符串
	 * @return 加密后的字符串,source为null时返回null
	 */
	public static String md5Hex32(String source) {
		if (source == null) {
			return null;
		}
		MessageDigest md5 = null;

		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently from md5HexString, which uses UTF-8.
			md5.update(source.getBytes());

			// BigInteger drops leading zeros, so a digest starting with byte 0x0F prints as 31
			// digits, and the loop pads it back to 32.
			String result =  new BigInteger(1, md5.digest()).toString(16);
			while (result.length() < 32){
				result = String.format("0%s", result);
			}

			return result;

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("NoSuchAlgorithmException", e);
		}
	}


	/**
	 * 对字符串md5加密,返回md5加密字符串
	 */
	public static String md5HexString(String data) {
		// A null data throws NullPointerException; if UTF-8 is reported unsupported, the error is
		// printed and an empty string is returned.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(data.getBytes("UTF-8"));
			StringBuilder ret = new StringBuilder(bytes.length << 1);
			for (byte aByte : bytes) {
				int unsigned = aByte & 0xff;
				// Values under 16 are padded so each byte takes two characters, so 0x05 gives
				// "05".
				if (unsigned < 16) {
					ret.append("0");
				}
				ret.append(Integer.toHexString(unsigned));
			}
			return ret.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("NoSuchAlgorithmException", e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
