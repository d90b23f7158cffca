/*
 * Loads the algorithm definitions, registers one adapter bound to the "example" provider, then
 * writes a Person into memory and reads it back through SerializationManager. The definitions must
 * be loaded before getProvider is called, and the adapter must be registered before readData,
 * which finds it by the id byte at the start of the stream.
 */
package example;

import com.pelmeno.serialization.SerializationManager;
import com.pelmeno.serialization.algorithmic.AlgorithmicSerializationAdapter;
import com.pelmeno.serialization.algorithmic.XMLAlgorithmManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads example/definitions.xml, writes one Person through the manager and reads it back.
 */
public class Example
{

    public static void main( String[] args ) throws Exception
    {
        // The first argument, when given, replaces the default definitions path;
        // try-with-resources closes the stream once loading ends.
        try( InputStream definitions = new FileInputStream( args.length > 0 ? args[0] : "example/definitions.xml" ) )
        {
            XMLAlgorithmManager.instance().initializeAlgorithms( definitions );
        }

        AlgorithmicSerializationAdapter adapter = new AlgorithmicSerializationAdapter( ( byte ) 1 );
        adapter.setAlgorithmProvider( XMLAlgorithmManager.instance().getProvider( "example" ) );
        // Makes the adapter write its id 1 first, which is the byte readData looks up.
        adapter.setIdRequired( true );
        SerializationManager.instance().addAdapter( adapter );

        Person person = new Person( "Ada", 36, true );
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        SerializationManager.instance().writeData( adapter, person, outputStream, 0 );

        Object readBack = SerializationManager.instance().readData( new ByteArrayInputStream( outputStream.toByteArray() ) );

        System.out.println( "written:   " + person );
        System.out.println( "read back: " + readBack );
        System.out.println( "bytes:     " + outputStream.size() );
    }

}
