package com.ralvavan.framework.utils.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

/**
 * Static helpers that send all encryption through one process-wide cipher. They Base64-wrap its
 * output so the bytes fit in string storage.
 */
public class CipherUtils
{
	private static SimpleCipher sGlobal;
	
	/**
	 * Must run before any other method here. Until then sGlobal is null and every encrypt or
	 * decrypt call throws a NullPointerException. Calling it again replaces the cipher.
	 */
	public static void initGlobalCipher(Context context)
	{
		try
		{
			sGlobal = new ConcealCipher(context);
		}
		catch (Exception e)
		{
			// Any failure while building ConcealCipher leaves a NotCryptedFallbackCipher in place,
			// so later calls still work instead of throwing.
			Log.e("Conceal", "Couldn't initialise the cipher, a not crypted fallback will be used.");
			e.printStackTrace();
			sGlobal = new NotCryptedFallbackCipher();
		}
	}
	public static SimpleCipher getGlobalCipher()
	{
		return sGlobal;
	}
	/**
	 * Encypt an array of bytes and store it in shared preferences.
	 */
	public static SharedPreferences.Editor storeEncyptedSharedPref(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull byte[] data) throws Exception
	{
		// NO_WRAP keeps the Base64 on one line, and every load path here decodes with the same
		// flag. Nothing is saved until the caller commits or applies the returned editor.
		return editor.putString(key, Base64.encodeToString(sGlobal.encrypt(data), Base64.NO_WRAP));
	}
	/**
	 * Load an array of bytes and decrypt it from shared preferences.
	 */
	public static byte[] loadEncyptedSharedPref(@NonNull SharedPreferences preferences, @NonNull String key) throws Exception
	{
		String encoded = preferences.getString(key, null);
		// A missing key gives null, not an exception. A value that is present but unreadable
		// throws from decode or decrypt.
		if(encoded == null)
			return null;
		byte[] toDecrypt = Base64.decode(encoded, Base64.NO_WRAP);
		return sGlobal.decrypt(toDecrypt);
	}
	/**
	 * Encrypt a String with UTF-8 and store it in shared preferences.
	 */
	public static SharedPreferences.Editor storeEncyptedSharedPrefString(@NonNull SharedPreferences.Editor editor, @NonNull String key, @NonNull String value) throws Exception
	{
		return storeEncyptedSharedPref(editor, key, value.getBytes("UTF-8"));
	}
	/**
	 * Load an UTF-8 String and decrypt it from shared preferences.
	 */
	public static String loadEncyptedSharedPrefString(@NonNull SharedPreferences preferences, @NonNull String key) throws Exception
	{
		byte[] decoded = loadEncyptedSharedPref(preferences, key);
		if(decoded == null)
			return null;
		return new String(decoded, "UTF-8");
	}
	/**
	 * Encrypt a string using the global cipher.
	 * The resulted bytes array is then base64 encoded into the return string.
	 * This string can the be stored in a db or written in a file directly.
	 * 
	 * @param toCrypt the string to encrypt, must not be null.
	 * @return the encoding string.
	 * @throws Exception
	 */
	public static String encryptAndB64EncodeString(@NonNull String toCrypt) throws Exception
	{
		byte[] bytesToCrypt = toCrypt.getBytes("UTF-8");
		return Base64.encodeToString(sGlobal.encrypt(bytesToCrypt), Base64.NO_WRAP);
	}
	/**
	 * Decrypt a base64 string using the global cipher.
	 * Usually the input string was encoded using the {@link #encryptAndB64EncodeString(String)} function.
	 * 
	 * @param toDecrypt the string to decrypt, must not be null.
	 * @return the decoding string.
	 * @throws Exception
	 */
	public static String decodeB64AndDecryptString(@NonNull String toDecrypt) throws Exception
	{
		byte[] crypted = Base64.decode(toDecrypt, Base64.NO_WRAP);
		byte[] bytesDecrypted = sGlobal.decrypt(crypted);
		return new String(bytesDecrypted, "UTF-8");
	}
}
