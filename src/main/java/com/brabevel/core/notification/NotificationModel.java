/*
 * Notification content that Gson fills from JSON keys and that Android passes between components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because the parcel carries no field names. CREATOR is the entry point Android uses
 * to rebuild instances. Survey notifications carry SurveyOption items, which are parceled through
 * their own CREATOR, while enums travel as ordinals and the nullable Boolean as a three-state int.
 */
package com.brabevel.core.notification;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class NotificationModel implements Parcelable {

    @SerializedName("id")
    private Integer id;
    /**
     * The JSON key title fills the subject field, and getSubject returns it.
     */
    @SerializedName("title")
    private String subject;
    @SerializedName("body")
    private String body;
    @SerializedName("imageURL")
    private String imageUrl;
    @SerializedName("webURL")
    private String webUrl;
    @SerializedName("category")
    private Category category;
    @SerializedName("type")
    private Type type;
    @SerializedName("sound")
    private String sound;
    @SerializedName("badge")
    private String badge;

    @SerializedName("dueDate")
    private String dueDate;
    @SerializedName("isResponseMandatory")
    @Nullable
    private Boolean isResponseMandatory;
    @SerializedName("options")
    @Nullable
    private List<SurveyOption> surveyOptions;

    @SerializedName(value = "extraData")
    @Nullable
    private String extras;


    public NotificationModel(Integer id, String subject, String body, String imageUrl, String webUrl, Category category, Type type, String sound, String badge, String dueDate, @Nullable Boolean isResponseMandatory, @Nullable List<SurveyOption> surveyOptions, @Nullable String extras) {
        this.id = id;
        this.subject = subject;
        this.body = body;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
        this.category = category;
        this.type = type;
        this.sound = sound;
        this.badge = badge;
        this.dueDate = dueDate;
        this.isResponseMandatory = isResponseMandatory;
        this.surveyOptions = surveyOptions;
        this.extras = extras;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a change to one side must be
     * mirrored in the other, or later values are read from the wrong position.
     */
    protected NotificationModel(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        subject = in.readString();
        body = in.readString();
        imageUrl = in.readString();
        webUrl = in.readString();
        int tmpCategory = in.readInt();
        // -1 marks a null category; any other value indexes Category.values(), so it only holds
        // against the constant order the writer used.
        category = tmpCategory == -1 ? null : Category.values()[tmpCategory];
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : Type.values()[tmpType];
        sound = in.readString();
        badge = in.readString();
        dueDate = (String) in.readValue(String.class.getClassLoader());
        int tmpIsResponseMandatory = in.readInt();
        // Three-state decode: -1 gives null, 1 gives true, and any other value (0 from the writer)
        // gives false.
        isResponseMandatory = tmpIsResponseMandatory == -1 ? null : tmpIsResponseMandatory == 1;
        // Rebuilds the option list with SurveyOption.CREATOR; a list written as null comes back as
        // null.
        surveyOptions = in.createTypedArrayList(SurveyOption.CREATOR);
        extras = in.readString();
    }

    public String getDueDate() {
        return dueDate;
    }

    @Nullable
    public Boolean getIsResponseMandatory() {
        return isResponseMandatory;
    }

    @Nullable
    public List<SurveyOption> getSurveyOptions() {
        return surveyOptions;
    }

    @Nullable
    public String getExtras() {
        return this.extras;
    }

    public Integer getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public Category getCategory() {
        return category;
    }

    public Type getType() {
        return type;
    }

    public String getSound() {
        return sound;
    }

    public String getBadge() {
        return badge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads; id and dueDate go
     * through writeValue so that a null survives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(imageUrl);
        dest.writeString(webUrl);
        // Enum values are written as ordinals, with -1 standing for null; for example, textimage
        // is written as 1.
        dest.writeInt(category == null ? -1 : category.ordinal());
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(sound);
        dest.writeString(badge);
        dest.writeValue(dueDate);
        // Encodes the nullable Boolean as -1 for null, 1 for true and 0 for false.
        dest.writeInt(isResponseMandatory == null ? -1 : isResponseMandatory ? 1 : 0);
        dest.writeTypedList(surveyOptions);
        dest.writeString(extras);
    }

    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel in) {
            return new NotificationModel(in);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

    /**
     * Gson maps the first four constants by their own names and the survey constants by the
     * hyphenated names in their annotations.
     */
    public enum Category {
        text,
        textimage,
        texturl,
        textimageurl,

        @SerializedName("survey-yesno")
        surveyyesno,
        @SerializedName("survey-5stars")
        survey5stars,
        @SerializedName("survey-acceptdecline")
        surveyacceptdecline,
        @SerializedName("survey-multichoice")
        surveymultichoice,
        @SerializedName("survey-custom")
        surveycustom
    }

    /**
     * Matched by constant name in JSON and by ordinal in a parcel.
     */
    public enum Type {
        internal,
        external
    }

}
