/*
 * Round-trips objects whose isolated members sit between plain `before` and `after` fields. If an
 * isolated member were read with the wrong length, the fields after it would come back wrong.
 */
package com.pelmeno.serialization.algorithmic.spi;

import static com.pelmeno.serialization.Samples.assertSameFields;
import static com.pelmeno.serialization.Samples.roundTrip;

import com.pelmeno.serialization.Samples.IsolatedBits;
import com.pelmeno.serialization.Samples.IsolatedShapes;
import com.pelmeno.serialization.Samples.Point;

import org.junit.Test;

public class IsolationTest
{

    private static Point point( int x, String label )
    {
        Point point = new Point();
        point.x = x;
        point.label = label;
        return point;
    }


    @Test
    public void bitBasedMembersIsolatedWithAndWithoutFlags() throws Exception
    {
        IsolatedBits value = new IsolatedBits();
        value.before = 7;
        // Mixes negative, large and all-ones values, and a capitalised word, across the
        // differently flagged members.
        value.plain = -123456;
        value.packed = 98765;
        value.secured = "Walking";
        value.after = -1;

        assertSameFields( value, roundTrip( "core", value ) );
    }


    @Test
    public void byteBasedMembersIsolatedInsideAnIsolatedClassWithFlags() throws Exception
    {
        IsolatedShapes value = new IsolatedShapes();
        value.before = "before";
        value.plain = point( -3, "plain" );
        value.packed = point( 1000, "packed" );
        // Zero and a null label check that empty content inside an isolated member still reads
        // back in place.
        value.secured = point( 0, null );
        value.after = "after";

        assertSameFields( value, roundTrip( "core", value ) );
    }

}
