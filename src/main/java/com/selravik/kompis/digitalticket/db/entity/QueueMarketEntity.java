/*
 * Holds one queue market as a row of Room's QueueMarket table and, through the @SerializedName
 * keys, as the same record read from JSON by Gson. Every field is final, set once at creation, and
 * read through plain getters. equals and hashCode cover the same seven fields, so markets with
 * equal values are interchangeable as set members or map keys.
 */
package com.selravik.kompis.digitalticket.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Room Entity class
 */
@Entity(tableName = "QueueMarket")
public class QueueMarketEntity {

    /**
     * The market id is the table's primary key, so it identifies a single QueueMarket row.
     */
    @PrimaryKey
    @SerializedName("id")
    @ColumnInfo(name = "MarketId")
    private final int mId;

    @Nullable
    @SerializedName("name")
    @ColumnInfo(name = "Name")
    private final String mName;

    @SerializedName("branchOpen")
    @ColumnInfo(name = "Open")
    private final boolean mQueueOpen;

    @SerializedName("longitudeE6")
    @ColumnInfo(name = "Longitude")
    private final long mLongitude;

    @SerializedName("latitudeE6")
    @ColumnInfo(name = "Latitude")
    private final long mLatitude;

    @SerializedName("openTime")
    @ColumnInfo(name = "OpenTime")
    private final String mOpenTime;

    @SerializedName("closeTime")
    @ColumnInfo(name = "ClosingTime")
    private final String mClosingTime;

    public QueueMarketEntity(final int id, @Nullable final String name, final boolean queueOpen,
            final long longitude, final long latitude, @NonNull final String openTime,
            @NonNull final String closingTime) {
        mId = id;
        mName = name;
        mQueueOpen = queueOpen;
        mLongitude = longitude;
        mLatitude = latitude;
        mOpenTime = openTime;
        mClosingTime = closingTime;
    }

    public int getId() {
        return mId;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    public boolean isQueueOpen() {
        return mQueueOpen;
    }

    public long getLongitude() {
        return mLongitude;
    }

    public long getLatitude() {
        return mLatitude;
    }

    @NonNull
    public String getOpenTime() {
        return mOpenTime;
    }

    @NonNull
    public String getClosingTime() {
        return mClosingTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final QueueMarketEntity that = (QueueMarketEntity) o;

        if (mId != that.mId) {
            return false;
        }
        if (mQueueOpen != that.mQueueOpen) {
            return false;
        }
        if (mLongitude != that.mLongitude) {
            return false;
        }
        if (mLatitude != that.mLatitude) {
            return false;
        }
        // Name is nullable, so it is compared null-safely: two null names count as equal, and one
        // null against a set name does not; the opening and closing times below follow the same
        // rule.
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        if (mOpenTime != null ? !mOpenTime.equals(that.mOpenTime) : that.mOpenTime != null) {
            return false;
        }
        return mClosingTime != null ? mClosingTime.equals(that.
                mClosingTime) : that.mClosingTime
                == null;
    }

    @Override
    public int hashCode() {
        int result = mId;
        // Each field is folded in by multiplying the running result by 31 and adding the field's
        // hash, with a null string adding 0, so markets that are equal under equals always hash
        // alike.
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mQueueOpen ? 1 : 0);
        // A long is folded to an int by XORing its high 32 bits into its low 32 bits; for example
        // 4294967297 (2^32 + 1) becomes 2^32 after the XOR, and the int cast leaves 0.
        result = 31 * result + (int) (mLongitude ^ (mLongitude >>> 32));
        result = 31 * result + (int) (mLatitude ^ (mLatitude >>> 32));
        result = 31 * result + (mOpenTime != null ? mOpenTime.hashCode() : 0);
        result = 31 * result + (mClosingTime != null ? mClosingTime.hashCode() : 0);
        return result;
    }
}
