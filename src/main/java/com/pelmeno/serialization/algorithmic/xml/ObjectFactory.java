package com.pelmeno.serialization.algorithmic.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.pelmeno.serialization.algorithmic.xml package. <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * The namespace is empty, so the root element algorithmDefinitions is unqualified.
	 */
	private final static QName _AlgorithmDefinitions_QNAME = new QName("", "algorithmDefinitions");

	public ObjectFactory()
	{
	}

	/**
	 * Each factory method returns a new empty instance, and its lists are created only when first
	 * accessed.
	 */
	public Dictionary createDictionary()
	{
		return new Dictionary();
	}

	public Algorithm createAlgorithm()
	{
		return new Algorithm();
	}

	public Parameter createParameter()
	{
		return new Parameter();
	}

	public AlgorithmCollection createAlgorithmCollection()
	{
		return new AlgorithmCollection();
	}

	public AlgorithmProvider createAlgorithmProvider()
	{
		return new AlgorithmProvider();
	}

	public CollectionProvider createCollectionProvider()
	{
		return new CollectionProvider();
	}

	public DictionaryProvider createDictionaryProvider()
	{
		return new DictionaryProvider();
	}

	public AlgorithmDefinition createAlgorithmDefinition()
	{
		return new AlgorithmDefinition();
	}

	public ProviderMapping createProviderMapping()
	{
		return new ProviderMapping();
	}

	public AlgorithmDefinitions createAlgorithmDefinitions()
	{
		return new AlgorithmDefinitions();
	}

	/**
	 * This overload wraps an instance as the root element, while the no-argument form returns a
	 * bare object. The null scope marks the element as globally declared.
	 */
	@XmlElementDecl(namespace = "", name = "algorithmDefinitions")
	public JAXBElement<AlgorithmDefinitions> createAlgorithmDefinitions(AlgorithmDefinitions value)
	{
		return new JAXBElement(_AlgorithmDefinitions_QNAME, AlgorithmDefinitions.class, null, value);
	}

}
