/*
 * Turns Base64 text back into a credential string using AES-GCM, with a key derived by
 * PBKDF2-HMAC-SHA256 from a fixed passphrase and salt, and holds two such encrypted values as
 * package constants.
 */
package com.ibm.ts.citi.chatbot;

import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

class ApiKeyUtil   {

	
	private static final String PASSPHRASE = "PASSPHRASE_PLACEHOLDER";
	private static final byte[] SALT = {0, 0, 0, 0, 0, 0, 0, 0};
	private static final byte[] NONCE = new byte[]{26, 43, 60, 77, 94, 111, 112, -127, -110, -93, -76, -59};
	/**
	 * Length in bits of the GCM authentication tag expected at the end of the ciphertext.
	 */
	private static final int GCM_TAG_LENGTH = 128;
	
	static final String ENC_API_KEY       = "soDR7E9n7ZGHeHEeu4FYcFFjgR2hFGf4hBKi7t8L2eEhuRjRJSlA7hAxMCU8raIPsLdA05aOh2Gy2cJa";
	static final String ENC_SPACE_ID = "uvKEnVBnuzxKqda5YalQiO94yfX6Z7Nn75R+7kC1gJL+k+/lmfu4y0bNzqUPGZGnZDHhpw==";
	
	
	/**
	 * Derives the 256-bit key over 600000 iterations on each call. doFinal checks the GCM tag, so
	 * altered input or a wrong key fails, and any failure, including bad Base64, becomes a
	 * RuntimeException with the cause attached.
	 */
	static String decrypt(String encryptedBase64) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
			KeySpec spec = new PBEKeySpec(PASSPHRASE.toCharArray(), SALT, 600000, 256);
			byte[] keyBytes = factory.generateSecret(spec).getEncoded();
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");

			GCMParameterSpec gcmSpec = new GCMParameterSpec(GCM_TAG_LENGTH, NONCE);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec);

			byte[] decoded = Base64.getDecoder().decode(encryptedBase64);
			return new String(cipher.doFinal(decoded), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("Failed to decrypt credential", e);
		}
	}
	
	/**
	 * The private constructor keeps the class to static use.
	 */
	private ApiKeyUtil() {}
}
