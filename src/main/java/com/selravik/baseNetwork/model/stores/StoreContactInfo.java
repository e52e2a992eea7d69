/*
 * Groups a store's contact data: a list of contact methods, a paragraph list and a link list. Each
 * is read by Gson and returned as is.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.model.LinkList;

import java.io.Serializable;

public class StoreContactInfo implements Serializable {

    private static final long           serialVersionUID = -8870261667521233378L;

    @SerializedName("StoreContactMethodList")
    private StoreContactMethodList      mStoreContactMethodList;

    @SerializedName("ParagraphList")
    private ParagraphList mParagraphList;

    @SerializedName("LinkList")
    private LinkList mLinkList;


    public StoreContactMethodList getStoreContactMethodList() {
        return mStoreContactMethodList;
    }


    public ParagraphList getParagraphList() {
        return mParagraphList;
    }

    public LinkList getLinkList() {
        return mLinkList;
    }

    @Override
    public String toString() {
        // Only the contact methods are printed; the paragraph list and link list are left out of
        // this string.
        return "StoreContactInfo [mStoreContactMethodList=" + mStoreContactMethodList + "]";
    }

}
