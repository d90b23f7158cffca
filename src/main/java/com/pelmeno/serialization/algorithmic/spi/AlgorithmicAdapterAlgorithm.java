/*
 * Serializes a value by delegating to another algorithm, looked up by id from algorithmProvider,
 * behind a one-byte presence marker; setAlgorithmProvider must have been called before either
 * direction runs.
 */
package com.pelmeno.serialization.algorithmic.spi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class AlgorithmicAdapterAlgorithm extends AbstractSerializationAlgorithm
{
	private static final String ALGORITHM_ID = "algorithmId";
	
	private int subAlgorithmId;
	
	public boolean isBitBased ()
	{
		return false;
	}
	
	public AlgorithmicAdapterAlgorithm (Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization)
	{
		super (fieldClass, algorithmId, flagSet, isolateSerialization);
	
		Map <String, String> parameterMap = extractParameters (algorithmParameters);
		
		// The parameters must contain algorithmId=N; if the key is missing, parseInt gets null and
		// the constructor throws NumberFormatException.
		subAlgorithmId = Integer.parseInt (parameterMap.get (ALGORITHM_ID));
		
	}

	@Override
	public void writeStreamData(Object writeValue, OutputStream outputStream) throws IOException
	{
		if (writeValue == null)
			outputStream.write (0);
		else
		{
			outputStream.write (1);
			algorithmProvider.getAlgorithm (subAlgorithmId).writeData (writeValue, outputStream);
		}
		
		
	}

	@Override
	public Object readStreamData (InputStream inputStream) throws IOException, ClassNotFoundException
	{
		int objectPresent = inputStream.read ();
		
		// Any byte other than 1, including -1 at end of stream, reads as null.
		if (objectPresent == 1)
			return algorithmProvider.getAlgorithm (subAlgorithmId).readData (inputStream);
		else
			return null;
	}


}
