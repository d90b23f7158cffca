package com.pelmeno.serialization;

/**
 * The type that AlgorithmicSerializationAdapter's serializer methods take and return.
 */
public interface Serializer
{
}
