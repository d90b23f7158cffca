/*
 * Builds SerializationAlgorithm instances on demand from one JAXB AlgorithmProvider definition.
 * Each lookup, by class or by id, scans the definitions in order and builds a fresh algorithm tree
 * from the first match using reflection. Child algorithms are built recursively for the class
 * itself or for its declared fields and methods. Any failure is printed and the lookup returns
 * null, which the adapter turns into an IOException.
 */
package com.pelmeno.serialization.algorithmic;

import com.pelmeno.serialization.algorithmic.xml.Algorithm;
import com.pelmeno.serialization.algorithmic.xml.AlgorithmDefinition;
import com.pelmeno.serialization.algorithmic.xml.AlgorithmProvider;
import com.pelmeno.serialization.algorithmic.xml.Parameter;
import com.pelmeno.serialization.textComp.DictionaryProvider;

import java.lang.reflect.Constructor;

public class XMLAlgorithmProvider implements SerializationAlgorithmProvider
{

    private AlgorithmProvider algorithmProvider;

    
    public XMLAlgorithmProvider( AlgorithmProvider algorithmProvider )
    {
        this.algorithmProvider = algorithmProvider;
    }


    @Override
    public SerializationAlgorithm getAlgorithm( Class objectClass )
    {
        try
        {
            // The match is on the exact class name, so a subclass of a configured class finds no
            // definition.
            for( AlgorithmDefinition aDef: algorithmProvider.getAlgorithmDefinition() )
                if( aDef.getClassName().equals( objectClass.getName() ) )
                    return createAlgorithm( aDef );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }

    
    public SerializationAlgorithm getAlgorithm( int algorithmId )
    {
        try
        {
            for( AlgorithmDefinition aDef: algorithmProvider.getAlgorithmDefinition() )
                if( aDef.getId() == algorithmId )
                    return createAlgorithm( aDef );
        } catch( Exception e )
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    
    
    private SerializationAlgorithm createAlgorithm( AlgorithmDefinition algorithmDefinition ) throws Exception
    {
        // The class named in the definition becomes the target class of the top-level algorithm.
        Class fieldClass = Class.forName( algorithmDefinition.getClassName() );
        return createAlgorithm( algorithmDefinition.getAlgorithm(), fieldClass, algorithmDefinition.getId() );
    }
    

    private SerializationAlgorithm createAlgorithm( Algorithm currentAlgorithm, Class fieldClass, int algorithmId ) throws Exception
    {
        Class algorithmClass = Class.forName( currentAlgorithm.getImplementation() );
        // getConstructor only finds public constructors, so each implementation needs a public
        // (Class, int, String, int, boolean) constructor.
        Constructor algorithmConstructor = algorithmClass.getConstructor( new Class [] { Class.class, int.class, String.class, int.class, boolean.class } );
        
        StringBuffer stringBuffer = new StringBuffer();
        
        for( Parameter currentParameter : currentAlgorithm.getParam() )
        {
            // Parameters are encoded as "name=value|" pairs; for example, a=1 and b=2 give
            // "a=1|b=2|", and no parameters give "".
            stringBuffer.append( currentParameter.getName() ).append( "=" ).append( currentParameter.getValue() ).append( "|" );
        }
        
        // The constructor receives the target class, the definition id, the encoded parameters,
        // the flag set and the isolate flag. Nested algorithms receive the same id as their
        // top-level algorithm.
        SerializationAlgorithm serializationAlgorithm = (SerializationAlgorithm) algorithmConstructor.newInstance( new Object[] { fieldClass, algorithmId,stringBuffer.toString(), currentAlgorithm.getFlagSet(), currentAlgorithm.isIsolate() } );
        serializationAlgorithm.setAlgorithmProvider( this );
        // The condition comes from the algorithm's "if" value.
        serializationAlgorithm.setCondition( currentAlgorithm.getIf() );
        
        for( Algorithm useAlgorithm : currentAlgorithm.getAlgorithm() )
        {
            // A child named "this" is built for the same target class, so it applies to the object
            // itself rather than to a member.
            if( useAlgorithm.getName().equals( "this" ) )
            {
                serializationAlgorithm.addAlgorithm( useAlgorithm.getName(), createAlgorithm( useAlgorithm, fieldClass, algorithmId ), useAlgorithm.getType() );
            }
            else if( useAlgorithm.getType().equals( SerializationAlgorithm.TYPE_FIELD ) )
            {
                // getDeclaredField sees only fields declared on that exact class, not inherited
                // ones. A missing field throws, and the whole lookup returns null.
                serializationAlgorithm.addAlgorithm( useAlgorithm.getName(), createAlgorithm( useAlgorithm, fieldClass.getDeclaredField( useAlgorithm.getName() ).getType(), algorithmId ), useAlgorithm.getType() );
            }            
            else
            {
                // Every type other than "field" is handled as a zero-argument declared method, and
                // its return type becomes the child's target class.
                serializationAlgorithm.addAlgorithm( useAlgorithm.getName(), createAlgorithm( useAlgorithm, fieldClass.getDeclaredMethod( useAlgorithm.getName() ).getReturnType(), algorithmId ), useAlgorithm.getType() );
            }
        }

        return serializationAlgorithm;
    }


    public DictionaryProvider getDictionaryProvider()
    {
        // Dictionaries come from the shared manager, not from this provider's definition.
        return XMLAlgorithmManager.instance().getDictionaryProvider();
    }

    
}
