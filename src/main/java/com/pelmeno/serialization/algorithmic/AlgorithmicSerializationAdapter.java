/*
 * Serializes objects through pluggable algorithms picked by the value's class, and reads them back
 * by a numeric algorithm id. On write, an adapter id byte is emitted when the base class requires
 * it, then a two-byte algorithm id, then whatever the algorithm writes. On read, the two-byte id
 * is decoded and the provider's algorithm with that id reads the rest. setAlgorithmProvider must
 * be called before either path runs, because both paths dereference the provider.
 */
package com.pelmeno.serialization.algorithmic;

import com.pelmeno.serialization.SerializationAdapter;
import com.pelmeno.serialization.Serializer;
import com.pelmeno.serialization.algorithmic.io.ControlledOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AlgorithmicSerializationAdapter extends SerializationAdapter
{

    private String varianceName; 
    private SerializationAlgorithmProvider algorithmProvider;
	
	
	@Override
    public boolean isTaggingAdapter()
    {
        return false;
    }

    
    public AlgorithmicSerializationAdapter( byte newAdapterId )
	{
	    super( newAdapterId );
    }

    
    public void setVariance( String varianceName )
    {
        this.varianceName = varianceName;
    }

	public void setAlgorithmProvider( SerializationAlgorithmProvider algorithmProvider )
    {
        this.algorithmProvider = algorithmProvider;
    }


    @Override
	protected void _writeData( Object writeValue, OutputStream outputStream ) throws IOException
	{
	    // The adapter id is only written when the base class asks for it. write(int) keeps just
	    // the low eight bits of getId().
	    if( isIdRequired() )
	    {
	        if( localLogger.isTraceEnabled() )
	        {
	            localLogger.trace ("Writing byte for adapter ID as " + getId() );
	        }
	        
	        outputStream.write( getId() );
	    }

        // For a null value nothing follows the optional adapter id: no algorithm id and no
        // payload.
        if( writeValue != null )
        {
            // The lookup uses the runtime class of the value, so the provider decides whether a
            // class matches.
            SerializationAlgorithm serializationAlgorithm = algorithmProvider.getAlgorithm( writeValue.getClass() );
            if( serializationAlgorithm == null )
                throw new IOException( "No algorithm definition for " + writeValue.getClass().getName() );
            if( localLogger.isTraceEnabled() )
            {
                localLogger.trace( "Writing short for algorithm ID as " + serializationAlgorithm.getId() );
            }

            writeId( serializationAlgorithm.getId(), outputStream );
            
            // The provider is handed on so that the algorithm can resolve nested algorithms and
            // dictionaries while it writes.
            serializationAlgorithm.setAlgorithmProvider( algorithmProvider );
            
            serializationAlgorithm.writeData( writeValue, new ControlledOutputStream( outputStream, false, false ) );
        }

	}

	
    @Override
	protected Object _readData( InputStream inputStream ) throws IOException, ClassNotFoundException
	{
	    // Only the algorithm id is consumed here; no adapter id byte is read on this path.
	    int algorithmId = readId( inputStream );
        if( localLogger.isTraceEnabled() )
        {
            localLogger.trace( "Extracted short for algorithm ID as " + algorithmId  );
        }
	    
	    
        SerializationAlgorithm serializationAlgorithm = algorithmProvider.getAlgorithm( algorithmId );
        if( serializationAlgorithm == null )
            throw new IOException( "No algorithm definition with id " + algorithmId );

        return serializationAlgorithm.readData( inputStream );
	}



    public void addSerializer( Serializer serializerDefinition )
    {
    }



    public Serializer getClassSerializer( Class currentClass )
    {
        return null;
    }



    public Serializer getNullSerializer()
    {
        return null;
    }



    public Serializer getObjectSerializer()
    {
        return null;
    }


	
    
    
    // Algorithm IDs are written as two bytes, high byte first
    private void writeId( int algorithmId, OutputStream outputStream ) throws IOException
    {
        // Only the low 16 bits survive; for example, id 300 is written as the bytes 0x01 then
        // 0x2C.
        outputStream.write( (algorithmId >>> 8) & 0xFF );
        outputStream.write( (algorithmId >>> 0) & 0xFF );
    }


    private int readId( InputStream inputStream ) throws IOException
    {
        // This reverses writeId: the bytes 0x01 and 0x2C give 256 + 44 = 300.
        return (inputStream.read() << 8) + (inputStream.read() << 0);
    }
    
}
