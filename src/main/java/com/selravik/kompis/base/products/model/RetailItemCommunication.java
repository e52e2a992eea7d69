/*
 * Holds one retail item as Gson fills it from a product response using the SerializedName keys,
 * plus values the app sets afterwards: store department, display price, time added, and aisle and
 * location through RetailProductLocation. Most getters return the parsed field as it is, and a few
 * replace null with a newly built default object. Derived values come from the parsed data: price
 * and VAT from the first price entry, colour by finding this item's own number in the colour
 * selection criteria, measurement text from the app-wide metric setting, and a combined
 * type-and-number id. Equality, hash code and persistable id all rest on the item number alone.
 */
package com.selravik.kompis.base.products.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.browse.model.GlobalisationContext;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.RetailProductLocation;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Persistable;
import com.selravik.kompis.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RetailItemCommunication implements Persistable, RetailProductLocation, Serializable {

	@SerializedName("BreathTakingItem")    private boolean                              mBreathTakingItem;
	@SerializedName("PriceUnitTextImperialEn") private String                              mPriceUnitTextImperialEn;
	@SerializedName("ItemType")                private String                              mItemType;
	@SerializedName("ItemNo")                  private String                              mItemNo;
	@SerializedName("CareInstructionHeader")   private String                              mCareInstructionHeader;
	@Deprecated
	private Quantity                            mQuantity;
	@SerializedName("ProductName")
	private String                              mProductName;
	@SerializedName("ProductTypeName")
	private String                              mProductTypeName;
	@SerializedName("ProductTypeNameGlobal")
	private String                              mProductTypeNameGlobal;
	@SerializedName("ValidDesignText")
	private String                              mValidDesignText;
	@SerializedName("NewsType")
	private String                              mNewsType;
	@SerializedName("OnlineSellable")
	private boolean                             mOnlineSellable;
	@SerializedName("ItemNumberOfPackages")
	private String                              mItemNumberOfPackages;
	@SerializedName("AssemblyCode")
	private String                              mAssemblyCode;
	@SerializedName("PresentationGroupCodeEn")
	private String                              mPresentationGroupCodeEn;
	@SerializedName("ProductNameGlobal")
	private String                              mProductNameGlobal;
	@SerializedName("DesignerNameComm")
	private String                              mDesignerNameComm;
	@SerializedName("PriceUnitTextMetric")
	private String                              mPriceUnitTextMetric;
	@SerializedName("PriceUnitTextImperial")
	private String                              mPriceUnitTextImperial;
	@SerializedName("PriceUnitTextMetricEn")
	private String                              mPriceUnitTextMetricEn;
	@SerializedName("ItemPriceUnitFactorMetric")
	private String                              mItemPriceUnitFactorMetric;
	@SerializedName("ItemPriceUnitFactorImperial")
	private String                              mItemPriceUnitFactorImperial;
	@SerializedName("GlobalisationContext")
	private GlobalisationContext                mGlobalisationContext;
	@SerializedName("RetailItemCommPriceList")
	private RetailItemCommPriceList             mRetailItemCommPriceList;
	@SerializedName("RetailItemFeeList")
	private RetailItemFeeList                   mRetailItemFeeList;
	@SerializedName("RetailItemImageList")
	private RetailItemImageList                 mRetailItemImageList;
	@SerializedName("RetailItemMediaList")
	private RetailItemMediaList                 mRetailItemMediaList;
	@SerializedName("RetailItemCustomerBenefitList")
	private RetailItemCustomerBenefitList       mRetailItemCustomerBenefitList;
	@SerializedName("RetailItemCustomerEnvironmentList")
	private RetailItemCustomerEnvironmentList   mRetailItemCustomerEnvironmentList;
	@SerializedName("RetailItemGoodToKnowList")
	private RetailItemGoodToKnowList            mRetailItemGoodToKnowList;
	@SerializedName("RetailItemCustomerMaterialList")
	private RetailItemCustomerMaterialList      mRetailItemCustomerMaterialList;
	@SerializedName("RetailItemCareInstructionList")
	private RetailItemCareInstructionList       mRetailItemCareInstructionList;
	@SerializedName("RetailItemLongBenefitList")
	private RetailItemLongBenefitList           mRetailItemLongBenefitList;
	@SerializedName("RetailItemCommPackageMeasureList")
	private RetailItemCommPackageMeasureList    mRetailItemCommPackageMeasureList;
	@SerializedName("RetailItemCommMeasureList")
	private RetailItemCommMeasureList           mRetailItemCommMeasureList;
	@SerializedName("DemandList")
	private DemandList                          mDemandList;
	@SerializedName("RetailItemCommChildList")
	private RetailItemCommChildList             mRetailItemCommChildList;
	@SerializedName("CatalogRefList")
	private CatalogRefList                      mCatalogRefList;
	@SerializedName("CatalogElementRelationList")
	private CatalogElementRelationList          mCatalogElementRelationList;
	@SerializedName("RetailItemCommAttachmentList")
	private RetailItemCommAttachmentList        mRetailItemCommAttachmentList;
	@SerializedName("RetailItemTechnicalInformationGroupList")
	private RetailItemTechnicalInformationGroupList mRetailItemTechnicalInformationGroupList;
	/**
	 * The plural JSON key fills a single object, not a list.
	 */
	@SerializedName("RetailItemTechnicalInformationSVGs")
	private RetailItemTechnicalInformationSVG mRetailItemTechnicalInformation;
	@SerializedName("GPRCommSelectionCriteriaList")
	private GPRCommSelectionCriteriaList        mGPRCommSelectionCriteriaList;
	@SerializedName("StockAvailability")
	private StockAvailabilityResponse mStockAvailability;
	@SerializedName("UnitPriceGroupCode")
	private String                              mUnitPriceGroupCode;
	@SerializedName("ItemUnitCode")
	private String                              mItemUnitCode;
	@SerializedName("ItemMeasureReferenceTextMetric")
	private String                              mItemMeasureReferenceTextMetric;
	@SerializedName("ItemMeasureReferenceTextImperial")
	private String                              mItemMeasureReferenceTextImperial;
	@SerializedName("ItemNoGlobal")
	private String                              mItemNoGlobal;

	// not in the response object. Meant to be used accordingly outside of this class.
	private String mStoreDepartmentName = "Unknown";
	@SerializedName("GPRItemOrigin")
	private String mGPRItemOrigin;
	/**
	 * Aisle and location start as "N/A" and keep that value when the JSON omits the key, because
	 * Gson runs field initialisers through the implicit no-argument constructor. An explicit JSON
	 * null replaces it with null.
	 */
	@SerializedName("Aisle")
	private String mAisle = "N/A";
	@SerializedName("Location")
	private String mLocation = "N/A";
	private DisplayPriceInfo mDisplayPriceInfo;

	/**
	 * Zero until setTimeAdded stores a value; no derived value in this class depends on it.
	 */
	private long mTimeAdded;

	@Deprecated private boolean mIsCollected = false;

	@Deprecated public boolean isCollected() {
		return mIsCollected;
	}

	@Deprecated public void setCollected(boolean collected) {
		mIsCollected = collected;
	}

	@Deprecated public void setQuantity(Quantity quantity) {
		mQuantity = quantity;
	}

	/** The quantity as set, null when missing; getQuantity gives it as a count. */
	@Deprecated public Quantity getQuantityModel() {
		return mQuantity;
	}

	public boolean isBreathTakingItem() {
		return mBreathTakingItem;
	}

	/**
	 * Two items are equal when their item numbers are equal or both null, and every other field,
	 * including prices and stock, is ignored. Because of the getClass check, a subclass instance
	 * never equals a base instance. Example: two parses of item "123" with different prices
	 * compare equal.
	 */
	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		RetailItemCommunication that = (RetailItemCommunication) o;

		return mItemNo != null ? mItemNo.equals(that.mItemNo) : that.mItemNo == null;
	}

	/**
	 * Hashes the same item number that equals compares, so the equals and hashCode contract holds
	 * in sets and maps; a null item number hashes to 0.
	 */
	@Override
	public int hashCode() {
		return mItemNo != null ? mItemNo.hashCode() : 0;
	}

	/**
	 * Java evaluates arguments first, so a new StockAvailabilityResponse is built on every call,
	 * even when the field is set.
	 */
	public StockAvailabilityResponse getStockAvailability() {
		return JavaUtil.safeValue(mStockAvailability, new StockAvailabilityResponse());
	}

	public void setStockAvailability(final StockAvailabilityResponse stockAvailability) {
		mStockAvailability = stockAvailability;
	}

	public GPRCommSelectionCriteriaList getGPRCommSelectionCriteriaList() {
		return mGPRCommSelectionCriteriaList;
	}

	/**
	 * Returns 1 when no quantity model is set or its text is empty per StringUtil.isEmpty.
	 * Otherwise it parses the text as a float and truncates toward zero, so "2.7" gives 2 and
	 * "0.5" gives 0. Text that is not a number makes Float.parseFloat throw NumberFormatException.
	 */
	@Deprecated
	public int getQuantity() {
		if (mQuantity == null) {
			return 1;
		}
		String qty = mQuantity.getQuantity();
		if (StringUtil.isEmpty(qty)) {
			return 1;
		}
		float qfloat = Float.parseFloat(qty);
		return (int) qfloat;
	}

	public String getItemNo() {
		return mItemNo;
	}

	public String getItemType() {
		return mItemType;
	}

	public String getCareInstructionHeader() {
		return mCareInstructionHeader;
	}

	public String getProductName() {
		return mProductName;
	}

	public String getProductNameGlobal() {
		return mProductNameGlobal;
	}

	public String getProductTypeName() {
		return mProductTypeName;
	}

	public String getValidDesignText() {
		return mValidDesignText;
	}

	public String getNewsType() {
		return mNewsType;
	}

	public boolean isOnlineSellable() {
		return mOnlineSellable;
	}

	public String getItemNumberOfPackages() {
		return mItemNumberOfPackages;
	}

	public String getAssemblyCode() {
		return mAssemblyCode;
	}

	public String getPresentationGroupCodeEn() {
		return mPresentationGroupCodeEn;
	}

	public String getDesignerNameComm() {
		return mDesignerNameComm;
	}

	public String getPriceUnitTextMetric() {
		return mPriceUnitTextMetric;
	}

	public String getPriceUnitTextImperial() {
		return mPriceUnitTextImperial;
	}

	public String getItemPriceUnitFactorMetric() {
		return mItemPriceUnitFactorMetric;
	}

	public String getItemPriceUnitFactorImperial() {
		return mItemPriceUnitFactorImperial;
	}

	public GlobalisationContext getGlobalisationContext() {
		return mGlobalisationContext;
	}

	/**
	 * When no price list was parsed, each call makes a new empty wrapper and does not store it, so
	 * anything added to it is lost; getPrice, getMaximumRetailPrice and getVat all read through
	 * this method.
	 */
	public RetailItemCommPriceList getRetailItemCommPriceList() {
		return mRetailItemCommPriceList == null ? new RetailItemCommPriceList() : mRetailItemCommPriceList;
	}

	public RetailItemFeeList getRetailItemFeeList() {
		return mRetailItemFeeList;
	}

	public RetailItemImageList getRetailItemImageList() {
		return mRetailItemImageList;
	}

	/**
	 * Builds a new list on each call: all media entries first, then all image entries, skipping
	 * either wrapper that is null. Changing the returned list leaves this item untouched.
	 */
	public List<RetailMedia> getRetailItemMediaItems() {
		List<RetailMedia> mediaItems = new ArrayList<>();

		if (mRetailItemMediaList != null){
			mediaItems.addAll(mRetailItemMediaList.getRetailItemMedia());
		}

		if (mRetailItemImageList != null) {
			mediaItems.addAll(mRetailItemImageList.getRetailItemImage());
		}

		return mediaItems;
	}

	public RetailItemCareInstructionList getRetailItemCareInstructionList() {
		return mRetailItemCareInstructionList;
	}

	public RetailItemCustomerBenefitList getRetailItemCustomerBenefitList() {
		return mRetailItemCustomerBenefitList;
	}

	public RetailItemCustomerEnvironmentList getRetailItemCustomerEnvironmentList() {
		return mRetailItemCustomerEnvironmentList;
	}

	public RetailItemGoodToKnowList getRetailItemGoodToKnowList() {
		return mRetailItemGoodToKnowList;
	}

	public RetailItemCustomerMaterialList getRetailItemCustomerMaterialList() {
		return mRetailItemCustomerMaterialList;
	}

	public RetailItemLongBenefitList getRetailItemLongBenefitList() {
		return mRetailItemLongBenefitList;
	}

	public RetailItemCommPackageMeasureList getRetailItemCommPackageMeasureList() {
		return mRetailItemCommPackageMeasureList;
	}

	public RetailItemCommMeasureList getRetailItemCommMeasureList() {
		return mRetailItemCommMeasureList;
	}

	public DemandList getDemandList() {
		return mDemandList;
	}

	public RetailItemCommChildList getRetailItemCommChildList() {
		return mRetailItemCommChildList;
	}

	public CatalogRefList getCatalogRefList() {
		return mCatalogRefList;
	}

	/**
	 * As in getStockAvailability, the default object is built on every call, before the null
	 * check.
	 */
	public CatalogElementRelationList getCatalogElementRelationList() {
		return JavaUtil.safeValue(mCatalogElementRelationList, new CatalogElementRelationList());
	}

	public RetailItemCommAttachmentList getRetailItemCommAttachmentList() {
		return mRetailItemCommAttachmentList;
	}

	public String getUnitPriceGroupCode() {
		return mUnitPriceGroupCode;
	}

	public String getItemUnitCode() {
		return mItemUnitCode;
	}

	public long getTimeAdded() { return mTimeAdded; }

	public void setTimeAdded(long timeAdded) {mTimeAdded = timeAdded;}

	/**
	 * Exact, case-sensitive match, so "meter" or a null unit code gives false.
	 */
	public boolean isItemUnitCodeMeter() {
		return "METER".equals(mItemUnitCode);
	}

	/**
	 * Finds the first selection criterion whose code equals "COLOUR", ignoring case, and that has
	 * a value wrapper. It then walks that criterion's values in order and returns the first value
	 * whose item references include this item's number. Example: values "white" with refs A and B
	 * and "black" with ref C give "black" for item C. It returns "" when the item number is empty,
	 * no such criterion exists or no reference matches.
	 */
	public String getColor() {
		if (TextUtils.isEmpty(mItemNo)) {
			return "";
		} else {
			List<GPRCommSelectionCriteriaValue> selectionCriteriaValueList = null;
			if (mGPRCommSelectionCriteriaList != null) {
				List<GPRCommSelectionCriteria> selectionCriteriaList = mGPRCommSelectionCriteriaList.getGPRCommSelectionCriteria();
				if (!selectionCriteriaList.isEmpty()) {
					for(GPRCommSelectionCriteria criteria : selectionCriteriaList) {
						if("COLOUR".equalsIgnoreCase(criteria.getSelectionCriteriaCode())) {
							// A COLOUR criterion without a value wrapper is passed over, and the
							// search goes on to later criteria.
							if (criteria.getGPRCommSelectionCriteriaValueList() != null) {
								selectionCriteriaValueList = criteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
								break;
							}
						}
					}
				}
			}
			if(selectionCriteriaValueList != null) {
				for (GPRCommSelectionCriteriaValue gprCommSelectionCriteriaValue : selectionCriteriaValueList) {
					if(gprCommSelectionCriteriaValue != null) {
						if (gprCommSelectionCriteriaValue.getItemRefList() != null && !gprCommSelectionCriteriaValue.getItemRefList().getItemRefList().isEmpty()) {
							List<ItemRef> itemRefList = gprCommSelectionCriteriaValue.getItemRefList().getItemRefList();
							for (ItemRef itemRef: itemRefList) {
								// TextUtils.equals treats two nulls as equal, but mItemNo is
								// non-empty at this point, so a reference with a null item number
								// never matches.
								if (TextUtils.equals(itemRef.getItemNo(), mItemNo)) {
									return gprCommSelectionCriteriaValue.getSelectionCriteriaValue();
								}
							}
						}
					}
				}
			}
		}
		return "";
	}

	/**
	 * Reads the metric flag from the AppConfigManager singleton on every call, so the text follows
	 * the current app setting; the chosen field may be null if the response omitted it.
	 */
	public String getMeasurement() {
		return AppConfigManager.getInstance().isMetric() ? mItemMeasureReferenceTextMetric : mItemMeasureReferenceTextImperial;
	}

	public DisplayPriceInfo getDisplayPriceInfo() {
		return mDisplayPriceInfo;
	}

	public void setDisplayPriceInfo(DisplayPriceInfo displayPriceInfo) {
		mDisplayPriceInfo = displayPriceInfo;
	}

	@Override
	public String getAisle() {
		return mAisle;
	}

	@Override
	public void setAisle(String aisle) {
		mAisle = aisle;
	}

	@Override
	public String getLocation() {
		return mLocation;
	}

	@Override
	public void setLocation(String location) {
		mLocation = location;
	}

	/**
	 * Only the first price entry is used, and any further entries never contribute. With no
	 * entries the result is 0.
	 */
	public float getPrice() {
		List<RetailItemCommPrice> priceList = getRetailItemCommPriceList().getRetailItemCommPrice();
		return priceList.isEmpty() ? 0 : priceList.get(0).getPriceExclusiveTax();
	}

	public float getMaximumRetailPrice() {
		List<RetailItemCommPrice> priceList = getRetailItemCommPriceList().getRetailItemCommPrice();
		return priceList.isEmpty() ? 0 : priceList.get(0).getMaximumRetailPrice();
	}

	/**
	 * VAT is the first entry's price minus its price exclusive of tax, for example 12.50 - 10.00 =
	 * 2.50. Float subtraction can leave small rounding errors. With no entries the result is 0.
	 */
	public float getVat() {
		List<RetailItemCommPrice> priceList = getRetailItemCommPriceList().getRetailItemCommPrice();

		if(!priceList.isEmpty()) {
			return priceList.get(0).getPrice() - priceList.get(0).getPriceExclusiveTax();
		}

		return 0;
	}

	/**
	 * A default object is built on every call, before the null check.
	 */
	public RetailItemTechnicalInformationSVG getRetailItemTechnicalInformationSVG() {
		return JavaUtil.safeValue(mRetailItemTechnicalInformation, new RetailItemTechnicalInformationSVG());
	}

	public RetailItemTechnicalInformationGroupList getRetailItemTechnicalInformationGroupList() {
		return mRetailItemTechnicalInformationGroupList;
	}

	public String getStoreDepartmentName(){
		return mStoreDepartmentName;
	}

	public void setStoreDepartmentName(String name){
		mStoreDepartmentName = name;
	}

	/**
	 * Uses the same item number as equals, so the stored id and equality agree; a null item number
	 * gives a null id.
	 */
	@Override public String getPersistableId() {
		return mItemNo;
	}

	@Override
	public String toString() {
		return "RetailItemCommunication{" +
				"mItemNo='" + mItemNo + '\'' +
				", mItemType='" + mItemType + '\'' +
				", mProductName='" + mProductName + '\'' +
				'}';
	}

	/**
	 * Method to return concatenation of ItemType and ItemNo
	 *
	 * @return String
	 */
	public String getCompleteId() {
		// Both parts must be non-empty per StringUtil.isEmpty. The char ',' is appended as text
		// because the left side is a String, so type "ART" and number "123" give "ART,123". If
		// either part is empty the result is "", never a partial id.
		if (!StringUtil.isEmpty(mItemType) && !StringUtil.isEmpty(mItemNo)) {
			return mItemType + ',' + mItemNo;
		} else {
			return "";
		}
	}
}
