/*
 * Wraps a subclass's raw writeStreamData and readStreamData in optional encryption, GZIP and
 * Base64 layers picked by the flag set, and evaluates the conditions given to setCondition. On
 * write, the subclass's bytes are Base64-encoded, then compressed, then encrypted. readData peels
 * the layers off in reverse order, so both sides need the same flags and isolation setting. An
 * isolated algorithm buffers its whole layered output and emits it as one byte array through
 * PrimitiveSerializationAlgorithm, which readData reads back before unwrapping.
 */
package com.pelmeno.serialization.algorithmic.spi;

import com.pelmeno.serialization.algorithmic.SerializationAlgorithm;
import com.pelmeno.serialization.algorithmic.SerializationAlgorithmProvider;
import com.pelmeno.serialization.algorithmic.io.ControlledOutputStream;
import com.pelmeno.serialization.encryption.EncryptionManager;
import com.pelmeno.serialization.io.BitInputStream;
import com.pelmeno.serialization.io.BitOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;

import org.apache.commons.codec.binary.Base64InputStream;
import org.apache.commons.codec.binary.Base64OutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSerializationAlgorithm implements SerializationAlgorithm
{
	protected Log localLogger = LogFactory.getLog(AbstractSerializationAlgorithm.class);
	private int algorithmId;
	private Class fieldClass;
	private int flagSet;
	/**
	 * Parsed from setCondition's semicolon-separated text; null until setCondition gets a non-null
	 * string, which isConditionMet treats as no conditions.
	 */
	private Condition [] conditionArray;
	private boolean conditionsExist = false;
	private boolean isolateSerialization = false;
	private Cipher encryptionCipher;
	private Cipher decryptionCipher;
	private static final String DEFAULT_CIPHER = "AES/GCM/NoPadding";
	/**
	 * Length of the IV that the default encrypting cipher writes ahead of the data; readData reads
	 * exactly this many bytes back.
	 */
	private static final int DEFAULT_IV_LENGTH = 12;
	protected SerializationAlgorithmProvider algorithmProvider;
	
	public void addAlgorithm (String fieldName, SerializationAlgorithm fieldAlgorithm, String type) throws NoSuchFieldException, NoSuchMethodException
	{
		
	}
	
	/**
	 * Splits on | into name=value pairs, so "a=1|b=2|c" gives a to 1, b to 2 and c to the empty
	 * string. Pieces with an empty name, such as "=x" or an empty segment, are skipped. In "a=1=2"
	 * only the text between the first two equals signs is kept, and a repeated name keeps its last
	 * value.
	 */
	protected Map <String, String> extractParameters (String parameterDefinition)
	{
		Map <String, String> returnMap = new HashMap<String, String> (10);
		
		String [] parameterArray = parameterDefinition.split ("\\|");
		String [] nameValue;
		
		for (String currentParameter : parameterArray)
		{
			nameValue = currentParameter.split ("=");
			
			if ((nameValue.length > 0) && (nameValue [0].length () > 0))
				returnMap.put (nameValue [0], nameValue.length > 1 ? nameValue [1] : "");
		}
		
		return returnMap;
	}
	
	/**
	 * The setter that pairs with a getter member: getLabel gives setLabel and isReady gives setReady.
	 */
	protected static String getSetterName (Method getMethod)
	{
		return "set" + getMethod.getName ().substring (getMethod.getName ().startsWith ("is") ? 2 : 3);
	}
	
	public void setEncryptionCipher (Cipher encryptionCipher)
	{
		this.encryptionCipher = encryptionCipher;
	}
	
	public void setDecryptionCipher (Cipher decryptionCipher)
	{
		this.decryptionCipher = decryptionCipher;
	}
	
	public void setAlgorithmProvider (SerializationAlgorithmProvider algorithmProvider)
	{
		this.algorithmProvider = algorithmProvider;
	}
	
	public int getId ()
	{
		return algorithmId;
	}
	
	public Class getFieldClass ()
	{
		return fieldClass;
	}
	
	public int getFlagSet ()
	{
		return flagSet;
	}
	
	public boolean isIsolated ()
	{
		return isolateSerialization;
	}
	
	public AbstractSerializationAlgorithm (Class fieldClass, int algorithmId, int flagSet, boolean isolateSerialization)
	{
		this.fieldClass = fieldClass;
		this.algorithmId = algorithmId;
		this.flagSet = flagSet;
		this.isolateSerialization = isolateSerialization;
	}
	
	protected abstract void writeStreamData (Object writeValue, OutputStream outputStream) throws IOException;
	
	/**
	 * Layers are stacked outward from the isolation buffer or the caller's stream: cipher, then
	 * GZIP, then Base64, so the subclass's bytes are encoded first and encrypted last. With only
	 * FLAG_COMPRESS set and no isolation, writeStreamData's bytes pass through one
	 * GZIPOutputStream into a ControlledOutputStream over outputStream.
	 */
	@Override
	public void writeData (Object writeValue, OutputStream outputStream) throws IOException
	{
		ByteArrayOutputStream isolatedStream = null;
		OutputStream useStream = null;
		
		if (isIsolated ())
		{
			isolatedStream = new ByteArrayOutputStream ();
			useStream = isolatedStream;
		}
		else
			useStream = new ControlledOutputStream (outputStream, true, false);
		
		// flag 2: encryption
		if ((getFlagSet () & FLAG_ENCRYPT) != 0)
		{
			if (localLogger.isDebugEnabled ())
				localLogger.debug ("Applying encryption algorithms");
			
			Cipher useCipher = encryptionCipher;
			if (useCipher == null)
			{
				try
				{
				if (localLogger.isWarnEnabled ())
					localLogger.warn ("Using the default, self generated cipher");
				// A fresh AES/GCM cipher for each write, its random IV written ahead of the data
				useCipher = Cipher.getInstance (DEFAULT_CIPHER);
				useCipher.init (Cipher.ENCRYPT_MODE, EncryptionManager.instance ().getStaticKey ());
				// The IV goes to useStream before any other layer is added, so it stays
				// uncompressed and unencoded, and when isolated it lands inside the buffered
				// bytes.
				useStream.write (useCipher.getIV ());
				}
				catch (Exception noProviderException)
				{
					throw new IOException (noProviderException);
				}
			}
			useStream = new CipherOutputStream (useStream, useCipher);
		}
		
		// flag 1: compression
		if ((getFlagSet () & FLAG_COMPRESS) != 0)
		{
			if (localLogger.isDebugEnabled ())
				localLogger.debug ("Applying compression algorithms");
			
			useStream = new GZIPOutputStream (useStream);
		}
		
		// flag 8: BASE64 encoding
		if ((getFlagSet () & FLAG_BASE64) != 0)
		{
			if (localLogger.isDebugEnabled ())
				localLogger.debug ("Applying BASE64 Encoding");
			
			useStream = new Base64OutputStream (useStream);
		}
		
		// An isolated bit-based algorithm's bits are packed before its flags apply
		if (isIsolated () && isBitBased ())
		{
			BitOutputStream bitStream = new BitOutputStream (useStream);
			writeStreamData (writeValue, new ControlledOutputStream (bitStream, false, false));
			bitStream.flush ();
		}
		else
			writeStreamData (writeValue, new ControlledOutputStream (useStream, false, false));
		
		// Closing makes GZIP write its trailer, the cipher emit its final block and GCM tag, and
		// Base64 emit its last characters; with no flags set nothing is closed.
		if (getFlagSet () > 0)
		{
			useStream.flush ();
			useStream.close ();
		}
		
		if (isIsolated ())
		{
			// Only writeStreamData is called here, not writeData, so the flag layers built above
			// are not built a second time.
			PrimitiveSerializationAlgorithm isolatedAlgorithm = new PrimitiveSerializationAlgorithm (byte[].class, 0, "", getFlagSet (), false);
			
			// A bit-based algorithm writes the buffer to outputStream as given, while a byte-based
			// one wraps outputStream in a new BitOutputStream and flushes it; readData makes the
			// matching choice.
			if (isBitBased ())
				isolatedAlgorithm.writeStreamData (isolatedStream.toByteArray (), outputStream);
			else
			{
				BitOutputStream bitStream = new BitOutputStream (outputStream);
				isolatedAlgorithm.writeStreamData (isolatedStream.toByteArray (), bitStream);
				bitStream.flush ();
			}
		}
		
	}
	
	protected abstract Object readStreamData (InputStream inputStream) throws IOException, ClassNotFoundException;
	
	/**
	 * Unwraps in the reverse order of writeData. With FLAG_ENCRYPT and FLAG_COMPRESS set, no
	 * isolation and no cipher set, the first 12 bytes are taken as the IV and the rest flows
	 * through CipherInputStream, then GZIPInputStream, to readStreamData.
	 */
	public Object readData (InputStream inputStream) throws IOException, ClassNotFoundException
	{
		InputStream useStream = null;
		
		if (isIsolated ())
		{
			PrimitiveSerializationAlgorithm isolatedAlgorithm = new PrimitiveSerializationAlgorithm (byte[].class, 0, "", getFlagSet (), false);
			byte [] isolatedBuffer = (byte []) isolatedAlgorithm.readStreamData (isBitBased () ? inputStream : new BitInputStream (inputStream));
			
			useStream = new ByteArrayInputStream (isolatedBuffer);
		}
		else
			useStream = inputStream;
		
		if ((getFlagSet () & FLAG_ENCRYPT) != 0)
		{
			Cipher useCipher = decryptionCipher;
			if (useCipher == null)
			{
				try
				{
					byte [] iv = new byte [DEFAULT_IV_LENGTH];
					// readFully waits for all 12 IV bytes and throws EOFException, wrapped as
					// IOException below, if the stream ends first.
					new DataInputStream (useStream).readFully (iv);
					useCipher = Cipher.getInstance (DEFAULT_CIPHER);
					useCipher.init (Cipher.DECRYPT_MODE, EncryptionManager.instance ().getStaticKey (), new GCMParameterSpec (128, iv));
				}
				catch (Exception noProviderException)
				{
					throw new IOException (noProviderException);
				}
			}
			useStream = new CipherInputStream (useStream, useCipher);
		}
		
		if ((getFlagSet () & FLAG_COMPRESS) != 0)
			useStream = new GZIPInputStream (useStream);
		
		if ((getFlagSet () & FLAG_BASE64) != 0)
			useStream = new Base64InputStream (useStream);
		
		if (isIsolated () && isBitBased ())
			useStream = new BitInputStream (useStream);
		
		return readStreamData (useStream);
	}
	
	
	
	/**
	 * Each semicolon-separated piece becomes one Condition, replacing any earlier set, while null
	 * keeps the current conditions. An empty string splits to one empty piece, so it still creates
	 * a Condition and sets conditionsExist.
	 */
	public void setCondition(String currentCondition)
	{
		if (currentCondition == null)
			return;
		
		String [] stringArray = currentCondition.split(";");
		conditionArray = new Condition [stringArray.length];
		
		for (int i = 0; i < stringArray.length; i++)
		{
			conditionArray [i] = new Condition (stringArray [i]);
		}
		
		conditionsExist = (conditionArray.length > 0);
	}
	
	public boolean isConditionsExist ()
	{
		return conditionsExist;
	}
	
	/**
	 * All conditions must hold: the first false result ends the check with false, and a condition
	 * that throws is logged as an error and also counts as false. With none set the answer is
	 * true.
	 */
	public boolean isConditionMet (Object currentObject)
	{
		if (conditionArray == null || conditionArray.length == 0)
			return true;
		
		if (localLogger.isTraceEnabled ())
			localLogger.trace ("Verifying " + conditionArray.length + " conditions");
		
		for (int i = 0; i < conditionArray.length; i++)
		{
			if (localLogger.isTraceEnabled ())
				localLogger.trace ("Verifying condition [" + conditionArray [i] + "]");
			try
		    {
			if (!conditionArray [i].isConditionMet (currentObject))
			{
				if (localLogger.isTraceEnabled ())
					localLogger.trace ("Condition [" + conditionArray [i] + "] failed verification");
				
				return false;
			}
		    }
			catch (Exception conditionFailure)
			{
				localLogger.error ("Error executing condition", conditionFailure);
				return false;
			}
		}
		
		return true;
	}
}
