package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Dictionary complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Dictionary", propOrder =
{ "param" })
public class Dictionary
{

	protected List<Parameter> param;
	@XmlAttribute(required = true)
	protected int id;
	@XmlAttribute(required = true)
	protected String implementation;
	// name is optional and may be null, while id and implementation are required.
	@XmlAttribute
	protected String name;

	/**
	 * Gets the value of the param property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the param property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParam().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Parameter }
	 * 
	 * 
	 */
	public List<Parameter> getParam()
	{
		// The list is created on first access, so it is never null, and changes to it are kept in
		// this object.
		if (param == null)
			param = new ArrayList();

		return this.param;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 */
	public void setId(int value)
	{
		this.id = value;
	}

	/**
	 * Gets the value of the implementation property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getImplementation()
	{
		return implementation;
	}

	/**
	 * Sets the value of the implementation property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setImplementation(String value)
	{
		this.implementation = value;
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
