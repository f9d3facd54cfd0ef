/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, or returns null when MD5 is
 * unavailable.
 */
package com.lorraren.app.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Checksum {

	public static String getMD5EncryptedString(String encTarget){
	        MessageDigest mdEnc = null;
	        try {
	            mdEnc = MessageDigest.getInstance("MD5");
	        } catch (NoSuchAlgorithmException e) {
	            e.printStackTrace();
                return null;
	        } 
	        // Uses the platform default charset, so non-ASCII text may hash differently across
	        // devices.
	        byte[] bytes = encTarget.getBytes();
	        mdEnc.update(bytes, 0, bytes.length);
	        String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
	        // BigInteger drops leading zeros, so the hex is left-padded back to 32 digits.
	        while ( md5.length() < 32 ) {
	            md5 = "0"+md5;
	        }
	        return md5;
	}

}
