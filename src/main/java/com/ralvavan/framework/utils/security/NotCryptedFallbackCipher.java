package com.ralvavan.framework.utils.security;

/**
 * Used when no crypto is available: the bytes are kept as they are.
 */
public class NotCryptedFallbackCipher implements SimpleCipher {

    @Override
    public byte[] encrypt(byte[] data) {
        return data;
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return data;
    }
}
