/*
 * JAXB binding for one algorithm definition, read by field access: the class name and numeric id
 * come from attributes, and the algorithm tree comes from the single child element.
 */
package com.pelmeno.serialization.algorithmic.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AlgorithmDefinition complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmDefinition", propOrder =
{ "algorithm" })
public class AlgorithmDefinition
{

	// One algorithm element is the root of the tree used for the class named by className.
	@XmlElement(required = true)
	protected Algorithm algorithm;
	// The class the algorithm applies to, given by its name as text.
	@XmlAttribute(required = true)
	protected String className;
	// A missing attribute leaves the default 0, since JAXB enforces required only during schema
	// validation.
	@XmlAttribute(required = true)
	protected int id;

	/**
	 * Gets the value of the algorithm property.
	 * 
	 * possible object is {@link Algorithm }
	 * 
	 */
	public Algorithm getAlgorithm()
	{
		return algorithm;
	}

	/**
	 * Gets the value of the className property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getClassName()
	{
		return className;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId()
	{
		return id;
	}

}
