package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AlgorithmProvider complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmProvider", propOrder =
{ "algorithmDefinition" })
public class AlgorithmProvider
{

	// The definitions list may be empty; name is the required attribute.
	protected List<AlgorithmDefinition> algorithmDefinition;
	@XmlAttribute(required = true)
	protected String name;

	/**
	 * Gets the value of the algorithmDefinition property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the algorithmDefinition property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlgorithmDefinition().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AlgorithmDefinition }
	 * 
	 * 
	 */
	public List<AlgorithmDefinition> getAlgorithmDefinition()
	{
		// The list is created on first call, so callers get an empty list rather than null and can
		// add to it in place.
		if (algorithmDefinition == null)
			algorithmDefinition = new ArrayList();

		return this.algorithmDefinition;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setName(String value)
	{
		this.name = value;
	}

}
