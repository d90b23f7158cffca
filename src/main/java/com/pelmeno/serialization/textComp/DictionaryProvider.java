/*
 * Finds a parsed Dictionary by its numeric id.
 */
package com.pelmeno.serialization.textComp;

public interface DictionaryProvider
{

    /**
     * Returns null for an unknown id.
     */
    public Dictionary getDictionary(int dictionaryId);

}
