package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AlgorithmDefinitions complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmDefinitions", propOrder =
{ "dictionaryProvider", "collectionProvider", "algorithmProvider" })
public class AlgorithmDefinitions
{

	// Children must come in this order: at most one dictionaryProvider, at most one
	// collectionProvider, then any number of algorithmProvider elements.
	protected DictionaryProvider dictionaryProvider;
	protected CollectionProvider collectionProvider;
	protected List<AlgorithmProvider> algorithmProvider;

	/**
	 * Gets the value of the dictionaryProvider property.
	 * 
	 * possible object is {@link DictionaryProvider }
	 * 
	 */
	public DictionaryProvider getDictionaryProvider()
	{
		// Returns null when there is no dictionaryProvider element, so callers must check.
		return dictionaryProvider;
	}

	/**
	 * Sets the value of the dictionaryProvider property.
	 * 
	 * allowed object is {@link DictionaryProvider }
	 * 
	 */
	public void setDictionaryProvider(DictionaryProvider value)
	{
		this.dictionaryProvider = value;
	}

	/**
	 * Gets the value of the collectionProvider property.
	 * 
	 * possible object is {@link CollectionProvider }
	 * 
	 */
	public CollectionProvider getCollectionProvider()
	{
		// Also null when there is no collectionProvider element.
		return collectionProvider;
	}

	/**
	 * Sets the value of the collectionProvider property.
	 * 
	 * allowed object is {@link CollectionProvider }
	 * 
	 */
	public void setCollectionProvider(CollectionProvider value)
	{
		this.collectionProvider = value;
	}

	/**
	 * Gets the value of the algorithmProvider property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the algorithmProvider property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlgorithmProvider().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AlgorithmProvider }
	 * 
	 * 
	 */
	public List<AlgorithmProvider> getAlgorithmProvider()
	{
		// Unlike the two single providers, this list is never returned as null.
		if (algorithmProvider == null)
			algorithmProvider = new ArrayList();

		return this.algorithmProvider;
	}

}
