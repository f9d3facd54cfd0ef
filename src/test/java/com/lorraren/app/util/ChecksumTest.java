package com.lorraren.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * getMD5EncryptedString gives the 32-digit lower-case hex MD5, leading zeros included.
 */
public class ChecksumTest {

    @Test
    public void givesThe32DigitHexMd5() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Checksum.getMD5EncryptedString(""));
    }

    /** BigInteger drops leading zero digits; the padding must put them back. */
    @Test
    public void keepsLeadingZeros() {
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Checksum.getMD5EncryptedString("363"));
    }
}
