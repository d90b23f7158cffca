/*
 * Writes ASCII text through a `TCOutputStream` that wraps a byte array, using a small dictionary.
 * The tests check that nothing reaches the wrapped stream until `close`, that repeated text comes
 * out smaller than its input, and the replacement and phrase counters. They also check lines of
 * the `toString` report, the bit layout at the start of the output, and rejection of bytes above
 * ASCII.
 */
package com.pelmeno.serialization.textComp.io;

import static com.pelmeno.serialization.textComp.DictionaryTest.dictionary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class TCOutputStreamTest
{

    @Test
    public void repeatedTextIsWrittenSmallerOnClose() throws IOException
    {
        String text = "the quick brown fox is walking, the quick brown fox is walking. ";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        TCOutputStream tcOutputStream = new TCOutputStream( outputStream, dictionary( ":the:quick:brown:walk:-ing:" ) );

        tcOutputStream.write( text.getBytes() );
        // `write` only buffers; all analysis and encoding happen in `close`.
        assertEquals( 0, outputStream.size() );
        tcOutputStream.close();

        assertTrue( outputStream.size() > 0 );
        assertTrue( outputStream.size() < text.length() );
        // Dictionary words among the generated dictionary's entries: the, quick, brown, walking
        assertEquals( 4, tcOutputStream.getReplacementsMade() );
        // The two analysis passes count 14 phrases each, the empty ones after ',' and '.'
        // included; the write pass counts the 12 words.
        assertEquals( 40, tcOutputStream.getPhrasesAnalyzed() );

        String report = tcOutputStream.toString();
        // Compares fixed lines of the report that `toString` produces after `close`.
        assertTrue( report, report.contains( "1, walking, 56, 12, 44, 1, 44" ) );
        assertTrue( report, report.contains( "99, fox, 24, 12, 12, 2, 24" ) );
    }


    @Test
    public void delimiterAfterAShortCombinationIsInTheDelimiterDictionary() throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        TCOutputStream tcOutputStream = new TCOutputStream( outputStream, dictionary( ":ab-cd:" ) );

        tcOutputStream.write( "ab xy!".getBytes() );
        tcOutputStream.close();

        // A 1 flag, then the delimiter count in 8 bits: ' ' and '!'
        byte[] written = outputStream.toByteArray();
        // Bits are packed least significant first. Bit 0 of byte 0 is the flag, and bits 1–7 of
        // byte 0 plus bit 0 of byte 1 form the 8-bit count. For a count of 2, byte 0 is 1 | 2 << 1
        // = 5, and bit 0 of byte 1 is 0.
        assertEquals( 1, written[0] & 1 );
        assertEquals( 2, ( ( written[0] & 0xFF ) >> 1 ) | ( ( written[1] & 1 ) << 7 ) );
    }


    @Test
    public void bytesAboveAsciiAreRejected()
    {
        TCOutputStream tcOutputStream = new TCOutputStream( new ByteArrayOutputStream(), dictionary( ":the:quick:brown:walk:-ing:" ) );

        // `write(int)` rejects 200, and the byte 0xE9, which is -23 as a Java byte. The UTF-8 form
        // of "é" is two bytes, both above 0x7F.
        assertThrows( IOException.class, () -> tcOutputStream.write( 200 ) );
        assertThrows( IOException.class, () -> tcOutputStream.write( ( byte ) 0xE9 ) );
        assertThrows( IOException.class, () -> tcOutputStream.write( "caf\u00e9".getBytes( "UTF-8" ) ) );
    }

}
