/*
 * Holds one tracked event, both as a row in the ORMLite table Activity and, through Gson's
 * SerializedName keys, as a JSON object sent to the backend. The id is a generated UUID with no
 * JSON name. The created field is transient, so Gson skips it while ORMLite still stores it as
 * epoch milliseconds. The type is stored as its enum ordinal, and the beacon list as one
 * Java-serialized blob. Records are built by ActivityFactory and written or sent by ActivityUtils.
 */
package co.braviria.sdk.activity.model;

import co.braviria.sdk.location.beacon.model.VMobBeacon;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

@DatabaseTable(tableName = "Activity")
public class Activity {

	/***
	 * db columns
	 */
	public static class Column {
		/**
		 * Column names shared by the id and created annotations below.
		 */
		public static final String ID = "id";
		public static final String CREATED = "created";
	}

	// --------------------------------------------------------------
	// Columns
	// --------------------------------------------------------------
	@DatabaseField(columnName = Column.ID, dataType = DataType.UUID, generatedId = true)
	private UUID id;

	/**
	 * Current instant formatted by the factory's UTC formatter, kept as a string so it is stored
	 * and sent exactly as formatted.
	 */
	@SerializedName(value = "sourceActivityTime")
	@DatabaseField(columnName = "sourceTime")
	private String mSourceActivityTime;

	/**
	 * Zone offset that ActivityFactory reads once at class load, so every record from one process
	 * run carries the same value.
	 */
	@SerializedName(value = "sourceActivityTimeZoneOffset")
	@DatabaseField(columnName = "sourceTimeZoneOffset")
	private String mSourceActivityTimeZoneOffset;

	/**
	 * Stored as the enum ordinal, so reordering ActivityType constants changes how existing rows
	 * read back. ActivityUtils calls isForceSend on this value, so it must be set before logging.
	 */
	@SerializedName(value = "actionTypeCode")
	@DatabaseField(columnName = "typeCode", dataType = DataType.ENUM_INTEGER)
	private ActivityType mActionTypeCode;

	/**
	 * Main identifier of the event: button or page id, placement, shared app name, or the fixed
	 * push code, depending on the type.
	 */
	@SerializedName(value = "actionCode")
	@DatabaseField(columnName = "actionCode")
	private String mActionCode;

	/**
	 * Extra detail whose meaning depends on the type: offer type or ad channel for offers and ads,
	 * or the geofence event text for check-ins.
	 */
	@SerializedName(value = "actionValue1")
	@DatabaseField(columnName = "actionValue1")
	private String mActionValue1;

	/**
	 * Fence id for check-ins, set only by geofenceActivity.
	 */
	@SerializedName(value = "actionValue2")
	@DatabaseField(columnName = "actionValue2")
	private String mActionValue2;

	@SerializedName(value = "actionValue3")
	@DatabaseField(columnName = "actionValue3")
	private String mActionValue3;

	/**
	 * Latitude, longitude, source and accuracy stay null when no last location was known at
	 * creation.
	 */
	@SerializedName(value = "latitude")
	@DatabaseField(columnName = "latitude")
	private Double mLatitude;

	@SerializedName(value = "longitude")
	@DatabaseField(columnName = "longitude")
	private Double mLongitude;

	@SerializedName(value = "locationSource")
	@DatabaseField(columnName = "locationSource")
	private String mLocationSource;

    /**
     * Null when the location reported no accuracy, which keeps it distinct from an accuracy of
     * zero.
     */
    @SerializedName(value = "locationAccuracy")
    @DatabaseField(columnName = "locationAccuracy")
    private Float mLocationAccuracy;

	@SerializedName(value = "redemptionId")
	@DatabaseField(columnName = "redemptionId")
	private Integer mRedemptionId;

	@SerializedName(value = "ownerId")
	@DatabaseField(columnName = "ownerId")
	private Integer mOwnerId;

	@SerializedName(value = "macId")
	@DatabaseField(columnName = "macId")
	private Integer mMacId;

	@SerializedName(value = "campaignId")
	@DatabaseField(columnName = "campaignId")
	private Integer mCampaignId;

	@SerializedName(value = "merchantId")
	@DatabaseField(columnName = "merchantId")
	private Integer mMerchantId;

	@SerializedName(value = "offerId")
	@DatabaseField(columnName = "offerId")
	private Integer mOfferId;

	@SerializedName(value = "venueId")
	@DatabaseField(columnName = "venueId")
	private Integer mVenueId;

	/**
	 * Id of the item the event concerns, such as an offer, advertisement, loyalty card or push
	 * message id, read together with the item code below.
	 */
	@SerializedName(value = "itemId")
	@DatabaseField(columnName = "itemId")
	private Integer mItemId;

	/**
	 * Item kind: a fixed ItemCode string for offers, ads, loyalty cards and push messages, or
	 * whatever string button and page calls pass through.
	 */
	@SerializedName(value = "itemCode")
	@DatabaseField(columnName = "itemCode")
	private String mItemCode;
	
	/**
	 * Written as one serialized blob, so VMobBeacon must be Serializable and the whole list is
	 * replaced on each write.
	 */
	@SerializedName(value = "beacons")
    @DatabaseField(columnName = "beacons", dataType = DataType.SERIALIZABLE)
    private ArrayList<VMobBeacon> mBeacons;

	/**
	 * Local creation time used only by the database; being transient keeps it out of the JSON
	 * payload.
	 */
	@DatabaseField(columnName = Column.CREATED, dataType = DataType.DATE_LONG)
	private transient Date mCreated;

	// --------------------------------------------------------------
	// Accessor methods
	// --------------------------------------------------------------
	public UUID getId() {
		return id;
	}

	/**
	 * ActivityUtils sets this to null before each insert attempt so the generated-id column
	 * assigns a fresh UUID.
	 */
	public void setId(UUID id) {
		this.id = id;
	}

	public String getSourceActivityTime() {
		return mSourceActivityTime;
	}

	public void setSourceActivityTime(String mSourceTime) {
		this.mSourceActivityTime = mSourceTime;
	}

	public String getSourceActivityTimeZoneOffset() {
		return mSourceActivityTimeZoneOffset;
	}

	public void setSourceActivityTimeZoneOffset(
			String mSourceActivityTimeZoneOffset) {
		this.mSourceActivityTimeZoneOffset = mSourceActivityTimeZoneOffset;
	}

	public ActivityType getActionTypeCode() {
		return mActionTypeCode;
	}

	public void setActionTypeCode(ActivityType actionType) {
		this.mActionTypeCode = actionType;
	}

	public String getActionCode() {
		return mActionCode;
	}

	public void setActionCode(String code) {
		this.mActionCode = code;
	}

	public String getActionValue1() {
		return mActionValue1;
	}

	public void setActionValue1(String value1) {
		this.mActionValue1 = value1;
	}

	public String getActionValue2() {
		return mActionValue2;
	}

	public void setActionValue2(String value2) {
		this.mActionValue2 = value2;
	}

	public String getActionValue3() {
		return mActionValue3;
	}

	public void setActionValue3(String value3) {
		this.mActionValue3 = value3;
	}

	public Double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(Double lat) {
		this.mLatitude = lat;
	}

	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double lng) {
		this.mLongitude = lng;
	}

	public String getLocationSource() {
		return mLocationSource;
	}

	public void setLocationSource(String locationSource) {
		this.mLocationSource = locationSource;
	}

	public Float getLocationAccuracy() {
		return mLocationAccuracy;
	}

	public void setLocationAccuracy(Float locationAccuracy) {
		this.mLocationAccuracy = locationAccuracy;
	}

	public Integer getRedemptionId() {
		return mRedemptionId;
	}

	public void setRedemptionId(Integer mRedemptionId) {
		this.mRedemptionId = mRedemptionId;
	}

	public Integer getOwnerId() {
		return mOwnerId;
	}

	public void setOwnerId(Integer ownerId) {
		this.mOwnerId = ownerId;
	}

	public Integer getMacId() {
		return mMacId;
	}

	public void setMacId(Integer macId) {
		this.mMacId = macId;
	}

	public Integer getCampaignId() {
		return mCampaignId;
	}

	public void setCampaignId(Integer campaignId) {
		this.mCampaignId = campaignId;
	}

	public Integer getMerchantId() {
		return mMerchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.mMerchantId = merchantId;
	}

	public Integer getOfferId() {
		return mOfferId;
	}

	public void setOfferId(Integer offerId) {
		this.mOfferId = offerId;
	}

	public Integer getVenueId() {
		return mVenueId;
	}

	public void setVenueId(Integer venueId) {
		this.mVenueId = venueId;
	}
	
	public Integer getItemId() {
		return mItemId;
	}
	
	public void setItemId(Integer itemId) {
		this.mItemId = itemId;
	}
	
	public String getItemCode() {
		return mItemCode;
	}
	
	public void setItemCode(String itemCode) {
		this.mItemCode = itemCode;
	}

	public Date getCreated() {
		return mCreated;
	}

	public void setCreated(Date created) {
		this.mCreated = created;
	}

	public ArrayList<VMobBeacon> getBeacons() {
		return mBeacons;
	}

	public void setBeacons(ArrayList<VMobBeacon> beacons) {
		this.mBeacons = beacons;
	}

	@Override
	public String toString() {
		// Short text for log messages; for example, an appStartup record with no action code
		// prints as APP_STARTUP null.
		String description = mActionTypeCode + " " + mActionCode;
		return description;
	}

}
