/*
 * Top-level request body, serialized as {"requests":[...]} with each request nested below it.
 * Unlike the other classes here, its toString does not log the JSON.
 */
package com.selravik.vision.productsearch;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

public class ProductSearchServiceBody {
    @Expose @SerializedName("requests") private @SuppressFBWarnings("URF_UNREAD_FIELD") List<ProductSearchRequest> mRequests;

    /**
     * Stores the caller's list reference, so changes to that list before serialization show up in
     * the body.
     */
    public void setRequests(@NonNull List<ProductSearchRequest> requests) {
        mRequests = requests;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        return json;
    }
}
