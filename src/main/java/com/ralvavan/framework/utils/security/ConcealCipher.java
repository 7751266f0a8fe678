/*
 * SimpleCipher backed by Facebook Conceal, with a 256-bit key stored through a
 * SharedPreferences-backed key chain. Construction fails when Conceal cannot run, and encrypt and
 * decrypt both bind data to one fixed entity.
 */
package com.ralvavan.framework.utils.security;

import android.content.Context;

import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;

/**
 * Facebook Conceal's crypto, its key kept in the app's preferences.
 */
public class ConcealCipher implements SimpleCipher {

    /**
     * Data must be decrypted with the same entity it was encrypted with, so changing this name
     * makes existing ciphertext undecryptable.
     */
    private static final Entity ENTITY = Entity.create("com.ralvavan.framework.cipher");

    private final Crypto _crypto;

    public ConcealCipher(Context context) throws CryptoInitializationException {
        _crypto = AndroidConceal.get().createDefaultCrypto(new SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256));
        if (!_crypto.isAvailable()) {
            throw new CryptoInitializationException(new UnsatisfiedLinkError("Conceal's native library is not available"));
        }
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        return _crypto.encrypt(data, ENTITY);
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        return _crypto.decrypt(data, ENTITY);
    }
}
