/*
 * Gson wrapper for the "Paragraph" array of text paragraphs.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ParagraphList implements Serializable
{

	private static final long serialVersionUID = 2218990154708990592L;

	public List<Paragraph> getParagraph()
	{
		// Falls back to an immutable empty list when the array was absent, so adding to the result
		// throws.
		return JavaUtil.safeValue(mParagraph, Collections.<Paragraph>emptyList());
	}

	@SerializedName("Paragraph")
	private List<Paragraph> mParagraph;

	@Override
	public String toString()
	{
		return "ParagraphList [mParagraph=" + mParagraph + "]";
	}
}
