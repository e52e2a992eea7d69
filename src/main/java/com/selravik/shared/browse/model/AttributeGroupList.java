package com.selravik.shared.browse.model;

/**
 * Model Class for Attribute Group List Filter Listing
 * 
 */
public class AttributeGroupList {

	/**
	 * Holds a single group despite the class name; no list of groups is kept here.
	 */
	private AttributeGroup mAttributeGroup;

	/**
	 * Returns instance of {@link AttributeGroupList#mAttributeGroup}
	 * 
	 * @return mAttributeGroup
	 */
	public AttributeGroup getAttributeGroup() {
		return mAttributeGroup;
	}

	/**
	 * A null group prints as "null" instead of failing.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("AttributeGroupList ");
		mBuilder.append("[mAttributeGroup=");
		mBuilder.append(mAttributeGroup);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
