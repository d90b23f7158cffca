/*
 * Base for every adapter: it holds the id and the idRequired flag, and leaves tagging and the
 * actual writing and reading to subclasses, whose _writeData and _readData SerializationManager
 * calls directly.
 */
package com.pelmeno.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes objects to and reads them from a stream. Each adapter has a one-byte id under which
 * SerializationManager registers it and which it writes ahead of its data when isIdRequired().
 */
public abstract class SerializationAdapter
{

    /**
     * The logger is named after SerializationAdapter in every subclass, because the class is fixed
     * here.
     */
    protected Log localLogger = LogFactory.getLog( SerializationAdapter.class );
    private byte adapterId;
    /**
     * False by default, so an adapter writes no id until setIdRequired(true) is called;
     * SerializationManager.readData always takes the first byte as an id.
     */
    private boolean idRequired = false;


    public SerializationAdapter( byte adapterId )
    {
        this.adapterId = adapterId;
    }


    public byte getId()
    {
        return adapterId;
    }


    public boolean isIdRequired()
    {
        return idRequired;
    }


    public void setIdRequired( boolean idRequired )
    {
        this.idRequired = idRequired;
    }


    public abstract boolean isTaggingAdapter();

    protected abstract void _writeData( Object writeValue, OutputStream outputStream ) throws IOException;

    protected abstract Object _readData( InputStream inputStream ) throws IOException, ClassNotFoundException;

}
