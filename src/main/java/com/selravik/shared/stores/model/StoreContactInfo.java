/*
 * Contact details of a store: a list of contact methods, text paragraphs and a list of links, each
 * read from its own JSON key and returned as stored, or null when absent. Store holds one of
 * these.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.model.LinkList;

import java.io.Serializable;

public class StoreContactInfo implements Serializable {

    private static final long serialVersionUID = -8870261667521233378L;
    
    @SerializedName("StoreContactMethodList")
    private StoreContactMethodList mStoreContactMethodList;
    
    @SerializedName("ParagraphList")
    private ParagraphList mParagraphList;
    @SerializedName("LinkList")
    private LinkList mLinkList;

    @Override
    public String toString() {
        return "StoreContactInfo [mStoreContactMethodList=" + mStoreContactMethodList + "]";
    }
    
    public StoreContactMethodList getStoreContactMethodList() {
        return mStoreContactMethodList;
    }
    
    public ParagraphList getParagraphList() {
        return mParagraphList;
    }
    
    public LinkList getLinkList() { return mLinkList; }
}
