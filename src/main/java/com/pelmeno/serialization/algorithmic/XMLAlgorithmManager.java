/*
 * Holds one process-wide configuration that is read from an XML algorithm-definition document
 * through JAXB. initializeAlgorithms must run first: it resets the state, unmarshals the document
 * and fills a map of named providers, a map of named collections (lists of provider names) and a
 * shared dictionary provider. The getters only read those maps afterwards. XMLAlgorithmProvider
 * reaches back through instance() to get the shared dictionary provider.
 */
package com.pelmeno.serialization.algorithmic;

import com.pelmeno.serialization.algorithmic.xml.AlgorithmCollection;
import com.pelmeno.serialization.algorithmic.xml.AlgorithmDefinitions;
import com.pelmeno.serialization.algorithmic.xml.AlgorithmProvider;
import com.pelmeno.serialization.algorithmic.xml.ProviderMapping;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

public class XMLAlgorithmManager
{

    /**
     * The single instance is created eagerly when the class loads.
     */
    private static final XMLAlgorithmManager singleton = new XMLAlgorithmManager();
    /**
     * The JAXB context path is the "xml" sub-package of this package, where AlgorithmDefinitions
     * and the other bound classes live.
     */
    private static final String XML_PACKAGE = XMLAlgorithmManager.class.getPackage().getName()+".xml";
    
    /**
     * The context is built lazily on the first initialization and reused by later calls.
     */
    private JAXBContext jc = null; 
    private AlgorithmDefinitions algorithmDefinitions = null;
    private Map<String, XMLAlgorithmProvider> providerMap = new HashMap<String, XMLAlgorithmProvider>( 10 );
    private Map<String, List<String>> algorithmCollectionMap = new HashMap<String, List<String>>( 10 );
    private XMLDictionaryProvider dictionaryProvider;
    private boolean initialized = false;
    
    
    public static final XMLAlgorithmManager instance()
    {
        return singleton;
    }
    
    
    private XMLAlgorithmManager()
    {
    }
    
    
    public boolean isInitialized()
    {
        return initialized;
    }
    
    public void initializeAlgorithms( InputStream inputStream )
    {
        // The collection map is not cleared here, so collections from an earlier call stay, and an
        // entry with the same name replaces the old one.
        providerMap.clear();
        dictionaryProvider = null;
        algorithmDefinitions = null;
        initialized = false;
        
        
        try
        {
            if( jc == null )
            {
                jc = JAXBContext.newInstance( XML_PACKAGE );
            }
            
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            // DTD processing and external entities are turned off, so the parsed document cannot
            // expand declared entities or pull in outside resources.
            xmlInputFactory.setProperty( XMLInputFactory.SUPPORT_DTD, false );
            xmlInputFactory.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
            // The cast assumes the root element wraps an AlgorithmDefinitions. Any other root
            // fails with a ClassCastException, which is caught below.
            JAXBElement<AlgorithmDefinitions> rootElement = (JAXBElement<AlgorithmDefinitions>) unmarshaller.unmarshal( xmlInputFactory.createXMLStreamReader( inputStream ) );
            algorithmDefinitions = rootElement.getValue();

            for( AlgorithmProvider provider : algorithmDefinitions.getAlgorithmProvider() )
            {
                // If two providers share a name, the later one replaces the earlier one.
                providerMap.put( provider.getName(), new XMLAlgorithmProvider( provider ) );                
            }
            
            // The collection section is optional, so both levels are checked for null before
            // iterating.
            if( algorithmDefinitions.getCollectionProvider() != null && algorithmDefinitions.getCollectionProvider().getAlgorithmCollection() != null )
            {
                for( AlgorithmCollection algorithmCollection : algorithmDefinitions.getCollectionProvider().getAlgorithmCollection() )
                {
                    List<String> providerList = new ArrayList<String>( 5 );
                    for( ProviderMapping providerMapping : algorithmCollection.getProvider() )
                    {
                        providerList.add( providerMapping.getName() );
                    }
                    
                    algorithmCollectionMap.put( algorithmCollection.getName(), providerList );
                }               
            }
            
            dictionaryProvider = new XMLDictionaryProvider( algorithmDefinitions.getDictionaryProvider() );
            
            // Set only after every step succeeds. A failure is printed and leaves this false.
            initialized = true;
        }
        catch( Exception e )
        {
            // After a failure the maps may be partly filled while initialized stays false.
            e.printStackTrace();
        }
        
    }
    
    
    
    public List<String> getCollection( String collectionName )
    {
        // Returns null for an unknown collection name.
        return algorithmCollectionMap.get( collectionName );
    }
    
    
    public XMLAlgorithmProvider getProvider( String providerName )
    {
        return providerMap.get( providerName );
    }
    
    
    public XMLDictionaryProvider getDictionaryProvider()
    {
        return dictionaryProvider;
    }
    
    
}
