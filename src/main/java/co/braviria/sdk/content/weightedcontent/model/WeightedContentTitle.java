/*
 * Carries one weighted-content title parsed from JSON, with Gson mapping each key named in
 * @SerializedName to its field, and lets Android pass it between components as a Parcelable.
 */
package co.braviria.sdk.content.weightedcontent.model;

import android.os.Parcel;
import android.os.Parcelable;

import co.braviria.sdk.util.ParcelableUtils;

import com.google.gson.annotations.SerializedName;

public class WeightedContentTitle implements Parcelable
{
	/**
	 * Android rebuilds instances through this CREATOR, which reads them via the Parcel
	 * constructor.
	 */
	public static final Creator<WeightedContentTitle> CREATOR = new Creator<WeightedContentTitle>()
	{
		@Override
		public WeightedContentTitle createFromParcel(Parcel in)
		{
			return new WeightedContentTitle(in);
		}

		@Override
		public WeightedContentTitle[] newArray(int size)
		{
			return new WeightedContentTitle[size];
		}
	};
	@SerializedName("id")
	private int mId;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("type")
	private WeightedContent.Type mType;
	@SerializedName("image")
	private String mImageFileName;
	@SerializedName("extendedData")
	private String mExtendedData;

	/**
	 * Empty constructor for subclasses and reflective creation.
	 */
	protected WeightedContentTitle()
	{
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: id, title, type, image,
	 * then extended data. Reordering either side corrupts every field after the change.
	 */
	protected WeightedContentTitle(Parcel in)
	{
		mId = in.readInt();
		mTitle = ParcelableUtils.readString(in);
		mType = ParcelableUtils.readEnum(in, WeightedContent.Type.class);
		mImageFileName = ParcelableUtils.readString(in);
		mExtendedData = ParcelableUtils.readString(in);
	}

	@Override
	public int describeContents()
	{
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(mId);
		ParcelableUtils.write(dest, mTitle);
		ParcelableUtils.write(dest, mType);
		ParcelableUtils.write(dest, mImageFileName);
		ParcelableUtils.write(dest, mExtendedData);
	}

	public int getId()
	{
		return mId;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public WeightedContent.Type getType()
	{
		return mType;
	}

	public String getImageFileName()
	{
		return mImageFileName;
	}

	public String getExtendedData()
	{
		return mExtendedData;
	}
}
