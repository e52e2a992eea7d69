/*
 * Pairs an icon type with an icon URL. Gson's SerializedName maps the JSON keys iconType and
 * iconUrl onto the m-prefixed fields, so renaming the fields does not change the JSON names.
 */
package com.selravik.shared.config.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SocialIconList implements Serializable 
{ 
	
	@SerializedName("iconType")
	private String mIconType ;
	@SerializedName("iconUrl")
	private String mIconUrl ;
	
	public String getIconType() {
		return mIconType;
	}
	public void setIconType(String mIconType) {
		this.mIconType = mIconType;
	}
	public String getIconUrl() {
		return mIconUrl;
	}
	public void setIconUrl(String mIconUrl) {
		this.mIconUrl = mIconUrl;
	}
	

}
