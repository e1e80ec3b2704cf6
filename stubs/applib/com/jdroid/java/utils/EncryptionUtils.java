// Stand-in for jdroid-java 0.12.0's EncryptionUtils (served, but without init and decodeFromBase64; this copy shadows it): AES text encryption with a key derived from a seed, hex helpers, and the two missing members.
package com.jdroid.java.utils;

import com.jdroid.java.exception.UnexpectedException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

	private static final String AES = "AES";

	private static volatile boolean initialized = false;

	/**
	 * Loads the digest and cipher providers, the slow part of the first encryption; encrypt and
	 * decrypt call it themselves when it has not run yet.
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

	/**
	 * The text encrypted with the seed, as lower-case hex; null for a null text.
	 */
	public static String encrypt(String seed, String text) {
		if (text == null) {
			return null;
		}
		return toHex(doFinal(Cipher.ENCRYPT_MODE, seed, text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The text that encrypt gave as hex with the same seed; null for a null value.
	 */
	public static String decrypt(String seed, String encrypted) {
		if (encrypted == null) {
			return null;
		}
		return new String(doFinal(Cipher.DECRYPT_MODE, seed, toBytes(encrypted)), StandardCharsets.UTF_8);
	}

	private static byte[] doFinal(int mode, String seed, byte[] input) {
		init();
		try {
			byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8)), 16);
			Cipher cipher = Cipher.getInstance(AES);
			cipher.init(mode, new SecretKeySpec(key, AES));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new UnexpectedException(e);
		}
	}

	public static byte[] toBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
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
