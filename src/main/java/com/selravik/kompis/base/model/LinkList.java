/*
 * Gson wrapper around the JSON "Link" array, holding Link objects.
 */
package com.selravik.kompis.base.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkList implements Serializable
{
	private static final long serialVersionUID = -2779510650884333107L;

	@SerializedName("Link")
	@Expose
	private List<Link> mLinks = new ArrayList<Link>();

	/**
	 * Returns the stored list itself, so changes through it alter this object.
	 */
	public List<Link> getLink()
	{
		return mLinks;
	}

	@Override
	public String toString()
	{
		return "LinkList [mLinks=" + mLinks + "]";
	}

}
