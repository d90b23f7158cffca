/*
 * Looks up algorithms by object class or by numeric id, and exposes the dictionary provider that
 * the algorithms use.
 */
package com.pelmeno.serialization.algorithmic;

import com.pelmeno.serialization.textComp.DictionaryProvider;

public interface SerializationAlgorithmProvider
{

    public SerializationAlgorithm getAlgorithm( Class objectClass );
    public SerializationAlgorithm getAlgorithm( int algorithmId );
    public DictionaryProvider getDictionaryProvider();
    
}
