/*
 * Collects single bits into a byte and writes it to the wrapped stream once eight bits have
 * arrived or flush is called.
 */
package com.pelmeno.serialization.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each write is one bit, any non-zero value a 1, packed into bytes lowest bit first.
 */
public class BitOutputStream extends OutputStream
{
	private OutputStream outputStream;
	private int currentByte = 0;
	private int bitPosition = 0;
	
	public BitOutputStream (OutputStream outputStream)
	{
		this.outputStream = outputStream;
	}
	
	@Override
	public void write (int bitValue) throws IOException
	{
		if (bitValue != 0)
			currentByte |= (1 << bitPosition);
		
		// Writing the bits 1, 0, 1 and then calling flush writes the byte 0x05, which
		// BitInputStream reads back as the same bits.
		if (++bitPosition == 8)
			flush ();
	}
	
	/**
	 * Writes a pending part byte, zero padded, so that the next bit starts a new byte. The wrapped
	 * stream is not flushed.
	 */
	@Override
	public void flush () throws IOException
	{
		if (bitPosition > 0)
		{
			outputStream.write (currentByte);
			currentByte = 0;
			bitPosition = 0;
		}
	}
}
