/*
 * JAXB binding for a name and value pair, read from two attributes of one element and both kept as
 * text.
 */
package com.pelmeno.serialization.algorithmic.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Parameter complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Parameter")
public class Parameter
{

	/**
	 * Neither attribute is marked required, so either getter returns null when its attribute is
	 * absent.
	 */
	@XmlAttribute
	protected String name;
	@XmlAttribute
	protected String value;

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
	 * Gets the value of the value property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getValue()
	{
		return value;
	}

}
