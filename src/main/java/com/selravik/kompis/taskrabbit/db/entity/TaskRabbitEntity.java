/*
 * Immutable Room row that stores one link URL and one image URL per store, keyed by the store id.
 * Both value equality and the hash code are computed over all three fields.
 */
package com.selravik.kompis.taskrabbit.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TaskRabbitEntity {

    /**
     * The store id is the primary key, so a store has at most one row, and writing the same id
     * again targets the existing row.
     */
    @PrimaryKey
    @ColumnInfo(name = "store_id")
    @NonNull
    private final String mStoreId;

    @ColumnInfo(name = "link_url")
    private final String mLinkUrl;

    @ColumnInfo(name = "image_url")
    private final String mImageUrl;

    public TaskRabbitEntity(@NonNull String storeId, String linkUrl, String imageUrl) {
        this.mStoreId = storeId;
        this.mLinkUrl = linkUrl;
        this.mImageUrl = imageUrl;
    }

    @NonNull
    public String getStoreId() {
        return mStoreId;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public String toString() {
        return "TaskRabbitEntity{" +
            "mStoreId='" + mStoreId + '\'' +
            ", mLinkUrl='" + mLinkUrl + '\'' +
            ", mImageUrl='" + mImageUrl + '\'' +
            '}';
    }

    /**
     * Two entities are equal only when the store id and both URLs all match. A refreshed row with
     * a changed URL is therefore unequal to the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TaskRabbitEntity entity = (TaskRabbitEntity) o;

        if (!mStoreId.equals(entity.mStoreId)) {
            return false;
        }
        if (!mLinkUrl.equals(entity.mLinkUrl)) {
            return false;
        }
        return mImageUrl.equals(entity.mImageUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with the usual 31 multiplier, so equal entities
        // produce equal hashes.
        int result = mStoreId.hashCode();
        result = 31 * result + mLinkUrl.hashCode();
        result = 31 * result + mImageUrl.hashCode();
        return result;
    }
}
