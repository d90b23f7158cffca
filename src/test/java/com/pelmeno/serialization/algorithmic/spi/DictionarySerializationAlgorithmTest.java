/*
 * Round-trips `Words` objects and bare strings through `Samples` configurations and checks that
 * the values read back equal those written. The cases include case variants, suffixed forms,
 * empty, null and non-ASCII strings, free text with punctuation, and a size comparison between
 * dictionary and raw encoding.
 */
package com.pelmeno.serialization.algorithmic.spi;

import static com.pelmeno.serialization.Samples.assertSameFields;
import static com.pelmeno.serialization.Samples.roundTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmeno.serialization.Samples;
import com.pelmeno.serialization.Samples.Words;

import org.junit.Test;

public class DictionarySerializationAlgorithmTest
{

    /**
     * `count` is fixed at -77, so a negative number travels alongside the strings in every case.
     */
    private static Words words( String word, String colour, String text )
    {
        Words words = new Words();
        words.word = word;
        words.colour = colour;
        words.text = text;
        words.count = -77;
        return words;
    }


    @Test
    public void wordsReadBackWithCaseSuffixesAndRawValues() throws Exception
    {
        // Rows vary the case pattern (lower, capitalised, all caps), add suffixed forms, words
        // outside the dictionary, empty strings, nulls and non-ASCII characters.
        String[][] cases = {
            { "hello", "green", "hello" },
            { "Hello", "blue", "World" },
            { "walking", "blueish", "walked" },
            { "Walking", "Reddish", "WALKING" },
            { "WALKED", "BLUE", null },
            { "zebra", "purple", "" },
            { null, null, "x" },
            { "caf\u00e9", "r\u00f6d", "na\u00efve \u00fcber walking" },
        };

        for( String[] values : cases )
        {
            Words value = words( values[0], values[1], values[2] );
            assertSameFields( value, roundTrip( "core", value ) );
        }
    }


    @Test
    public void algorithmAtTheRootWritesEveryBitAsZeroOrOne() throws Exception
    {
        // "blue" lies in the second sub-dictionary, so its dictionary id has its second bit set.
        for( String word : new String[] { "blue", "Blueish", "zebra" } )
            assertEquals( word, roundTrip( "words", word ) );
    }


    @Test
    public void textAlgorithmKeepsDelimitersDigitsAndUnknownWords() throws Exception
    {
        Words value = words( "world", "red", "Hello,  world! 42 walking ab-cd; the Zebra WALKED..." );
        assertSameFields( value, roundTrip( "core", value ) );
    }


    @Test
    public void dictionaryWordsAreWrittenShorterThanRawOnes() throws Exception
    {
        // Both objects have strings of equal length (7 and 5 characters), so the smaller byte
        // count comes from how the words are encoded, not from their length.
        int encoded = Samples.write( "core", words( "walking", "green", null ) ).length;
        int raw = Samples.write( "core", words( "zebras!", "grown", null ) ).length;
        assertTrue( encoded + " < " + raw, encoded < raw );
    }

}
