/*
 * Registry of adapters keyed by their one-byte id, shared by the whole process. writeData hands
 * the value straight to the chosen adapter. readData reverses this by reading one id byte and
 * letting the adapter registered under it read the rest, so the adapter must be added before its
 * streams are read.
 */
package com.pelmeno.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton holding the registered adapters by their ids.
 */
public class SerializationManager
{

    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static final SerializationManager singleton = new SerializationManager();

    private Map<Byte, SerializationAdapter> adapterMap = new HashMap<Byte, SerializationAdapter>( 10 );
    /**
     * Only stored and returned here; neither writeData nor readData consults it.
     */
    private SerializationAdapter defaultAdapter;


    public static final SerializationManager instance()
    {
        return singleton;
    }


    private SerializationManager()
    {
    }


    /**
     * An adapter with the id of an earlier one replaces it.
     */
    public void addAdapter( SerializationAdapter adapter )
    {
        adapterMap.put( adapter.getId(), adapter );
    }


    /**
     * Returns null for an unknown id.
     */
    public SerializationAdapter getAdapter( byte adapterId )
    {
        return adapterMap.get( adapterId );
    }


    public void setDefaultAdapter( SerializationAdapter defaultAdapter )
    {
        this.defaultAdapter = defaultAdapter;
    }


    public SerializationAdapter getDefaultAdapter()
    {
        return defaultAdapter;
    }


    /**
     * The flag set is applied by the caller, whose stream already carries it.
     */
    public void writeData( SerializationAdapter adapter, Object data, OutputStream outputStream, int flagSet ) throws IOException
    {
        adapter._writeData( data, outputStream );
    }


    /**
     * Reads the adapter id byte that an adapter writes when its id is required, then hands the
     * rest of the stream to that adapter.
     */
    public Object readData( InputStream inputStream ) throws IOException, ClassNotFoundException
    {
        // For a stream starting 1, 0, 1, the adapter under id 1 reads on from the 0; at end of
        // stream read() gives -1, which casts to the id -1.
        return getAdapter( ( byte ) inputStream.read() )._readData( inputStream );
    }

}
