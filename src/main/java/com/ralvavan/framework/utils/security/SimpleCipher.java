/*
 * Byte-array encryption contract; either method may throw any exception.
 */
package com.ralvavan.framework.utils.security;

public interface SimpleCipher {

    byte[] encrypt(byte[] data) throws Exception;

    byte[] decrypt(byte[] data) throws Exception;
}
