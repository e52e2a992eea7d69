/*
 * Holds the price data for display: three PriceGroup values (regular, previous regular and
 * family), a price-excluding-VAT string, and boolean flags read from JSON that tell the view which
 * parts to show. Every field has a plain getter and setter, so the object can be filled by Gson or
 * built up by hand. Nothing links a flag to whether its price is present. Flags absent from the
 * JSON stay false, except the price-cut flag, which the constructor sets to true.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplayPriceInfo implements Serializable {

	/**
	 * The three PriceGroup fields are null when their keys are absent, and their getters return
	 * them as they are.
	 */
	@SerializedName("familyPrice")
	private PriceGroup mFamilyPrice;

	@SerializedName("previousRegPrice")
	private PriceGroup mPreviousRegPrice;

	/**
	 * Stored as a String, unlike PriceGroup's numeric priceValue, so nothing here parses or checks
	 * it.
	 */
	@SerializedName("priceExcludingVat")
	private String mPriceExcludingVat;

	@SerializedName("regPrice")
	private PriceGroup mRegPrice;
	
	/**
	 * Each display flag is a primitive boolean, so a missing key or a JSON null leaves it false
	 * rather than null.
	 */
	@SerializedName("displayBTICommunication")
	private boolean mDisplayBTICommunication;
	
	@SerializedName("displayExcludingVat")
	private boolean mDisplayExcludingVat;
	
	@SerializedName("displayFamilyPrice")
	private boolean mDisplayFamilyPrice;
	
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
	 * Bound to the key displayFamilyTempTimeFrame, but its accessors are named
	 * isDisplayTempTimeFrame and setDisplayTempTimeFrame, so search by both names when changing
	 * it.
	 */
	@SerializedName("displayFamilyTempTimeFrame")
	private boolean mDisplayFamilyTempTimeFrame;
	
	@SerializedName("displayTRODisclaimer")
	private boolean mDisplayTroDisclaimer;
	
	@SerializedName("displayUnitPrice")
	private boolean mDisplayUnitPrice;
	
	/**
	 * Unlike the other flags, this defaults to true through the constructor. JSON changes it only
	 * when the isPriceCut key is present with a boolean value.
	 */
	@SerializedName("isPriceCut")
	private boolean mIsPriceCut;
	
	/**
	 * Gson calls this no-arg constructor before filling fields, which keeps mIsPriceCut true when
	 * the JSON omits it. Without this assignment the flag would default to false.
	 */
	public DisplayPriceInfo(){
		mIsPriceCut = true;
	}
	
	public PriceGroup getFamilyPrice() {
		return mFamilyPrice;
	}

	public void setFamilyPrice(PriceGroup familyPrice) {
		mFamilyPrice = familyPrice;
	}

	public PriceGroup getPreviousRegPrice() {
		return mPreviousRegPrice;
	}

	public void setPreviousRegPrice(PriceGroup previousRegPrice) {
		mPreviousRegPrice = previousRegPrice;
	}

	public String getPriceExcludingVat() {
		return mPriceExcludingVat;
	}

	public void setPriceExcludingVat(String priceExcludingVat) {
		mPriceExcludingVat = priceExcludingVat;
	}

	public PriceGroup getRegPrice() {
		return mRegPrice;
	}

	public void setRegPrice(PriceGroup regPrice) {
		mRegPrice = regPrice;
	}

	public boolean isDisplayBTICommunication() {
		return mDisplayBTICommunication;
	}

	public void setDisplayBTICommunication(boolean displayBTICommunication) {
		mDisplayBTICommunication = displayBTICommunication;
	}

	public boolean isDisplayExcludingVat() {
		return mDisplayExcludingVat;
	}

	public void setDisplayExcludingVat(boolean displayExcludingVat) {
		mDisplayExcludingVat = displayExcludingVat;
	}

	public boolean isDisplayFamilyPrice() {
		return mDisplayFamilyPrice;
	}

	public void setDisplayFamilyPrice(boolean displayFamilyPrice) {
		mDisplayFamilyPrice = displayFamilyPrice;
	}

	public boolean isDisplayFoodComparisonPrice() {
		return mDisplayFoodComparisonPrice;
	}

	public void setDisplayFoodComparisonPrice(boolean displayFoodComparisonPrice) {
		mDisplayFoodComparisonPrice = displayFoodComparisonPrice;
	}

	public boolean isDisplayGPR() {
		return mDisplayGPR;
	}

	public void setDisplayGPR(boolean displayGPR) {
		mDisplayGPR = displayGPR;
	}

	public boolean isDisplayIncludingVat() {
		return mDisplayIncludingVat;
	}

	public void setDisplayIncludingVat(boolean displayIncludingVat) {
		mDisplayIncludingVat = displayIncludingVat;
	}

	public boolean isDisplayNewLogo() {
		return mDisplayNewLogo;
	}

	public void setDisplayNewLogo(boolean displayNewLogo) {
		mDisplayNewLogo = displayNewLogo;
	}

	public boolean isDisplayNLPLogo() {
		return mDisplayNLPLogo;
	}

	public void setDisplayNLPLogo(boolean displayNLPLogo) {
		mDisplayNLPLogo = displayNLPLogo;
	}

	public boolean isDisplayNLPTimeFrame() {
		return mDisplayNLPTimeFrame;
	}

	public void setDisplayNLPTimeFrame(boolean displayNLPTimeFrame) {
		mDisplayNLPTimeFrame = displayNLPTimeFrame;
	}

	public boolean isDisplayPreviousRegPrice() {
		return mDisplayPreviousRegPrice;
	}

	public void setDisplayPreviousRegPrice(boolean displayPreviousRegPrice) {
		mDisplayPreviousRegPrice = displayPreviousRegPrice;
	}

	public boolean isDisplayRegPrice() {
		return mDisplayRegPrice;
	}

	public void setDisplayRegPrice(boolean displayRegPrice) {
		mDisplayRegPrice = displayRegPrice;
	}

	public boolean isDisplayTempTimeFrame() {
		return mDisplayFamilyTempTimeFrame;
	}

	/**
	 * Writes the field that the displayFamilyTempTimeFrame key fills; there is no separate temp
	 * flag.
	 */
	public void setDisplayTempTimeFrame(boolean displayFamilyTempTimeFrame) {
		this.mDisplayFamilyTempTimeFrame = displayFamilyTempTimeFrame;
	}

	public boolean isDisplayTroDisclaimer() {
		return mDisplayTroDisclaimer;
	}

	public void setDisplayTroDisclaimer(boolean displayTroDisclaimer) {
		mDisplayTroDisclaimer = displayTroDisclaimer;
	}

	public boolean isDisplayUnitPrice() {
		return mDisplayUnitPrice;
	}

	public void setDisplayUnitPrice(boolean displayUnitPrice) {
		mDisplayUnitPrice = displayUnitPrice;
	}

	public boolean isPriceCut() {
		return mIsPriceCut;
	}

	/**
	 * Passing false is the only way to clear the true default set by the constructor.
	 */
	public void setPriceCut(boolean isPriceCut) {
		mIsPriceCut = isPriceCut;
	}
	
}
