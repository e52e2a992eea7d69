package com.selravik.shared.products.model;

import com.google.gson.annotations.SerializedName;

/**
 * Display flags and price groups for a product price. Fields missing from the JSON keep their
 * constructor defaults.
 */
public class DisplayPriceInfo {

    @SerializedName("displayBTICommunication")
    private boolean mDisplayBTICommunication;

    @SerializedName("displayExcludingVat")
    private boolean mDisplayExcludingVat;

    @SerializedName("displayFamilyPrice")
    private boolean mDisplayFamilyPrice;

    /**
     * Family, previous and regular prices are separate groups. Each may be null when absent from
     * the response.
     */
    @SerializedName("familyPrice")
    private PriceGroup mFamilyPrice;

    @SerializedName("previousRegPrice")
    private PriceGroup mPreviousRegPrice;

    /**
     * Unlike the price groups, this is a plain string.
     */
    @SerializedName("priceExcludingVat")
    private String mPriceExcludingVat;

    @SerializedName("regPrice")
    private PriceGroup mRegPrice;

    /**
     * The JSON key says Family, but the accessors are named isDisplayTempTimeFrame and
     * setDisplayTempTimeFrame.
     */
    @SerializedName("displayFamilyTempTimeFrame")
    private boolean mDisplayFamilyTempTimeFrame;

    @SerializedName("displayFoodComparisonPrice")
    private boolean mDisplayFoodComparisonPrice;

    @SerializedName("displayGPR")
    private boolean mDisplayGPR;

    @SerializedName("displayIncludingVat")
    private boolean mDisplayIncludingVat;

    @SerializedName("displayNewLogo")
    private boolean mDisplayNewLogo;

    @SerializedName("displayNLPLogo")
    private boolean mDisplayNLPLogo;

    @SerializedName("displayNLPTimeFrame")
    private boolean mDisplayNLPTimeFrame;

    @SerializedName("displayPreviousRegPrice")
    private boolean mDisplayPreviousRegPrice;

    @SerializedName("displayRegPrice")
    private boolean mDisplayRegPrice;

    /**
     * The JSON key is "displayTRODisclaimer", while the Java names use Tro.
     */
    @SerializedName("displayTRODisclaimer")
    private boolean mDisplayTroDisclaimer;

    @SerializedName("displayUnitPrice")
    private boolean mDisplayUnitPrice;

    /**
     * The JSON key is "isPriceCut", while the accessors are isPriceCut and setPriceCut.
     */
    @SerializedName("isPriceCut")
    private boolean mIsPriceCut;

    /**
     * Gson calls the no-argument constructor when one exists, so a response without "isPriceCut"
     * yields true. Every other boolean defaults to false.
     */
    public DisplayPriceInfo() {
        /* Price cut defaults to true */
        mIsPriceCut = true;
    }

    /**
     * @return the mFamilyPrice
     */
    public PriceGroup getFamilyPrice() {
        return mFamilyPrice;
    }

    /**
     * @param familyPrice the mFamilyPrice to set
     */
    public void setFamilyPrice(PriceGroup familyPrice) {
        this.mFamilyPrice = familyPrice;
    }

    /**
     * @return the mPreviousRegPrice
     */
    public PriceGroup getPreviousRegPrice() {
        return mPreviousRegPrice;
    }

    /**
     * @param previousRegPrice the mPreviousRegPrice to set
     */
    public void setPreviousRegPrice(PriceGroup previousRegPrice) {
        this.mPreviousRegPrice = previousRegPrice;
    }

    /**
     * @return the mPriceExcludingVat
     */
    public String getPriceExcludingVat() {
        return mPriceExcludingVat;
    }

    /**
     * @param priceExcludingVat the mPriceExcludingVat to set
     */
    public void setPriceExcludingVat(String priceExcludingVat) {
        this.mPriceExcludingVat = priceExcludingVat;
    }

    /**
     * @return the mRegPrice
     */
    public PriceGroup getRegPrice() {
        return mRegPrice;
    }

    /**
     * @param regPrice the mRegPrice to set
     */
    public void setRegPrice(PriceGroup regPrice) {
        this.mRegPrice = regPrice;
    }

    /**
     * @return the mDisplayBTICommunication
     */
    public boolean isDisplayBTICommunication() {
        return mDisplayBTICommunication;
    }

    /**
     * @param displayBTICommunication the mDisplayBTICommunication to set
     */
    public void setDisplayBTICommunication(boolean displayBTICommunication) {
        this.mDisplayBTICommunication = displayBTICommunication;
    }

    /**
     * @return the mDisplayExcludingVat
     */
    public boolean isDisplayExcludingVat() {
        return mDisplayExcludingVat;
    }

    /**
     * @param displayExcludingVat the mDisplayExcludingVat to set
     */
    public void setDisplayExcludingVat(boolean displayExcludingVat) {
        this.mDisplayExcludingVat = displayExcludingVat;
    }

    /**
     * @return the mDisplayFamilyPrice
     */
    public boolean isDisplayFamilyPrice() {
        return mDisplayFamilyPrice;
    }

    /**
     * @param displayFamilyPrice the mDisplayFamilyPrice to set
     */
    public void setDisplayFamilyPrice(boolean displayFamilyPrice) {
        this.mDisplayFamilyPrice = displayFamilyPrice;
    }

    /**
     * @return the mDisplayFoodComparisonPrice
     */
    public boolean isDisplayFoodComparisonPrice() {
        return mDisplayFoodComparisonPrice;
    }

    /**
     * @param displayFoodComparisonPrice the mDisplayFoodComparisonPrice to set
     */
    public void setDisplayFoodComparisonPrice(boolean displayFoodComparisonPrice) {
        this.mDisplayFoodComparisonPrice = displayFoodComparisonPrice;
    }

    /**
     * @return the mDisplayGPR
     */
    public boolean isDisplayGPR() {
        return mDisplayGPR;
    }

    /**
     * @param displayGPR the mDisplayGPR to set
     */
    public void setDisplayGPR(boolean displayGPR) {
        this.mDisplayGPR = displayGPR;
    }

    /**
     * @return the mDisplayIncludingVat
     */
    public boolean isDisplayIncludingVat() {
        return mDisplayIncludingVat;
    }

    /**
     * @param displayIncludingVat the mDisplayIncludingVat to set
     */
    public void setDisplayIncludingVat(boolean displayIncludingVat) {
        this.mDisplayIncludingVat = displayIncludingVat;
    }

    /**
     * @return the mDisplayNewLogo
     */
    public boolean isDisplayNewLogo() {
        return mDisplayNewLogo;
    }

    /**
     * @param displayNewLogo the mDisplayNewLogo to set
     */
    public void setDisplayNewLogo(boolean displayNewLogo) {
        this.mDisplayNewLogo = displayNewLogo;
    }

    /**
     * @return the mDisplayNLPLogo
     */
    public boolean isDisplayNLPLogo() {
        return mDisplayNLPLogo;
    }

    /**
     * @param displayNLPLogo the mDisplayNLPLogo to set
     */
    public void setDisplayNLPLogo(boolean displayNLPLogo) {
        this.mDisplayNLPLogo = displayNLPLogo;
    }

    /**
     * @return the mDisplayNLPTimeFrame
     */
    public boolean isDisplayNLPTimeFrame() {
        return mDisplayNLPTimeFrame;
    }

    /**
     * @param displayTROTimeFrame the mDisplayNLPTimeFrame to set
     */
    public void setDisplayNLPTimeFrame(boolean displayTROTimeFrame) {
        this.mDisplayNLPTimeFrame = displayTROTimeFrame;
    }

    /**
     * @return the mDisplayPreviousRegPrice
     */
    public boolean isDisplayPreviousRegPrice() {
        return mDisplayPreviousRegPrice;
    }

    /**
     * @param displayPreviousRegPrice the mDisplayPreviousRegPrice to set
     */
    public void setDisplayPreviousRegPrice(boolean displayPreviousRegPrice) {
        this.mDisplayPreviousRegPrice = displayPreviousRegPrice;
    }

    /**
     * @return the mDisplayRegPrice
     */
    public boolean isDisplayRegPrice() {
        return mDisplayRegPrice;
    }

    /**
     * @param displayRegPrice the mDisplayRegPrice to set
     */
    public void setDisplayRegPrice(boolean displayRegPrice) {
        this.mDisplayRegPrice = displayRegPrice;
    }

    /**
     * @return the mDisplayFamilyTempTimeFrame
     */
    public boolean isDisplayTempTimeFrame() {
        return mDisplayFamilyTempTimeFrame;
    }

    /**
     * @param displayTempTimeFrame the mDisplayFamilyTempTimeFrame to set
     */
    public void setDisplayTempTimeFrame(boolean displayTempTimeFrame) {
        this.mDisplayFamilyTempTimeFrame = displayTempTimeFrame;
    }

    /**
     * @return the mDisplayTroDisclaimer
     */
    public boolean isDisplayTroDisclaimer() {
        return mDisplayTroDisclaimer;
    }

    /**
     * @param displayTroDisclaimer the mDisplayTroDisclaimer to set
     */
    public void setDisplayTroDisclaimer(boolean displayTroDisclaimer) {
        this.mDisplayTroDisclaimer = displayTroDisclaimer;
    }

    /**
     * @return the mDisplayUnitPrice
     */
    public boolean isDisplayUnitPrice() {
        return mDisplayUnitPrice;
    }

    /**
     * @param displayUnitPrice the mDisplayUnitPrice to set
     */
    public void setDisplayUnitPrice(boolean displayUnitPrice) {
        this.mDisplayUnitPrice = displayUnitPrice;
    }

    /**
     * @return the mIsPriceCut
     */
    public boolean isPriceCut() {
        return mIsPriceCut;
    }

    /**
     * @param isPriceCut the mIsPriceCut to set
     */
    public void setPriceCut(boolean isPriceCut) {
        this.mIsPriceCut = isPriceCut;
    }

}
