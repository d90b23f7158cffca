/*
 * JAXB binding for an element whose only content is a name attribute; getName returns null when
 * that attribute is missing.
 */
package com.pelmeno.serialization.algorithmic.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ProviderMapping complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProviderMapping")
public class ProviderMapping
{

	/**
	 * Filled straight from the attribute of the same name.
	 */
	@XmlAttribute
	protected String name;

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

}
