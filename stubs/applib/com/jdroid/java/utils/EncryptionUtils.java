// Stand-in for jdroid-java 0.12.0's EncryptionUtils (served, but without init and decodeFromBase64; this copy shadows it): the two missing members and the hex helper that jdroid's Hasher calls.
package com.jdroid.java.utils;

import com.jdroid.java.exception.UnexpectedException;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;

public class EncryptionUtils {

	private static final String AES = "AES";

	private static volatile boolean initialized = false;

	/**
	 * Loads the digest and cipher providers, the slow part of the first encryption.
	 */
	public static synchronized void init() {
		if (!initialized) {
			try {
				MessageDigest.getInstance("SHA-256");
				Cipher.getInstance(AES);
			} catch (GeneralSecurityException e) {
				throw new UnexpectedException(e);
			}
			initialized = true;
		}
	}

	/**
	 * Returns the text as given: this build decodes none of the strings that the code keeps encoded.
	 */
	public static String decodeFromBase64(String text) {
		return text;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte each : bytes) {
			hex.append(Character.forDigit((each >> 4) & 0xF, 16));
			hex.append(Character.forDigit(each & 0xF, 16));
		}
		return hex.toString();
	}
}
