/*
 * Checks that XMLAlgorithmManager recovers from a malformed document and then answers provider,
 * algorithm, collection and dictionary lookups from the test definitions.
 */
package com.pelmeno.serialization.algorithmic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmeno.serialization.Samples;
import com.pelmeno.serialization.Samples.Point;
import com.pelmeno.serialization.textComp.Dictionary;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XMLAlgorithmManagerTest
{

    @Test
    public void loadsProvidersCollectionsAndDictionariesAfterAMalformedDocument()
    {
        XMLAlgorithmManager manager = XMLAlgorithmManager.instance();
        // The truncated document must leave isInitialized false.
        manager.initializeAlgorithms( new ByteArrayInputStream( "<algorithmDefinitions><algorithmProvider".getBytes() ) );
        assertFalse( manager.isInitialized() );

        // Loading the valid definitions afterwards must still succeed.
        Samples.loadDefinitions();
        assertTrue( manager.isInitialized() );

        assertEquals( 1, manager.getProvider( "other" ).getAlgorithm( Point.class ).getId() );
        assertNotNull( manager.getProvider( "core" ).getAlgorithm( 30 ) );
        // Algorithm ids are matched exactly: 30 exists and 31 does not.
        assertNull( manager.getProvider( "core" ).getAlgorithm( 31 ) );
        assertNull( manager.getProvider( "missing" ) );
        // A collection returns provider names, and they are compared here in order.
        assertEquals( asList( "core", "other" ), manager.getCollection( "all" ) );

        Dictionary plain = manager.getDictionaryProvider().getDictionary( 1 );
        assertEquals( 1, plain.getId( "walk" ) );
        assertEquals( 3, plain.getId( "ab-cd" ) );
        // An entry marked with '-' becomes a suffix and never gets an id.
        assertEquals( -1, plain.getId( "-ing" ) );

        // The second dictionary starts with a fieldDelimiter, and a second one closes its first
        // sub-dictionary.
        Dictionary delimited = manager.getDictionaryProvider().getDictionary( 2 );
        assertEquals( 2, delimited.getDictionaryCount() );
        // Sub-dictionaries are numbered from 1, and the values inside them from 0.
        assertEquals( "green", delimited.getDictionary( 1 ).getValue( 1 ) );
        assertEquals( "blue", delimited.getDictionary( 2 ).getValue( 0 ) );
        // Only two dictionaries are defined, so id 3 gives null.
        assertNull( manager.getDictionaryProvider().getDictionary( 3 ) );
    }

}
