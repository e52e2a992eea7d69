/*
 * Holds one product record parsed by Gson from the JSON keys named in the SerializedName
 * annotations, plus client-side values such as quantity, view type, collected flag and timestamps
 * that have no key mapping and are filled through setters. Identity rests on the item number
 * alone, because equals, hashCode and the Persistable getId all use it. Most getters hand back the
 * parsed field or nested list wrapper unchanged, so they may return null. A few derive values:
 * getColor walks the selection criteria, getMeasurement picks metric or imperial text from the app
 * setting, and getPrice and getVat read the first price entry.
 */
package com.selravik.shared.products.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.kompis.base.products.model.Quantity;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.GlobalisationContext;
import com.selravik.shared.stores.model.StockAvailabilityResponse;

import java.util.List;

public class RetailItemCommunication extends BaseResponse implements Persistable {

    /**
     * Identity key: equals, hashCode and getId compare or return only this value, and getColor
     * looks for it among item references to find this item's colour.
     */
    @SerializedName("ItemNo")
    private String mItemNo;

    @SerializedName("ItemType")
    private String mItemType;

    @SerializedName("ProductName")
    private String mProductName;

    @SerializedName("ProductNameGlobal")
    private String mProductNameGlobal;

    @SerializedName("ProductTypeName")
    private String mProductTypeName;

    @SerializedName("ProductTypeNameGlobal")
    private String mProductTypeNameGlobal;

    @SerializedName("ValidDesignText")
    private String mValidDesignText;

    @SerializedName("NewsType")
    private String mNewsType;

    @SerializedName("ItemUnitCode")
    private String mItemUnitCode;

    @SerializedName("OnlineSellable")
    private boolean mOnlineSellable;

    @SerializedName("ItemNumberOfPackages")
    private String mItemNumberOfPackages;

    @SerializedName("AssemblyCode")
    private String mAssemblyCode;

    @SerializedName("PresentationGroupCodeEn")
    private String mPresentationGroupCodeEn;

    @SerializedName("DesignerNameComm")
    private String mDesignerNameComm;

    @SerializedName("PriceUnitTextMetricEn")
    private String mPriceUnitTextMetricEn;
    @SerializedName("PriceUnitTextImperialEn")
    private String mPriceUnitTextImperialEn;

    @SerializedName("PriceUnitTextMetric")
    private String mPriceUnitTextMetric;

    @SerializedName("PriceUnitTextImperial")
    private String mPriceUnitTextImperial;

    @SerializedName("ItemPriceUnitFactorMetric")
    private String mItemPriceUnitFactorMetric;

    @SerializedName("ItemPriceUnitFactorImperial")
    private String mItemPriceUnitFactorImperial;

    /**
     * Read only through getMeasurement, which chooses between this text and the imperial one below
     * by the unit setting at call time.
     */
    @SerializedName("ItemMeasureReferenceTextMetric")
    private String mItemMeasureReferenceTextMetric;

    @SerializedName("ItemMeasureReferenceTextImperial")
    private String mItemMeasureReferenceTextImperial;
    @SerializedName("GlobalisationContext")
    private GlobalisationContext mGlobalisationContext;
    /**
     * Wrapper around the price entries; getPrice and getVat read only its first entry.
     */
    @SerializedName("RetailItemCommPriceList")
    private RetailItemCommPriceList mRetailItemCommPriceList;

    @SerializedName("RetailItemFeeList")
    private RetailItemFeeList mRetailItemFeeList;

    @SerializedName("RetailItemImageList")
    private RetailItemImageList mRetailItemImageList;

    @SerializedName("RetailItemCareInstructionList")
    private RetailItemCareInstructionList mRetailItemCareInstructionList;
    @SerializedName("RetailItemCustomerBenefitList")
    private RetailItemCustomerBenefitList mRetailItemCustomerBenefitList;

    @SerializedName("RetailItemCustomerEnvironmentList")
    private RetailItemCustomerEnvironmentList mRetailItemCustomerEnvironmentList;


    @SerializedName("RetailItemGoodToKnowList")
    private RetailItemGoodToKnowList mRetailItemGoodToKnowList;


    @SerializedName("RetailItemCustomerMaterialList")
    private RetailItemCustomerMaterialList mRetailItemCustomerMaterialList;

    @SerializedName("RetailItemLongBenefitList")
    private RetailItemLongBenefitList mRetailItemLongBenefitList;

    @SerializedName("RetailItemCommPackageMeasureList")
    private RetailItemCommPackageMeasureList mRetailItemCommPackageMeasureList;

    @SerializedName("RetailItemCommMeasureList")
    private RetailItemCommMeasureList mRetailItemCommMeasureList;

    @SerializedName("DemandList")
    private DemandList mDemandList;

    @SerializedName("RetailItemCommChildList")
    private RetailItemCommChildList mRetailItemCommChildList;

    @SerializedName("CatalogRefList")
    private CatalogRefList mCatalogRefList;

    @SerializedName("RetailItemCommAttachmentList")
    private RetailItemCommAttachmentList mRetailItemCommAttachmentList;

    @SerializedName("UnitPriceGroupCode")
    private String mUnitPriceGroupCode;


    @SerializedName("GPRItemOrigin")
    private String mGPRItemOrigin;

    @SerializedName("RetailItemTechnicalInformationGroupList")
    private RetailItemTechnicalInformationGroupList mRetailItemTechnicalInformationGroupList;

    @SerializedName("ItemNoGlobal")
    private String mItemNoGlobal;

    /**
     * Source for getColor, which searches its criteria for the COLOUR code.
     */
    @SerializedName("GPRCommSelectionCriteriaList")
    private GPRCommSelectionCriteriaList mGPRCommSelectionCriteriaList;

    /**
     * Parsed from the StockAvailability key but also replaceable through setStockAvailability, so
     * it may hold a value set after parsing.
     */
    @SerializedName("StockAvailability")
    private StockAvailabilityResponse mStockAvailability;

    @SerializedName("BreathTakingItem")
    private boolean mBreathTakingItem;

    /**
     * Client-side flag with no JSON key mapping; it starts false and changes only through
     * setCollected.
     */
    private boolean mIsCollected;

    public boolean isCollected() {
        return mIsCollected;
    }

    public void setCollected(boolean mIsCollected) {
        this.mIsCollected = mIsCollected;
    }

    /**
     * @return the mBreathTakingItem
     */
    public boolean getBreathTakingItem() {
        return mBreathTakingItem;
    }

    /**
     * Uses getClass, so an instance of a subclass never equals a plain instance even with the same
     * item number. Only the item number is compared: two records for the same item with different
     * quantity, price or view type are equal, and two records whose item numbers are both null are
     * equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetailItemCommunication that = (RetailItemCommunication) o;

        return mItemNo != null ? mItemNo.equals(that.mItemNo) : that.mItemNo == null;

    }

    /**
     * Hashes only the item number, matching equals; a null item number hashes to 0. A HashSet
     * therefore keeps just the first record added for each item number.
     */
    @Override
    public int hashCode() {
        return mItemNo != null ? mItemNo.hashCode() : 0;
    }

    @Nullable
    public StockAvailabilityResponse getStockAvailability() {
        return mStockAvailability;
    }

    public void setStockAvailability(StockAvailabilityResponse stockAvailability) {
        this.mStockAvailability = stockAvailability;
    }

    @Nullable
    public GPRCommSelectionCriteriaList getGPRCommSelectionCriteriaList() {
        return mGPRCommSelectionCriteriaList;
    }

    /**
     * Returns the client-side quantity declared further down; it is null until setQuantity is
     * called.
     */
    @Nullable
    public Quantity getQuantity() {
        return mQuantity;
    }

    public void setQuantity(Quantity quantity) {
        this.mQuantity = quantity;
    }

    @Nullable
    public String getGPRItemOrigin() {
        return mGPRItemOrigin;
    }

    /** The form the welcome screen calls. */
    public String getGprOrigin() {
        return mGPRItemOrigin;
    }

    public String getItemNo() {
        return mItemNo;
    }

    @Nullable
    public String getItemType() {
        return mItemType;
    }

    @Nullable
    public String getProductName() {
        return mProductName;
    }

    @Nullable
    public String getProductNameGlobal() {
        return mProductNameGlobal;
    }

    @Nullable
    public String getProductTypeName() {
        return mProductTypeName;
    }

    @Nullable
    public String getValidDesignText() {
        return mValidDesignText;
    }

    @Nullable
    public String getNewsType() {
        return mNewsType;
    }

    public boolean isOnlineSellable() {
        return mOnlineSellable;
    }

    @Nullable
    public String getItemNumberOfPackages() {
        return mItemNumberOfPackages;
    }

    @Nullable
    public String getAssemblyCode() {
        return mAssemblyCode;
    }

    @Nullable
    public String getPresentationGroupCodeEn() {
        return mPresentationGroupCodeEn;
    }

    @Nullable
    public String getDesignerNameComm() {
        return mDesignerNameComm;
    }

    @Nullable
    public String getPriceUnitTextMetric() {
        return mPriceUnitTextMetric;
    }

    @Nullable
    public String getPriceUnitTextImperial() {
        return mPriceUnitTextImperial;
    }

    @Nullable
    public String getItemPriceUnitFactorMetric() {
        return mItemPriceUnitFactorMetric;
    }

    @Nullable
    public String getItemPriceUnitFactorImperial() {
        return mItemPriceUnitFactorImperial;
    }

    @Nullable
    public GlobalisationContext getGlobalisationContext() {
        return mGlobalisationContext;
    }

    @Nullable
    public RetailItemCommPriceList getRetailItemCommPriceList() {
        return mRetailItemCommPriceList;
    }

    @Nullable
    public RetailItemFeeList getRetailItemFeeList() {
        return mRetailItemFeeList;
    }

    @Nullable
    public RetailItemImageList getRetailItemImageList() {
        return mRetailItemImageList;
    }


    @Nullable
    public RetailItemCareInstructionList getRetailItemCareInstructionList() {
        return mRetailItemCareInstructionList;
    }

    @Nullable
    public RetailItemCustomerBenefitList getRetailItemCustomerBenefitList() {
        return mRetailItemCustomerBenefitList;
    }

    @Nullable
    public RetailItemCustomerEnvironmentList getRetailItemCustomerEnvironmentList() {
        return mRetailItemCustomerEnvironmentList;
    }

    @Nullable
    public RetailItemGoodToKnowList getRetailItemGoodToKnowList() {
        return mRetailItemGoodToKnowList;
    }

    @Nullable
    public RetailItemCustomerMaterialList getRetailItemCustomerMaterialList() {
        return mRetailItemCustomerMaterialList;
    }

    @Nullable
    public RetailItemLongBenefitList getRetailItemLongBenefitList() {
        return mRetailItemLongBenefitList;
    }

    @Nullable
    public RetailItemCommPackageMeasureList getRetailItemCommPackageMeasureList() {
        return mRetailItemCommPackageMeasureList;
    }

    @Nullable
    public RetailItemCommMeasureList getRetailItemCommMeasureList() {
        return mRetailItemCommMeasureList;
    }

    @Nullable
    public DemandList getDemandList() {
        return mDemandList;
    }

    @Nullable
    public RetailItemCommChildList getRetailItemCommChildList() {
        return mRetailItemCommChildList;
    }

    @Nullable
    public CatalogRefList getCatalogRefList() {
        return mCatalogRefList;
    }

    @Nullable
    public RetailItemCommAttachmentList getRetailItemCommAttachmentList() {
        return mRetailItemCommAttachmentList;
    }

    @Nullable
    public String getUnitPriceGroupCode() {
        return mUnitPriceGroupCode;
    }

    @Nullable
    public String getItemUnitCode() {
        return mItemUnitCode;
    }

    public long getTimeAdded() {
        return mTimeAdded;
    }

    public void setTimeAdded(long mTimeAdded) {
        this.mTimeAdded = mTimeAdded;
    }

    /**
     * Compares the unit code exactly and case-sensitively, so METER gives true while meter or a
     * null unit code gives false.
     */
    public boolean isFabric() {
        return "METER".equals(mItemUnitCode);
    }

    /**
     * Takes the first criteria entry whose code is COLOUR in any letter case and whose value-list
     * wrapper is not null. It then scans that entry's values in order and returns the first one
     * whose item references contain this item's number. For example, with the value white for
     * items A and B and black for item C, a record numbered C gets black. Returns an empty string,
     * not null, when there is no criteria list, no COLOUR entry or no matching reference.
     */
    @Nullable
    public String getColor() {
        List<GPRCommSelectionCriteriaValue> valueList = null;
        if (mGPRCommSelectionCriteriaList != null) {
            List<GPRCommSelectionCriteria> criteriaList = mGPRCommSelectionCriteriaList.getGPRCommSelectionCriteria();
            if (criteriaList != null && !criteriaList.isEmpty()) {
                for (GPRCommSelectionCriteria entry : criteriaList) {
                    if ("COLOUR".equalsIgnoreCase(entry.getSelectionCriteriaCode())) {
                        // A COLOUR entry with a null wrapper is passed over, so the loop goes on
                        // to any later COLOUR entry.
                        if (entry.getGPRCommSelectionCriteriaValueList() != null) {
                            valueList = entry.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
                            break;
                        }
                    }
                }
            }
        }
        // valueList stays null if no usable COLOUR entry was found or if the wrapper held a null
        // list; either way the method falls through to the empty string.
        if (valueList != null) {
            GPRCommSelectionCriteriaValue entry;
            for (int i = 0; i < valueList.size(); i++) {
                entry = valueList.get(i);
                // Values that are null or reference no items are skipped rather than ending the
                // search.
                if (entry != null
                        && entry.getItemRefList() != null
                        && entry.getItemRefList().getItemRefList() != null
                        && !entry.getItemRefList().getItemRefList().isEmpty()) {
                    List<ItemRef> itemList = entry.getItemRefList().getItemRefList();
                    for (int j = 0; j < itemList.size(); j++) {
                        if (itemList.get(j).getItemNo().equals(mItemNo)) {
                            return entry.getSelectionCriteriaValue();
                        }
                    }
                }
            }
        }
        return "";
    }

    @Nullable
    public String getMeasurement() {
        // Reads the unit setting on every call, so the same record yields the other text once the
        // setting changes.
        return AppConfigManager.getInstance().isMetric() ? mItemMeasureReferenceTextMetric : mItemMeasureReferenceTextImperial;
    }

    /**
     * Kinds a record can be tagged with through setViewType; each new instance starts as
     * RETAILITEM.
     */
    public enum SL_ITEM_TYPE {
        DEPARTMENT,
        RETAILITEM,
        CHILDSPR,
        ALERTITEM,
        STOREITEM,
        EMPTYLIST
    }

    /**
     * These three fields have no JSON key mapping and stay null or 0 until their setters are
     * called.
     */
    private DisplayPriceInfo mDisplayPriceInfo;
    private Quantity mQuantity;
    private long mTimeAdded;

    @Nullable
    public DisplayPriceInfo getDisplayPriceInfo() {
        return mDisplayPriceInfo;
    }

    public void setDisplayPriceInfo(DisplayPriceInfo dPInfo) {
        mDisplayPriceInfo = dPInfo;
    }

    /**
     * Starts as RETAILITEM, and setViewType is marked NonNull so that getViewType can promise a
     * non-null value.
     */
    private SL_ITEM_TYPE mViewType = SL_ITEM_TYPE.RETAILITEM;

    @NonNull
    public SL_ITEM_TYPE getViewType() {
        return mViewType;
    }

    public void setViewType(@NonNull SL_ITEM_TYPE type) {
        mViewType = type;
    }

    /**
     * Starts as N/A so getAisle has a placeholder before any aisle is parsed or set; setAisle
     * accepts null, hence the Nullable getter.
     */
    @SerializedName("Aisle")
    private String mAisle = "N/A";

    /**
     * Uses the same N/A placeholder scheme as mAisle.
     */
    @SerializedName("Location")
    private String mLocation = "N/A";

    @Nullable
    public String getAisle() {
        return mAisle;
    }

    public void setAisle(String value) {
        mAisle = value;
    }

    @Nullable
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String value) {
        mLocation = value;
    }


    /**
     * Returns the first price entry's amount exclusive of tax, or 0 when the price wrapper or its
     * list is missing or empty. Later entries are ignored, and a returned 0 cannot be told apart
     * from a real zero price.
     */
    public float getPrice(){
        float temp = 0f;
        if(getRetailItemCommPriceList() != null && getRetailItemCommPriceList().getRetailItemCommPrice() != null && !getRetailItemCommPriceList().getRetailItemCommPrice().isEmpty()) {
            temp = getRetailItemCommPriceList().getRetailItemCommPrice().get(0).getPriceExclusiveTax();
        }
        return temp;
    }

    /**
     * Derives the tax as the first entry's price minus its price exclusive of tax, so a price of
     * 12.5 with 10.0 exclusive gives 2.5. Like getPrice, it returns 0 when there is no entry, and
     * the float subtraction can leave small rounding residue for other amounts.
     */
    public float getVat(){
        float temp = 0f;
        if(getRetailItemCommPriceList() != null && getRetailItemCommPriceList().getRetailItemCommPrice() != null && !getRetailItemCommPriceList().getRetailItemCommPrice().isEmpty()) {
            float tempPrice = getRetailItemCommPriceList().getRetailItemCommPrice().get(0).getPrice();
            float tempPriceExcludingTax = getRetailItemCommPriceList().getRetailItemCommPrice().get(0).getPriceExclusiveTax();
            temp = tempPrice - tempPriceExcludingTax;
        }
        return temp;
    }

    /**
     * Boxed counts with no JSON key mapping, initialised to 0 so the int getters start from a
     * value.
     */
    private Integer mDiscontinuedProducts = 0;

    private Integer mUpdatedPriceProducts = 0;

    public int getDiscontinuedProducts() {
        return mDiscontinuedProducts;
    }

    public void setDiscontinuedProducts(int mDiscontinuedProducts) {
        this.mDiscontinuedProducts = mDiscontinuedProducts;
    }

    public int getUpdatedPriceProducts() {
        return mUpdatedPriceProducts;
    }

    public void setUpdatedPriceProducts(int mUpdatedTeamCount) {
        this.mUpdatedPriceProducts = mUpdatedTeamCount;
    }

    @Nullable
    public RetailItemTechnicalInformationGroupList getRetailItemTechnicalInformationGroupList() {
        return mRetailItemTechnicalInformationGroupList;
    }

    /**
     * Placeholder until setStoreDepartmentName supplies a name; a null passed to the setter makes
     * the getter return null.
     */
    private String mStoreDepartmentName = "Unknown";

    @Nullable
    public String getStoreDepartmentName() {
        return mStoreDepartmentName;
    }

    public void setStoreDepartmentName(String mStoreDepartmentName) {
        this.mStoreDepartmentName = mStoreDepartmentName;
    }

    /**
     * Client-side timestamp with no JSON key mapping, 0 until setLastUpDatedTime is called.
     */
    private long mLastUpDatedTime;

    public long getLastUpDatedTime() {
        return mLastUpDatedTime;
    }

    public void setLastUpDatedTime(long mLastUpDatedTime) {
        this.mLastUpDatedTime = mLastUpDatedTime;
    }

    /**
     * The Persistable id is the item number, the same value equals and hashCode use, so id and
     * equality agree.
     */
    @Override
    public String getId() {
        return mItemNo;
    }
}
