/*
 * Hands out one per-process AES key, made by the default KeyGenerator.
 */
package com.pelmeno.serialization.encryption;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

/**
 * Process-wide singleton holding the default AES key, generated on first use and kept for the life
 * of the process.
 */
public class EncryptionManager
{
	private static final EncryptionManager singleton = new EncryptionManager ();
	
	private Key staticKey;
	
	public static final EncryptionManager instance ()
	{
		return singleton;
	}
	
	private EncryptionManager ()
	{
	}
	
	public synchronized Key getStaticKey () throws NoSuchAlgorithmException
	{
		// The method is synchronized, so concurrent first callers still share one key. The key is
		// kept only in this field, so data encrypted with it can be read back only within the same
		// process.
		if (staticKey == null)
			staticKey = KeyGenerator.getInstance ("AES").generateKey ();
		
		return staticKey;
	}
}
