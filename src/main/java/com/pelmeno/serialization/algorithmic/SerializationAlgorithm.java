/*
 * Defines a serialization algorithm. An algorithm has an id, writes and reads a value, can hold
 * named child algorithms bound to fields or methods, and can carry a condition that is tested
 * against a target object.
 */
package com.pelmeno.serialization.algorithmic;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface SerializationAlgorithm
{

	/**
	 * The flags are single-bit masks (1, 2, 4, 8), so several can be combined with bitwise OR into
	 * one flag set.
	 */
	public static final int FLAG_COMPRESS = (1 << 0);
	public static final int FLAG_ENCRYPT = (1 << 1);
	public static final int FLAG_QBIT = (1 << 2);
    public static final int FLAG_BASE64 = (1 << 3);
	
	/**
	 * These are the type strings passed to addAlgorithm. XMLAlgorithmProvider compares a child's
	 * type with TYPE_FIELD and treats every other type as a method.
	 */
	public static final String TYPE_FIELD = "field";
	public static final String TYPE_METHOD = "method";
	
	
	
	public int getId();
	public boolean isBitBased();
	
    public void writeData( Object object, OutputStream outputStream ) throws IOException;
    public Object readData(InputStream inputStream) throws IOException, ClassNotFoundException;
    
    public void setAlgorithmProvider( SerializationAlgorithmProvider algorithmProvider );

    public void addAlgorithm( String element, SerializationAlgorithm algorithmDefinition, String type ) throws NoSuchFieldException, NoSuchMethodException;

    public void setCondition( String test );
    public boolean isConditionMet( Object targetObject );
    public boolean isConditionsExist();
}
