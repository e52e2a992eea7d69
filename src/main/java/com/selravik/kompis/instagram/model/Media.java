/*
 * Maps a media block from Gson: a total post count and a list of nodes. Callers read a capped
 * slice of the nodes, a short label for the count, and a check that every node has a usable
 * thumbnail.
 */
package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a media container for the Instagram API.
 */
public class Media {

    @SerializedName("count")
    private int mCount;

    @SerializedName("nodes")
    @Nullable
    private List<InstagramNode> mNodes;

    @NonNull
    private List<InstagramNode> getNodes() {
        return mNodes == null ? new ArrayList<>() : mNodes;
    }

    @NonNull
    public List<InstagramNode> getNodes(final int limit) {
        // With 12 nodes and a limit of 9, this returns a subList view of the first 9. With 5 nodes
        // it returns the whole list.
        return getNodes().size() <= limit ? getNodes() : getNodes().subList(0, limit);
    }

    @NonNull
    public String round() {
        return Count.round(mCount);
    }

    public boolean isThumbnailsValid() {
        boolean isValid = false;
        // An empty or missing node list counts as invalid rather than trivially valid.
        if(!getNodes().isEmpty()) {
            isValid = true;
            for (final InstagramNode node : getNodes()) {
                if(!node.isThumbnailValid()) {
                    isValid = false;
                    break;
                }
            }
        }
        return isValid;
    }
}
