/*
 * Serializes an object member by member: each registered field, no-argument getter or the object
 * itself ("this") has its own sub-algorithm, written and read in registration order. Optional
 * conditions add a leading bit for the whole object and one bit per conditional member. These bits
 * go into a BitOutputStream that is reused when the caller passes one in. Bit-based sub-algorithms
 * write into that shared bit stream, while byte-based ones get the underlying stream after pending
 * bits are flushed. Reading builds a new instance of the field class and needs the same
 * registrations in the same order.
 */
package com.pelmeno.serialization.algorithmic.spi;

import com.pelmeno.serialization.algorithmic.SerializationAlgorithm;
import com.pelmeno.serialization.io.BitInputStream;
import com.pelmeno.serialization.io.BitOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BinaryTreeSerializationAlgorithm extends AbstractSerializationAlgorithm
{
	
	/**
	 * Index-aligned with fieldAlgorithms; a null entry stands for the whole object being
	 * serialized.
	 */
	private List <AccessibleObject> fieldList = new ArrayList<AccessibleObject> (10);
	private List <SerializationAlgorithm> fieldAlgorithms = new ArrayList<SerializationAlgorithm> (10);
	
	public boolean isBitBased ()
	{
		return false;
	}
	
	public void addAlgorithm (String fieldName, SerializationAlgorithm fieldAlgorithm, String type) throws NoSuchFieldException, NoSuchMethodException
	{
		// "this" adds a null entry whatever the type. getDeclaredField and getDeclaredMethod find
		// only members declared on the field class itself and throw NoSuchFieldException or
		// NoSuchMethodException otherwise.
		if (fieldName.equals ("this"))
			fieldList.add (null);
		else if (type.equals (TYPE_FIELD))
			fieldList.add (getFieldClass ().getDeclaredField (fieldName));
		else
			fieldList.add (getFieldClass ().getDeclaredMethod (fieldName));
		
		fieldAlgorithms.add (fieldAlgorithm);
	}
	
	public BinaryTreeSerializationAlgorithm (Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization)
	{
		super (fieldClass, algorithmId, flagSet, isolateSerialization);
	}

	@Override
	public void writeStreamData(Object writeValue, OutputStream outputStream)
			throws IOException
	{
		
		BitOutputStream bitOs;
		// When true, the stream is not flushed here, on the early return or at the end, leaving
		// its pending bits to the caller.
		boolean bitOsParent = false;
		
		try
		{
		if (outputStream instanceof BitOutputStream)
		{
			bitOsParent = true;
			bitOs = (BitOutputStream) outputStream;
		}
		else
			bitOs = new BitOutputStream (outputStream);
		
		if (isConditionsExist ())
		{
			if (!isConditionMet (writeValue))
			{
				if (localLogger.isTraceEnabled ())
					localLogger.trace ("Writing Class condition NOT met bit");
				
				// A failed class condition writes only this 0 bit and none of the members;
				// readStreamData returns null on reading it.
				bitOs.write (0);
				if (!bitOsParent)
					bitOs.flush ();
				return;
			}
			else
			{
				if (localLogger.isTraceEnabled ())
					localLogger.trace ("Writing Class condition met bit");
				
				bitOs.write (1);
			}
		}
		
		for (int i = 0; i < fieldAlgorithms.size (); i++)
		{
			if (fieldAlgorithms.get (i).isConditionsExist ())
			{
				if (!fieldAlgorithms.get (i).isConditionMet (writeValue))
				{
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Writing Algorithm condition NOT met bit");
					
					// A skipped member still costs one bit, which the reader reads to decide
					// whether to read this member.
					bitOs.write (0);
					continue;
				}
				else
				{
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Writing Algorithm condition met bit");
					
					bitOs.write (1);
				}
				
			}
			
			Object currentValue = null;
			
			AccessibleObject currentItem = fieldList.get (i);
			
			if (currentItem == null)
				currentValue = writeValue;
			else if (currentItem instanceof Field)
			{
				Field currentField = (Field) currentItem;
				
				// Private fields are opened only for this read and closed again, so accessibility
				// is left as found.
				if (!currentField.isAccessible())
				{
					currentField.setAccessible (true);
	
					currentValue = currentField.get (writeValue);
					currentField.setAccessible (false);
				}
				else
				{
					
					currentValue = currentField.get (writeValue);
				}
				
				if (localLogger.isTraceEnabled ())
					localLogger.trace ("Writing Field " + currentField.getName() + " ( " + currentField.getType () + " ) from class " + writeValue.getClass ().getName () + " as " + currentValue);
			}
			else if (currentItem instanceof Method)
			{
				Method currentMethod = (Method) currentItem;
				currentValue = currentMethod.invoke (writeValue);
				
				if (localLogger.isTraceEnabled ())
					localLogger.trace ("Writing Method Result " + currentMethod.getName() + " ( " + currentMethod.getReturnType () + " ) from class " + writeValue.getClass ().getName () + " as " + currentValue);
			}
			
			if (fieldAlgorithms.get (i).isBitBased ())
			{
				fieldAlgorithms.get (i).writeData (currentValue, bitOs);
			}
			else
			{
				// Pending bits are flushed before a byte-based sub-algorithm writes to the raw
				// stream, so earlier bits come out ahead of its bytes.
				bitOs.flush ();
				fieldAlgorithms.get (i).writeData (currentValue, outputStream);
			}
		}
		
		if (!bitOsParent)
			bitOs.flush ();
		
		}
		catch (Exception e)
		{
			throw new IOException (e);
		}

	}

	@Override
	public Object readStreamData (InputStream inputStream) throws IOException,
			ClassNotFoundException
	{
		try
		{
		BitInputStream bitIs;
		
		if (inputStream instanceof BitInputStream)
			bitIs = (BitInputStream) inputStream;
		else
			bitIs = new BitInputStream (inputStream);
		
		if (isConditionsExist ())
		{
			if (localLogger.isTraceEnabled ())
				localLogger.trace ("Extracting Class condition bit");
			
			if (bitIs.read () == 0)
				return null;
		}
		
		
		// newInstance needs an accessible no-argument constructor; members skipped by a 0 bit keep
		// whatever that constructor set.
		Object newObject = getFieldClass ().newInstance ();
		
		for (int i = 0; i < fieldAlgorithms.size (); i++)
		{
			if (fieldAlgorithms.get (i).isConditionsExist ())
			{
				if (bitIs.read () == 0)
				{
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Extracted Algorithm condition bit as DISABLED");
					
					continue;
				}
				else
				{
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Extracted Algorithm condition bit as ENABLED"); 
				}
			}
			
			Object currentValue = null;
			
			if (fieldAlgorithms.get (i).isBitBased ())
				currentValue = fieldAlgorithms.get (i).readData (bitIs);
			else
			{
				// reset is called before a byte-based sub-algorithm reads from the raw stream,
				// matching the flush done at this point when writing.
				bitIs.reset ();
				currentValue = fieldAlgorithms.get (i).readData (inputStream);
			}
			
			
			AccessibleObject currentItem = fieldList.get (i);
			
			// A null entry, from "this", replaces the instance with the read value, so members
			// registered after it are set on that value instead.
			if (currentItem != null)
			{
				if (currentItem instanceof Field)
				{
					Field currentField = (Field) currentItem;
					
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Reading Field " + currentField.getName() + " ( " + currentField.getType () + " ) into class " + newObject.getClass ().getName ());
					
					if (!currentField.isAccessible ())
					{
						currentField.setAccessible (true);
						currentField.set (newObject, currentValue);
						currentField.setAccessible (false);
					}
					else
					{
						currentField.set (newObject, currentValue);
					}
					
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Read Field " + currentField.getName() + " ( " + currentField.getType () + " ) into class " + newObject.getClass ().getName () + " as " + currentValue);
				}
				else if (currentItem instanceof Method)
				{
					Method getMethod = (Method) currentItem;
					String setName = getSetterName (getMethod);
					
					// The setter name comes from the getter's name, and its parameter type must
					// equal the getter's return type; getMethod finds only public setters,
					// possibly inherited.
					Method currentMethod = newObject.getClass ().getMethod (setName, getMethod.getReturnType ());
					currentMethod.invoke (newObject, currentValue);
					
					if (localLogger.isTraceEnabled ())
						localLogger.trace ("Setting Method data for " + currentMethod.getName() + " ( " + getMethod.getReturnType () + " ) from class " + newObject.getClass ().getName () + " as " + currentValue);
				}
			}
			else
				newObject=currentValue;
			
		}
		return newObject;
		
		}
		catch (Exception e)
		{
			// A ClassNotFoundException from a sub-algorithm is also wrapped here, so callers see
			// only IOException.
			throw new IOException (e);
		}
	}

}
