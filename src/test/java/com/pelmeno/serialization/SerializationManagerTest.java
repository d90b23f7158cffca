/*
 * Round-trip tests of the whole write and read path through SerializationManager, each picking a
 * provider from the test definitions by name. They check that every member kind comes back equal
 * and that conditions drop the expected parts of a tree. They also check that flags change the
 * written bytes but not the result, that an algorithm leaves its caller's stream open, and the
 * leading id bytes.
 */
package com.pelmeno.serialization;

import static com.pelmeno.serialization.Samples.assertSameFields;
import static com.pelmeno.serialization.Samples.register;
import static com.pelmeno.serialization.Samples.roundTrip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.pelmeno.serialization.Samples.Holder;
import com.pelmeno.serialization.Samples.Node;
import com.pelmeno.serialization.Samples.Point;
import com.pelmeno.serialization.Samples.Primitives;
import com.pelmeno.serialization.algorithmic.SerializationAlgorithm;
import com.pelmeno.serialization.algorithmic.XMLAlgorithmManager;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;

public class SerializationManagerTest
{

    /**
     * When nulls is true, only the primitive fields get values; the wrappers, text, data and the
     * method-backed members keep their null or false defaults.
     */
    private static Primitives primitives( boolean nulls )
    {
        Primitives value = new Primitives();
        value.b = -5;
        value.s = -1234;
        value.i = -123456;
        // A value whose high bits are set, so a write that keeps fewer than eight bytes would not
        // read back equal.
        value.l = Long.MIN_VALUE + 7;
        value.f = -1.5f;
        value.d = Math.PI;
        value.z = true;
        value.c = 'q';
        if( !nulls )
        {
            value.bw = 127;
            value.sw = Short.MAX_VALUE;
            value.iw = Integer.MIN_VALUE;
            value.lw = -9L;
            value.fw = 2.25f;
            value.dw = -0.125;
            value.zw = false;
            value.cw = 'Z';
            // Non-ASCII letters, so a write that kept one byte per character would not read back
            // equal.
            value.text = "h\u00e9llo, w\u00f6rld";
            // Longer than a short can count
            value.data = Arrays.copyOf( new byte[] { 0, -1, 127, -128 }, 40000 );
            value.setLabel( "by method" );
            value.setReady( true );
        }
        return value;
    }


    @Test
    public void classAlgorithmWritesEveryPrimitiveAndWrapper() throws Exception
    {
        Primitives value = primitives( false );
        assertSameFields( value, roundTrip( "core", value ) );
    }


    @Test
    public void nullMembersReadBackAsNull() throws Exception
    {
        Primitives value = primitives( true );
        assertSameFields( value, roundTrip( "core", value ) );
    }


    @Test
    public void binaryTreeReadsConditionsThisMemberAndRecursiveChildren() throws Exception
    {
        // value 200 fails the member condition on name; value -1 fails the class condition.
        Node failing = new Node( -1, "gone", null, null );
        Node tree = new Node( 5, "root", new Node( 200, "big", null, failing ), new Node( 3, "leaf", null, null ) );
        // An is-getter member reads back through its setter, setLeaf.
        tree.right.setLeaf( true );

        Node readBack = ( Node ) roundTrip( "core", tree );

        failing.value = 0;
        // The -1 node is expected to read back as absent, so the expected tree drops it.
        tree.left.right = null;
        // The 200 node keeps its value but reads back without a name.
        tree.left.name = null;
        assertSameFields( tree, readBack );
    }


    @Test
    public void flagsReadBackTheSameObject() throws Exception
    {
        Point point = new Point();
        point.x = -42;
        point.label = "flagged point";

        // Each provider is registered as adapter 1 in turn, and each must give the same Point
        // back.
        for( String provider : new String[] { "compressed", "encrypted", "base64", "allFlags" } )
            assertSameFields( point, roundTrip( provider, point ) );
    }


    @Test
    public void flagsChangeTheWrittenBytes() throws Exception
    {
        Point point = new Point();
        // A long run of one letter, which compression shortens.
        point.label = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
        byte[] plain = Samples.write( "other", point );

        assertNotEquals( plain.length, Samples.write( "compressed", point ).length );
        // Each encrypted part has an IV of its own.
        assertNotEquals( Arrays.toString( Samples.write( "encrypted", point ) ), Arrays.toString( Samples.write( "encrypted", point ) ) );
        // Base64 text holds only its own alphabet after the adapter and algorithm ids.
        byte[] encoded = Samples.write( "base64", point );
        // Offset 3 skips the adapter id byte and the two algorithm id bytes; removing every Base64
        // character and line break from the rest must leave nothing.
        assertEquals( "", new String( encoded, 3, encoded.length - 3 ).replaceAll( "[A-Za-z0-9+/=\\r\\n]", "" ) );
    }


    @Test
    public void algorithmWithFlagsLeavesTheCallersStreamOpen() throws Exception
    {
        Point point = new Point();
        point.x = 5;
        Samples.loadDefinitions();
        // The algorithm is used directly, without an adapter, so no adapter id byte is written.
        SerializationAlgorithm algorithm = XMLAlgorithmManager.instance().getProvider( "compressed" ).getAlgorithm( Point.class );
        Path file = Files.createTempFile( "point", ".bin" );
        try( OutputStream outputStream = Files.newOutputStream( file ) )
        {
            algorithm.writeData( point, outputStream );
            // This write fails if the algorithm closed the file stream.
            outputStream.write( 7 );
        }

        byte[] written = Files.readAllBytes( file );
        Files.delete( file );
        assertEquals( 7, written[written.length - 1] );
        // The algorithm must stop at the end of its own data and leave the trailing 7 unread.
        assertSameFields( point, algorithm.readData( new ByteArrayInputStream( written ) ) );
    }


    @Test
    public void adapterAlgorithmWritesThroughAnotherAdapter() throws Exception
    {
        // Adapter 2 must be registered before the round trip, because the Holder's point is
        // written through it.
        register( 2, "other" );
        Holder holder = new Holder();
        holder.id = 9;
        holder.point = new Point();
        holder.point.x = 77;
        holder.point.label = "through adapter 2";
        holder.note = "after";

        assertSameFields( holder, roundTrip( "core", holder ) );
    }


    @Test
    public void adapterIdAndAlgorithmIdLeadTheStream() throws Exception
    {
        Point point = new Point();
        byte[] written = Samples.write( "other", point );
        // Adapter id 1 comes first, then 0 and 1, which hold the Point algorithm id under "other";
        // XMLAlgorithmManagerTest checks that this id is 1.
        assertArrayEquals( new byte[] { 1, 0, 1 }, new byte[] { written[0], written[1], written[2] } );

        // A null value writes the adapter id alone.
        assertArrayEquals( new byte[] { 1 }, Samples.write( "other", null ) );
        // No adapter is registered under 99.
        assertNull( SerializationManager.instance().getAdapter( ( byte ) 99 ) );
    }

}
