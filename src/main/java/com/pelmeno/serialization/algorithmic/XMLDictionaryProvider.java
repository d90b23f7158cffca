/*
 * Builds Dictionary implementations once, at construction, from the XML dictionary definitions and
 * keys them by id. Each definition's parameters are joined into one delimited string. That string
 * goes to the implementation's String constructor, and then initializeDictionary is called.
 */
package com.pelmeno.serialization.algorithmic;

import com.pelmeno.serialization.algorithmic.xml.Parameter;
import com.pelmeno.serialization.textComp.Dictionary;
import com.pelmeno.serialization.textComp.DictionaryProvider;

import java.util.HashMap;
import java.util.Map;

public class XMLDictionaryProvider implements DictionaryProvider
{

    private Map<Integer, Dictionary> dictionaryMap = new HashMap<Integer, Dictionary>( 10 );
    /**
     * A parameter with this name changes the delimiter instead of adding a word.
     */
    private static final String DELIMITER_NAME = "fieldDelimiter";
    
    
    public XMLDictionaryProvider( com.pelmeno.serialization.algorithmic.xml.DictionaryProvider dictionaryProvider )
    {
        try
        {
            for( com.pelmeno.serialization.algorithmic.xml.Dictionary dictionaryDefinition : dictionaryProvider.getDictionary() )
            {
                // Builds the delimited word list handed to the dictionary implementation
                StringBuffer stringBuffer = new StringBuffer();
                // The delimiter starts as ":". With words x and y the result is ":x:y:". With
                // fieldDelimiter "," first and then x and y, the delimiter parameter appends ":"
                // and switches to ",", which gives ":x,y,".
                String delimiterString = ":";
                int fieldCounter = 0;
                
                for( Parameter currentParameter : dictionaryDefinition.getParam() )
                {
                    if( currentParameter.getName().equals( DELIMITER_NAME ) )
                    {
                        stringBuffer.append( delimiterString );
                        delimiterString = currentParameter.getValue();
                    }
                    else
                    {
                        // The leading delimiter is added only when the very first parameter is a
                        // word, because the counter also counts delimiter parameters.
                        if( fieldCounter == 0 )
                        {
                            stringBuffer.append( delimiterString );
                        }

                        stringBuffer.append( currentParameter.getValue() ).append( delimiterString );
                    }
                    fieldCounter++;
                }
                
                // The implementation needs a public constructor taking one String.
                Dictionary localDictionary = (Dictionary) Class.forName( dictionaryDefinition.getImplementation() ).getConstructor( String.class ).newInstance( stringBuffer.toString() );
                localDictionary.initializeDictionary();
                dictionaryMap.put( dictionaryDefinition.getId(), localDictionary );
            }
        }
        catch( Exception e )
        {
            // A failure stops the remaining definitions, but dictionaries built before it stay in
            // the map.
            e.printStackTrace();
        }
    }



    @Override
    public Dictionary getDictionary( int dictionaryId )
    {
        // Returns null for an id with no dictionary.
        return dictionaryMap.get( dictionaryId );
    }

}
