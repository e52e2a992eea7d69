/*
 * One answer choice of a survey notification, filled by Gson and parceled inside
 * NotificationModel's option list. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.brabevel.core.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SurveyOption implements Parcelable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("text")
    private String text;
    @SerializedName("type")
    @Nullable
    private String type;
    @SerializedName("allowBlank")
    @Nullable
    private Boolean allowBlank;

    /**
     * No-argument constructor for Gson; fields stay null until Gson fills them.
     */
    public SurveyOption() {
    }

    public String getText() {
        return text;
    }

    public Integer getId() {
        return id;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public Boolean getAllowBlank() {
        return allowBlank;
    }

    /**
     * Reads id, text, type and allowBlank in the order writeToParcel wrote them; the nullable
     * values go through readValue, so a null is restored as null.
     */
    protected SurveyOption(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        text = in.readString();
        type = (String) in.readValue(String.class.getClassLoader());
        allowBlank = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        // text uses writeString, which also accepts null.
        dest.writeString(text);
        dest.writeValue(type);
        dest.writeValue(allowBlank);
    }

    public static final Parcelable.Creator<SurveyOption> CREATOR = new Parcelable.Creator<SurveyOption>() {
        @Override
        public SurveyOption createFromParcel(Parcel in) {
            return new SurveyOption(in);
        }

        @Override
        public SurveyOption[] newArray(int size) {
            return new SurveyOption[size];
        }
    };
}
