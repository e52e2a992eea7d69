package com.selravik.shared.browse.model;

import com.selravik.kompis.base.browse.model.Attribute;

import java.util.List;

/**
 * Model Class for Attribute Group Filter Listing
 * 
 */
public class AttributeGroup {

	/**
	 * No SerializedName here, so Gson matches the JSON key "mGroupName" literally; renaming the
	 * field changes the wire format.
	 */
	private String mGroupName;

	private List<Attribute> mAttributeList;

	/**
	 * Returns instance of {@link AttributeGroup#mGroupName}
	 * 
	 * @return mGroupName
	 */
	public String getGroupName() {
		return mGroupName;
	}

	/**
	 * Returns instance of {@link AttributeGroup#mAttributeList}
	 * 
	 * @return mAttributeList
	 */
	public List<Attribute> getAttributeList() {
		return mAttributeList;
	}

	/**
	 * Nested attributes print through their own toString, so output grows with the list.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("AttributeGroup ");
		mBuilder.append("[mGroupName=");
		mBuilder.append(mGroupName);
		mBuilder.append(", ");
		mBuilder.append("mAttributeList=");
		mBuilder.append(mAttributeList);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
