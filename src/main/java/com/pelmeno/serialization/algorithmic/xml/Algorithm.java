package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Algorithm complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Algorithm", propOrder =
{ "param", "algorithm" })
public class Algorithm
{

	// All param elements must come before the nested algorithm elements, and algorithms can nest
	// to any depth.
	protected List<Parameter> param;
	protected List<Algorithm> algorithm;
	@XmlAttribute(required = true)
	protected String name;
	@XmlAttribute
	protected String type;
	@XmlAttribute(required = true)
	protected String implementation;
	@XmlAttribute
	protected Integer flagSet;
	// The field is named _if because if is a Java keyword; the XML attribute is still "if".
	@XmlAttribute(name = "if")
	protected String _if;
	@XmlAttribute
	protected Boolean isolate;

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
		// The list is created on first access, so this never returns null even when there are no
		// param elements; the field stays null until then.
		if (param == null)
			param = new ArrayList();

		return this.param;
	}

	/**
	 * Gets the value of the algorithm property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the algorithm property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAlgorithm().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Algorithm }
	 * 
	 * 
	 */
	public List<Algorithm> getAlgorithm()
	{
		// Like getParam, this list is created on first access and changes to it are kept.
		if (algorithm == null)
			algorithm = new ArrayList();

		return this.algorithm;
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

	/**
	 * Gets the value of the type property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getType()
	{
		// A missing type attribute reads as "field", and setType(null) brings back that default.
		if (type == null)
			return "field";

		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setType(String value)
	{
		this.type = value;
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
	 * Gets the value of the flagSet property.
	 * 
	 * possible object is {@link Integer }
	 * 
	 */
	public int getFlagSet()
	{
		// A missing flagSet reads as 0, so this getter cannot tell an absent attribute from an
		// explicit 0.
		if (flagSet == null)
			return 0;

		return flagSet;
	}

	/**
	 * Sets the value of the flagSet property.
	 * 
	 * allowed object is {@link Integer }
	 * 
	 */
	public void setFlagSet(Integer value)
	{
		this.flagSet = value;
	}

	/**
	 * Gets the value of the if property.
	 * 
	 * possible object is {@link String }
	 * 
	 */
	public String getIf()
	{
		return _if;
	}

	/**
	 * Sets the value of the if property.
	 * 
	 * allowed object is {@link String }
	 * 
	 */
	public void setIf(String value)
	{
		this._if = value;
	}

	/**
	 * Gets the value of the isolate property.
	 * 
	 * possible object is {@link Boolean }
	 * 
	 */
	public boolean isIsolate()
	{
		// A missing isolate reads as false, so absent and explicit false look the same here.
		if (isolate == null)
			return false;

		return isolate;
	}

	/**
	 * Sets the value of the isolate property.
	 * 
	 * allowed object is {@link Boolean }
	 * 
	 */
	public void setIsolate(Boolean value)
	{
		this.isolate = value;
	}

}
