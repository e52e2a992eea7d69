/*
 * Holds a list of attributes read through Gson from the JSON key "Attribute", and is serializable
 * so it can travel with the campaign that holds it.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.browse.model.Attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttributeList implements Serializable {

	private static final long serialVersionUID = -1597862930472078681L;

	/**
	 * Starts as an empty list, which stays in place when the JSON has no "Attribute" key.
	 */
	@Expose
	@SerializedName("Attribute")
	private List<Attribute> mAttribute = new ArrayList<Attribute>();

	/**
	 * 
	 * @return The attribute
	 */
	public List<Attribute> getAttribute() {
		return mAttribute;
	}

	@Override
	public String toString() {
		return "AttributeList [mAttribute=" + mAttribute + "]";
	}

}
