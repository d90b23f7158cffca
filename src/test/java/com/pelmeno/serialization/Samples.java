/*
 * Test helpers shared by the serialization tests. The sample classes cover primitives, wrappers,
 * arrays, members reached through a getter and setter, and nested or recursive references. The
 * helpers load the definitions, register an adapter, write, read back and compare two objects
 * field by field.
 */
package com.pelmeno.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pelmeno.serialization.algorithmic.AlgorithmicSerializationAdapter;
import com.pelmeno.serialization.algorithmic.XMLAlgorithmManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * The classes that src/test/resources/definitions.xml names, and the calls a user makes to write
 * and read them through SerializationManager.
 */
public class Samples
{

    public static class Primitives
    {
        public byte b;
        public short s;
        public int i;
        public long l;
        public float f;
        public double d;
        public boolean z;
        public char c;
        public Byte bw;
        public Short sw;
        public Integer iw;
        public Long lw;
        public Float fw;
        public Double dw;
        public Boolean zw;
        public Character cw;
        public String text;
        public byte[] data;
        /**
         * Private, with a getter and setter, unlike the public fields, so members read and written
         * through methods are covered too.
         */
        private String label;
        private boolean ready;

        public boolean isReady()
        {
            return ready;
        }

        public void setReady( boolean ready )
        {
            this.ready = ready;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel( String label )
        {
            this.label = label;
        }
    }

    public static class Node
    {
        public int value;
        public String name;
        public Node left;
        public Node right;
        /**
         * Private, read and set through isLeaf and setLeaf.
         */
        private boolean leaf;

        public Node()
        {
        }

        public Node( int value, String name, Node left, Node right )
        {
            this.value = value;
            this.name = name;
            this.left = left;
            this.right = right;
        }

        public boolean isLeaf()
        {
            return leaf;
        }

        public void setLeaf( boolean leaf )
        {
            this.leaf = leaf;
        }
    }

    public static class Point
    {
        public int x;
        public String label;
    }

    /**
     * Holds a Point as a nested object between two plain fields.
     */
    public static class Holder
    {
        public int id;
        public Point point;
        public String note;
    }

    public static class Words
    {
        public String word;
        public String colour;
        public String text;
        public int count;
    }

    public static class IsolatedBits
    {
        public int before;
        public int plain;
        public int packed;
        public String secured;
        public int after;
    }

    public static class IsolatedShapes
    {
        public String before;
        public Point plain;
        public Point packed;
        public Point secured;
        public String after;
    }


    public static void loadDefinitions()
    {
        // Loaded from the root of the test classpath, so the file must sit at the top of the test
        // resources.
        InputStream definitions = Samples.class.getResourceAsStream( "/definitions.xml" );
        XMLAlgorithmManager.instance().initializeAlgorithms( definitions );
    }


    /**
     * Registers an adapter with the provider of that name, as a user of the library does.
     */
    public static AlgorithmicSerializationAdapter register( int adapterId, String providerName )
    {
        // Loads the definitions only once per process; later calls reuse what XMLAlgorithmManager
        // already holds.
        if( !XMLAlgorithmManager.instance().isInitialized() )
            loadDefinitions();

        AlgorithmicSerializationAdapter adapter = new AlgorithmicSerializationAdapter( ( byte ) adapterId );
        adapter.setAlgorithmProvider( XMLAlgorithmManager.instance().getProvider( providerName ) );
        adapter.setIdRequired( true );
        // Registering id 1 again replaces the earlier adapter, so each write switches the provider
        // that the next read uses.
        SerializationManager.instance().addAdapter( adapter );
        return adapter;
    }


    public static byte[] write( String providerName, Object value ) throws Exception
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        SerializationManager.instance().writeData( register( 1, providerName ), value, outputStream, 0 );
        return outputStream.toByteArray();
    }


    public static Object roundTrip( String providerName, Object value ) throws Exception
    {
        // Reads with whichever adapter is registered under the first byte, which write has just
        // set to id 1.
        return SerializationManager.instance().readData( new ByteArrayInputStream( write( providerName, value ) ) );
    }


    /**
     * Compares every declared field, following nested sample objects.
     */
    public static void assertSameFields( Object expected, Object actual ) throws Exception
    {
        // Recursion stops at nulls and at values whose class is not nested in Samples, such as
        // Integer or String, which are compared with equals.
        if( expected == null || actual == null || !expected.getClass().getName().startsWith( Samples.class.getName() ) )
        {
            // Arrays are compared by content, because equals on arrays only compares identity.
            if( expected instanceof byte[] )
                assertArrayEquals( ( byte[] ) expected, ( byte[] ) actual );
            else
                assertEquals( expected, actual );
            return;
        }

        // The classes must match before any field is compared, so a read-back of another type
        // fails here.
        assertEquals( expected.getClass(), actual.getClass() );
        for( Field field : expected.getClass().getDeclaredFields() )
        {
            // Needed to read the private fields, such as label and leaf.
            field.setAccessible( true );
            assertSameFields( field.get( expected ), field.get( actual ) );
        }
    }

}
