/*
 * Holds one text paragraph read from JSON.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paragraph implements Serializable
{
	private static final long serialVersionUID = -211906150626879944L;

	@SerializedName("ParagraphText")
	String mParagraphText;

	public String getParagraphText()
	{
		return mParagraphText;
	}
}
