/*
 * Builds `Dictionary` objects from word-list strings and checks entry numbering, bit-size
 * calculations, suffix and combination lookup, and `GeneratedDictionary` counting. As the lists
 * here show, `:` or `;` separates entries, an empty entry starts a new sub-dictionary, and a
 * leading `-` marks a suffix. `initializeDictionary` must run before any lookup.
 */
package com.pelmeno.serialization.textComp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DictionaryTest
{

    public static Dictionary dictionary( String wordList )
    {
        Dictionary dictionary = new Dictionary( wordList );
        dictionary.initializeDictionary();
        return dictionary;
    }


    @Test
    public void entriesAreNumberedWithinTheirSubDictionary()
    {
        // Sub-dictionary 1 holds a (0), b (1) and "c d" (2); the suffix s takes no word id.
        // Sub-dictionary 2 holds e (0).
        Dictionary dictionary = dictionary( ":a;b;-s;c d;;e;" );

        assertEquals( 2, dictionary.getDictionaryCount() );
        // Sub-dictionary 1 is the dictionary object itself.
        assertSame( dictionary, dictionary.getDictionary( 1 ) );
        assertEquals( 2, dictionary.getId( "c d" ) );
        assertEquals( 1, dictionary.getDictionaryId( "c d" ) );
        assertEquals( 0, dictionary.getId( "e" ) );
        assertEquals( 2, dictionary.getDictionaryId( "e" ) );
        assertEquals( "e", dictionary.getDictionary( 2 ).getValue( 0 ) );
        // A word found nowhere gives -1 for both its id and its sub-dictionary id.
        assertEquals( -1, dictionary.getId( "f" ) );
        assertEquals( -1, dictionary.getDictionaryId( "f" ) );
        // Suffixes are shared by every sub-dictionary.
        assertEquals( "s", dictionary.getDictionary( 2 ).getSuffix( 0 ) );
    }


    @Test
    public void sizesCountTheBitsOfTheLargestNumber()
    {
        Dictionary dictionary = dictionary( ":a:b:c:d:e:-x:-y:-z:" );

        // Five words have ids 0 to 4, and the largest id, 4, needs 3 bits. Three suffixes have ids
        // 0 to 2, and 2 needs 2 bits.
        assertEquals( 3, dictionary.getRawMarkerSize() );
        assertEquals( 8, dictionary.getMarkerSize() );
        assertEquals( 11, dictionary.getDictionaryOverhead() );
        assertEquals( 2, dictionary.getSuffixMarkerSize() );
        assertEquals( 1, dictionary.getDictionaryCountBufferSize() );

        StringBuilder words = new StringBuilder( ":" );
        // Builds 300 distinct three-letter words, "waa" through "wln", so the largest id is 299,
        // which needs 9 bits.
        for( int i = 0; i < 300; i++ )
            words.append( 'w' ).append( ( char ) ( 'a' + i / 26 ) ).append( ( char ) ( 'a' + i % 26 ) ).append( ':' );
        Dictionary large = dictionary( words.toString() );
        assertEquals( 9, large.getRawMarkerSize() );
        assertEquals( 9, large.getMarkerSize() );

        assertEquals( 1, dictionary( ":a:" ).getRawMarkerSize() );
        // Three sub-dictionaries need 2 bits for their count, while one needs 1.
        assertEquals( 2, dictionary( ":a::b::c:" ).getDictionaryCountBufferSize() );
    }


    @Test
    public void suffixesAndCombinationsAreFoundByTheirRules()
    {
        Dictionary dictionary = dictionary( ":walk:new york:ab-cd:-ing:-g:-s:" );

        // A word matches every suffix it ends with, in list order, but only when the suffix is
        // shorter than the word. So "ing" matches only "g", and "g" matches nothing.
        assertEquals( asList( "ing", "g" ), dictionary.getSuffix( "walking" ) );
        assertEquals( asList( "g" ), dictionary.getSuffix( "ing" ) );
        assertEquals( asList(), dictionary.getSuffix( "g" ) );
        // Suffix ids follow list order: ing is 0, g is 1, s is 2.
        assertEquals( 1, dictionary.getSuffixId( "g" ) );

        // An entry split at a space or hyphen makes its first whole part a combination start. A
        // partial part ("ne"), a one-part entry ("walk") and the full entry are not combinations.
        assertTrue( dictionary.isCombination( "new" ) );
        assertTrue( dictionary.isCombination( "ab" ) );
        assertFalse( dictionary.isCombination( "ne" ) );
        assertFalse( dictionary.isCombination( "walk" ) );
        assertFalse( dictionary.isCombination( "new york" ) );
    }


    @Test
    public void generatedDictionaryNumbersFromItsStartingIndex()
    {
        GeneratedDictionary generated = new GeneratedDictionary();
        // Repeats are counted as usage but not as new entries, so three distinct values give a
        // size of 3.
        generated.cacheValue( " " );
        generated.cacheValue( "," );
        generated.cacheValue( " " );
        generated.cacheValue( "." );

        assertEquals( 2, generated.getUsage( " " ) );
        assertEquals( 0, generated.getUsage( "!" ) );
        assertEquals( 3, generated.getSize() );

        generated.setStartingIndex( 1 );
        // After `setStartingIndex(1)`, ids run from 1 to 3, and 2 bits cover the largest id, 3.
        generated.initializeDictionary();

        assertEquals( asList( " ", ",", "." ), generated.getValueList() );
        assertEquals( 1, generated.getId( " " ) );
        assertEquals( 3, generated.getId( "." ) );
        assertEquals( 2, generated.getRawMarkerSize() );
        assertEquals( 3, generated.getSize() );
    }

}
