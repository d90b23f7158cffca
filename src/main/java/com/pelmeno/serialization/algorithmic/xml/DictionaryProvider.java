package com.pelmeno.serialization.algorithmic.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DictionaryProvider complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DictionaryProvider", propOrder =
{ "dictionary" })
public class DictionaryProvider
{

	// This type holds only the dictionary elements and has no attributes.
	protected List<Dictionary> dictionary;

	/**
	 * Gets the value of the dictionary property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the dictionary property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDictionary().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Dictionary }
	 * 
	 * 
	 */
	public List<Dictionary> getDictionary()
	{
		// The list is created on first call, so it is never null even when no dictionary is
		// declared.
		if (dictionary == null)
			dictionary = new ArrayList();

		return this.dictionary;
	}

}
