package com.alsabex.util.string;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * String helpers used by the parsers and expressions.
 */
public class StringUtils {

	/**
	 * Includes the backslash and $, the two characters that are special in a replacement.
	 */
	private static final String REGEX_SPECIAL_CHARS = "\\^$.|?*+()[]{}";

	public static String notNull(Object o) {
		return notNull(o, "");
	}

	public static String notNull(Object o, String def) {
		return o == null ? def : String.valueOf(o);
	}

	/**
	 * Puts a backslash before each regex special character, so the result serves both as a
	 * literal pattern and as a literal replacement.
	 */
	public static String noRegexSpecialChar(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (REGEX_SPECIAL_CHARS.indexOf(c) != -1) {
				// E.g. "1+1" becomes 1\+1.
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String findStr(String s, String regex) {
		return findStr(s, regex, 0);
	}

	/**
	 * The given group of the first match, or "" when nothing matches.
	 */
	public static String findStr(String s, String regex, int group) {
		Matcher m = Pattern.compile(regex).matcher(s);
		// A group that took no part gives ""; a group number above the pattern's count throws
		// IndexOutOfBoundsException.
		return m.find() ? notNull(m.group(group)) : "";
	}

	public static List<String> findStrList(String s, String regex) {
		return findStrList(s, regex, 0);
	}

	public static List<String> findStrList(String s, String regex, int group) {
		List<String> result = new ArrayList<String>();
		Matcher m = Pattern.compile(regex).matcher(s);
		while (m.find()) {
			// Unlike findStr, a group that took no part adds null.
			result.add(m.group(group));
		}
		return result;
	}

	public static String toUpperFirstCase(String s) {
		if (s == null || s.length() == 0) {
			return s;
		}
		// Uses the default locale's upper case.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * DES (ECB, PKCS5 padding) of the UTF-8 text under the key, as Base64.
	 */
	public static String desEncode(String data, String key) {
		try {
			// NO_WRAP keeps the result on one line.
			return Base64.encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES encode failed", e);
		}
	}

	public static String desDecode(String data, String key) {
		try {
			// DEFAULT decoding accepts text with line breaks. Any failure, bad Base64 included,
			// becomes IllegalArgumentException with the cause.
			return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException("DES decode failed", e);
		}
	}

	private static Cipher des(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 bytes of the key's UTF-8 form; a shorter key throws
		// InvalidKeyException.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
