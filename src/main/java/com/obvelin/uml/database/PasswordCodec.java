package com.obvelin.uml.database;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * Reversible encoding of the password saved in a connection file. The password is encrypted with
 * AES under a key derived from the string given to the constructor and written as hex text: a
 * random 16-byte initialisation vector followed by the cipher text. A value that is not in this
 * form decrypts to null, so a password saved as plain text is recognised as such.
 */
public class PasswordCodec {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding"; //$NON-NLS-1$

	private static final int BLOCK_SIZE = 16;

	private static final String CHARSET = "UTF-8"; //$NON-NLS-1$

	private SecretKeySpec key;

	/**
	 * @param keyText
	 *            the text the cipher key is derived from (SHA-256, first 16 bytes)
	 */
	public PasswordCodec(String keyText) {
		try {
			// The same key text always gives the same key, so a value can be read only with the
			// key text it was written with.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(CHARSET)); //$NON-NLS-1$
			byte[] keyBytes = new byte[BLOCK_SIZE];
			// An AES-128 key: the first 16 of the 32 digest bytes.
			System.arraycopy(digest, 0, keyBytes, 0, BLOCK_SIZE);
			key = new SecretKeySpec(keyBytes, "AES"); //$NON-NLS-1$
		} catch (GeneralSecurityException e) {
			// SHA-256 is a required algorithm of every Java platform.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset of every Java platform.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Encrypts a password.
	 * 
	 * @param password
	 *            the plain password
	 * @return the hex text of the initialisation vector and the cipher text
	 */
	public String encode(String password) throws GeneralSecurityException, UnsupportedEncodingException {
		byte[] iv = new byte[BLOCK_SIZE];
		// A fresh vector per call, so the same password encodes differently each time.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		// PKCS5 padding fills whole blocks, e.g. a 5-byte password gives 16 cipher bytes, 32 bytes
		// with the vector, 64 hex digits.
		byte[] encrypted = cipher.doFinal(password.getBytes(CHARSET));
		byte[] result = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, result, 0, iv.length);
		System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
		return new String(Hex.encodeHex(result));
	}

	/**
	 * Decrypts a value written by {@link #encode(String)}.
	 * 
	 * @param value
	 *            the saved value
	 * @return the plain password, or null when the value is not an encoded password under this
	 *         key
	 */
	public String decrypt(String value) throws GeneralSecurityException, UnsupportedEncodingException {
		// At least the initialisation vector and one cipher block, two hex digits per byte.
		if (value == null || value.length() < 4 * BLOCK_SIZE || value.length() % (2 * BLOCK_SIZE) != 0) {
			return null;
		}
		// The first 16 bytes are the vector; the rest is a whole number of cipher blocks, as the
		// length check ensures.
		byte[] data;
		try {
			// Even length is already checked, so this fails on non-hex digits.
			data = Hex.decodeHex(value.toCharArray());
		} catch (DecoderException e) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, BLOCK_SIZE));
		try {
			return new String(cipher.doFinal(data, BLOCK_SIZE, data.length - BLOCK_SIZE), CHARSET);
		} catch (BadPaddingException e) {
			return null;
		}
	}
}
