/*
 * Base for adapters that work through another adapter set after construction; parentAdapter stays
 * null until setAdapter is called, so call it before relying on the parent.
 */
package com.pelmeno.serialization;

/**
 * An adapter that works on top of a parent adapter, handed to it through setAdapter.
 */
public abstract class ParentableSerializationAdapter extends SerializationAdapter
{

    protected SerializationAdapter parentAdapter;


    public ParentableSerializationAdapter( byte adapterId )
    {
        super( adapterId );
    }


    public void setAdapter( SerializationAdapter parentAdapter )
    {
        this.parentAdapter = parentAdapter;
    }

}
