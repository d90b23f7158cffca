/*
 * Encodes text as letter runs, each passed through the parent dictionary encoding, with the
 * delimiter bytes between runs written as eight single-bit values, and decodes it back. Every
 * marker bit is one write or read call carrying 0 or 1. So writeData and readData must agree on
 * this exact order: null marker; then for each run an encoding bit, the run, a delimiter bit and,
 * if that bit is set, eight delimiter bits low first; then a closing 0.
 */
package com.pelmeno.serialization.algorithmic.spi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Splits text into runs of letters, encodes each run through the dictionary and writes the non-letter delimiters out bit by bit
 * 
 * 
 */
public class TCSerializationAlgorithm extends DictionarySerializationAlgorithm
{
	public TCSerializationAlgorithm(Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization)
	{
		super(fieldClass, algorithmId, algorithmParameters, flagSet, isolateSerialization);
	}

	@Override
	public Object readData(InputStream inputStream) throws IOException, ClassNotFoundException
	{
		if (localLogger.isTraceEnabled())
			localLogger.trace("Reading out null marker bit");

		// A 0 here, or end of stream (-1), yields null.
		if (inputStream.read() == 1)
		{
			ByteArrayOutputStream returnBuffer = new ByteArrayOutputStream();
			byte delim = 0;

			if (localLogger.isTraceEnabled())
				localLogger.trace("Reading the value encoding bit");

			while (inputStream.read() == 1)
			{
				returnBuffer.write(_readData(inputStream).toString().getBytes());

				if (localLogger.isTraceEnabled())
					localLogger.trace("Reading the delimiter encoding bit");

				// Only the last run has a 0 delimiter bit, so no byte is appended after it.
				if (inputStream.read() == 1)
				{
					delim = 0;
					for (int i = 0; i < 8; i++)
					{
						if (inputStream.read() == 1)
							delim |= (1 << i);
					}

					if (localLogger.isTraceEnabled())
						localLogger.trace("Delimiter extracted as " + delim);

					returnBuffer.write(delim);
				}
			}

			// The bytes are decoded together, so a multibyte character split into delimiters is
			// joined again.
			return returnBuffer.toString();
		}
		return null;
	}

	@Override
	public void writeData(Object data, OutputStream outputStream) throws IOException
	{
		if (data != null)
		{
			if (localLogger.isTraceEnabled())
				localLogger.trace("Write out non null marker bit");

			outputStream.write(1);

			// Bytes come from the platform default charset; any byte outside the ASCII letters,
			// including each byte of a multibyte character, is treated as a delimiter.
			byte[] textBytes = data.toString().getBytes();
			StringBuffer value = new StringBuffer();

			for (int i = 0; i < textBytes.length; i++)
			{
				if ((textBytes[i] >= 'A' && textBytes[i] <= 'Z') || (textBytes[i] >= 'a' && textBytes[i] <= 'z'))
					value.append((char) textBytes[i]);
				else
				{
					if (localLogger.isTraceEnabled())
						localLogger.trace("Writing out the encoding bit");

					outputStream.write(1);

					if (localLogger.isTraceEnabled())
						localLogger.trace("Analyzing value [" + value.toString() + "]");

					// Two adjacent delimiters give an empty run here, written as the empty string.
					_writeData(value.toString(), outputStream);
					value.setLength(0);

					if (localLogger.isTraceEnabled())
						localLogger.trace("Writing out delimiter bit");

					outputStream.write(1);

					if (localLogger.isTraceEnabled())
						localLogger.trace("Writing delimiter byte as " + textBytes[i]);

					// Low bit first; a comma (44) goes out as 0,0,1,1,0,1,0,0.
					for (int j = 0; j < 8; j++)
						outputStream.write(((1 << j) & textBytes[i]) != 0 ? 1 : 0);
				}
			}

			// Text ending in a delimiter skips this block; empty text writes just 1 then 0 and
			// reads back as an empty string.
			if (value.length() > 0)
			{
				if (localLogger.isTraceEnabled())
					localLogger.trace("Writing out the encoding bit");

				outputStream.write(1);

				if (localLogger.isTraceEnabled())
					localLogger.trace("Analyzing final value [" + value.toString() + "]");

				_writeData(value.toString(), outputStream);
				value.setLength(0);

				outputStream.write(0);
			}

			if (localLogger.isTraceEnabled())
				localLogger.trace("Writing out the non-encoding bit");

			outputStream.write(0);

		}
		else
		{
			if (localLogger.isTraceEnabled())
				localLogger.trace("Write out the NULL marker bit");

			outputStream.write(0);
		}
	}
}
