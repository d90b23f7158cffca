package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CollectionProvider complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CollectionProvider", propOrder =
{ "algorithmCollection" })
public class CollectionProvider
{

	// This type has no attributes and only wraps algorithmCollection elements.
	protected List<AlgorithmCollection> algorithmCollection;

	/**
	 * Gets the value of the algorithmCollection property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the algorithmCollection property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlgorithmCollection().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AlgorithmCollection }
	 * 
	 * 
	 */
	public List<AlgorithmCollection> getAlgorithmCollection()
	{
		// The list is created on first call, so a section with no collections gives an empty list
		// rather than null.
		if (algorithmCollection == null)
			algorithmCollection = new ArrayList();

		return this.algorithmCollection;
	}

}
