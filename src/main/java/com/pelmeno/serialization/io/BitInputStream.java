/*
 * Splits the bytes of a wrapped stream into single bits, and reads a new byte only after all eight
 * bits of the last one are used up.
 */
package com.pelmeno.serialization.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each read gives the next bit, 0 or 1, lowest bit first, or -1 at the end of the stream.
 */
public class BitInputStream extends InputStream
{
	private InputStream inputStream;
	private int currentByte = 0;
	private int bitsLeft = 0;
	
	public BitInputStream (InputStream inputStream)
	{
		this.inputStream = inputStream;
	}
	
	@Override
	public int read () throws IOException
	{
		if (bitsLeft == 0)
		{
			currentByte = inputStream.read ();
			
			if (currentByte == -1)
				return -1;
			
			bitsLeft = 8;
		}
		
		// bitsLeft counts down from 8, so the shift runs from 0 to 7: the byte 0x05 reads as 1, 0,
		// 1, then five 0s.
		return (currentByte >> (8 - bitsLeft--)) & 1;
	}
	
	/**
	 * Drops the rest of the current byte, so the next read starts on the next byte: the mirror of
	 * BitOutputStream.flush.
	 */
	@Override
	public void reset ()
	{
		bitsLeft = 0;
	}
}
