package com.selravik.kompis.base.filter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 *model class for Category Filter
 */
public class CategoryFilter implements Serializable {


    private static final long serialVersionUID = -6580472792395347064L;

    /**
     *Category Name
     */
    @SerializedName("CategoryName")
    private String mCategoryName;
    
    /**
     *No: of matched items
     */
    @SerializedName("MatchCount")
    private String mMatchCount;

    /**
     *category code
     */
    @SerializedName("Code")
    private  String mCode;

    
    
    /**
     * MatchCount is not set here and stays null.
     */
    public CategoryFilter(String mCategoryName, String mCode) {
		super();
		this.mCategoryName = mCategoryName;
		this.mCode = mCode;
	}

	/**
     *Returns name of Category present in the Category List
     */
    public String getCategoryName() {
        // Null comes back as "" so callers never get a null name.
        return mCategoryName == null ? "" : mCategoryName;
    }


    /**
     *Returns category code
     */
    public String getCode() {
        // Null comes back as "" as well.
        return mCode == null ? "" : mCode;
    }




}
