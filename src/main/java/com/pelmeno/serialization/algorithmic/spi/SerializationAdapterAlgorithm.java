/*
 * Writes a field value through a serialization adapter picked by an id from the algorithm
 * parameters, and reads it back through the serialization manager. The constructor parses the id
 * once. Each write looks the adapter up again and sets it up before the manager writes.
 */
package com.pelmeno.serialization.algorithmic.spi;

import com.pelmeno.serialization.ParentableSerializationAdapter;
import com.pelmeno.serialization.SerializationAdapter;
import com.pelmeno.serialization.SerializationManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Serializes data using a specified adapter
 * 
 * 
 */
public class SerializationAdapterAlgorithm extends AbstractSerializationAlgorithm
{
	private final static String ADAPTER_ID = "adapterId";
	private int adapterId;

	@Override
	public boolean isBitBased()
	{
		return false;
	}

	public SerializationAdapterAlgorithm(Class fieldClass, int algorithmId, String algorithmParameters, int flagSet, boolean isolateSerialization)
	{

		super(fieldClass, algorithmId, flagSet, isolateSerialization);
		Map<String, String> params = extractParameters(algorithmParameters);
		// Throws NumberFormatException when the adapterId parameter is absent or not a number.
		adapterId = Integer.parseInt(params.get(ADAPTER_ID));

	}

	@Override
	public void writeStreamData(Object data, OutputStream outputStream) throws IOException
	{
		// The id is narrowed to a byte, so 200 becomes -56.
		SerializationAdapter theAdapter = SerializationManager.instance().getAdapter((byte) adapterId);
		theAdapter.setIdRequired(true);

		if (theAdapter.isTaggingAdapter())
		{
			((ParentableSerializationAdapter) theAdapter).setAdapter(SerializationManager.instance().getDefaultAdapter());
		}

		SerializationManager.instance().writeData(theAdapter, data, outputStream, this.getFlagSet());
	}

	@Override
	public Object readStreamData(InputStream inputStream) throws IOException, ClassNotFoundException
	{
		// Ignores adapterId; the manager alone decides how to decode the stream.
		return SerializationManager.instance().readData(inputStream);
	}
}
