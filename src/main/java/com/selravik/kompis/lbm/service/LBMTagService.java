/*
 * Keeps tags on the VMob consumer profile in step with app state, and forwards offer, ad, push and
 * startup events to the SDK activity tracker. A single instance is created lazily by i() and holds
 * the context it was first given, which it uses for tag strings, the shopping cart and LBMOffers.
 * Most public methods build a one-item add list and a one-item remove list from a pair of opposite
 * tag resources and send both through updateTags, so only one tag of each pair stays set. Every
 * SDK call is asynchronous; results come back through callbacks that only log, except
 * updateTags_init, which starts an offer sync on success. Tag calls are skipped when the SDK is
 * not initialised, while the trackers call the SDK directly and catch any exception.
 */
package com.selravik.kompis.lbm.service;

import android.content.Context;
import android.text.TextUtils;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.crossreference.CrossReferencesManager;
import co.braviria.sdk.crossreference.model.CrossReference;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.products.model.CatalogRef;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LBMTagService {

	private final String TAG = LBMTagService.class.getSimpleName();

	/**
	 * Kept for the life of the singleton, so this is whatever context the first caller of i()
	 * passed.
	 */
	private final Context mContext;

	/**
	 * Class Instance
	 */
	private static LBMTagService INSTANCE;

	/**
	 * Private Constructor
	 * 
	 * @param context
	 */

	private LBMTagService(Context context) {
		mContext = context;

	}

	/**
	 * 
	 * Get Instance
	 * 
	 * @param context
	 * @return LBMTagService instance
	 */
	public static synchronized LBMTagService i(Context context) {
		// Runs under the class lock, so only one instance is created; on later calls the context
		// argument is ignored.
		if (INSTANCE == null) {

			INSTANCE = new LBMTagService(context);
		}

		return INSTANCE;
	}

	/**
	 * Add a single Tag
	 * 
	 * @param tag
	 */
	private void addTag(final String tag) {

		// Wraps the tag in a list because the SDK call takes a list. If the SDK is not initialised
		// the tag is dropped with no log. Exceptions thrown synchronously land in the catch block
		// below; failures reported later arrive in onFailure.
		try {
			List<String> tags = new ArrayList<String>();
			tags.add(tag);
			if (VMob.isInitialized()) {
				VMob.getInstance().getConsumerManager()
						.addTags(tags, new VMob.ResultCallback<Void>() {

							@Override
							public void onSuccess(Void result) {
								// Both callbacks run after this method has returned, and they only
								// log.
								L.I(TAG, "Tag added successfully " + tag);

							}

							@Override
							public void onFailure(VMobException ex) {

								L.E(TAG, "Tag added failure " + ex.getMessage());
							}

						});
			}

		} catch (Exception ex) {
			L.E(TAG, "Exception While TAG update  " + ex.getMessage());
		}
	}

	private void removeTag(final String tag) {

		// Mirror of the single-tag addTag; refreshSLTag and removeBeaconQueue use it to clear one
		// tag.
		try {
			List<String> tags = new ArrayList<String>();
			tags.add(tag);
			if (VMob.isInitialized()) {
				VMob.getInstance().getConsumerManager()
						.removeTags(tags, new VMob.ResultCallback<Void>() {

							@Override
							public void onSuccess(Void result) {
								L.I(TAG, "Tag remove successfully " + tag);

							}

							@Override
							public void onFailure(VMobException ex) {

								L.E(TAG, "Tag remove failure " + ex.getMessage());
							}

						});

			}
		} catch (Exception ex) {
			L.E(TAG, "Exception While TAG update  " + ex.getMessage());
		}
	}

	/**
	 * Public list form of addTag; it has no try block, so an exception thrown by the SDK call
	 * reaches the caller, and the failure log omits the exception message.
	 */
	public void addTag(List<String> tags) {

		if (VMob.isInitialized()) {
			VMob.getInstance().getConsumerManager()
					.addTags(tags, new VMob.ResultCallback<Void>() {

						@Override
						public void onSuccess(Void result) {
							L.I(TAG, "Tag Lists added successfully ");

						}

						@Override
						public void onFailure(VMobException ex) {
							L.E(TAG, "Tag Lists added failure ");
						}

					});

		}
	}

	/**
	 * notifyFamilyId
	 * 
	 * @param familyId
	 */
	public void notifyFamilyId(final String familyId) {
		// Registers the id as the CRM_1 cross reference through the static CrossReferencesManager,
		// only when the SDK is initialised; the id is written to the log before that check.
		L.I(TAG, "Family Id to be send " + familyId);
		if (VMob.isInitialized()) {

			CrossReferencesManager.createCrossReference(familyId,
					CrossReference.Type.CRM_1,
					new VMob.ResultCallback<String>() {
						@Override
						public void onSuccess(String result) {
							L.I(TAG, "Family Id added successfully ");
						}

						@Override
						public void onFailure(VMobException ex) {
							L.E(TAG, "Family Id added onFailure  " + ex.getMessage());
						}
					});
		}

	}

	/**
	 * List form of removeTag, with no try block around the SDK call.
	 */
	private void removeTag(List<String> tags) {

		if (VMob.isInitialized()) {
			VMob.getInstance().getConsumerManager()
					.removeTags(tags, new VMob.ResultCallback<Void>() {

						@Override
						public void onSuccess(Void result) {
							L.I(TAG, "Tag Lists remove successfully ");

						}

						@Override
						public void onFailure(VMobException ex) {
							L.E(TAG, "Tag Lists remove failure " + ex.getMessage());
						}

					});
		}

	}

	/**
	 * update Tags
	 */
	public void updateTags(List<String> tagsAdd, List<String> tagsRemove) {

		// Sends additions and removals in one SDK call; every pair-switching method below ends
		// here. Nothing happens when the SDK is not initialised.
		try {
			if (VMob.isInitialized()) {
				VMob.getInstance().getConsumerManager()
						.updateTags(tagsAdd, tagsRemove, new VMob.ResultCallback<Void>() {
							@Override
							public void onSuccess(Void result) {
								L.I(TAG, "Tag Lists Updated successfully " );
							}

							@Override
							public void onFailure(VMobException ex) {
								L.E(TAG, "Tag Lists Updated failure " + ex.getMessage());
							}
						});
			}

		} catch (Exception ex) {
			L.E(TAG, "Exception While TAG update  " + ex.getMessage());
		}
	}


	public void updateTags_init(List<String> tagsAdd, List<String> tagsRemove) {

		// Same request as updateTags, but a successful update also starts a full offer sync, so
		// offers are fetched only after the server has accepted the new tags. On failure, or if
		// the SDK is not initialised, no sync is started.
		try {
			if (VMob.isInitialized()) {
				VMob.getInstance().getConsumerManager()
						.updateTags(tagsAdd, tagsRemove, new VMob.ResultCallback<Void>() {
							@Override
							public void onSuccess(Void result) {
								L.I(TAG, "Tag Lists Updated successfully " );
								// Runs inside the success callback, using the stored singleton
								// context.
								LBMOffers.i(mContext).fullSyncOffers(true);
							}

							@Override
							public void onFailure(VMobException ex) {
								L.E(TAG, "Tag Lists Updated failure " + ex.getMessage());
							}
						});
			}

		} catch (Exception ex) {
			L.E(TAG, "Exception While TAG update  " + ex.getMessage());
		}
	}


	/**
	 * Add Family tag
	 */
	public void addFamilyTag(String familyId) {


		// Swaps the not-registered tag for the registered one, then sends the family id. The two
		// requests are independent, so either may finish first or fail alone.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.family_register_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.family_not_register_tag));
		updateTags(addTags, removeTags);
		notifyFamilyId(familyId);
	}

	/**
	 * Add Family tag
	 */
	public void addFamilyTag() {


		// Same tag swap as the overload above, without sending a family id.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.family_register_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.family_not_register_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Family tag
	 */
	public void removeFamilyTag() {

		// Reverse swap: the not-registered tag is added and the registered one removed.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.family_not_register_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.family_register_tag));
		updateTags(addTags, removeTags);
		// Registers "0" as the CRM_1 cross reference. Unlike notifyFamilyId, this runs without an
		// isInitialized check, a callback or a try block.
		CrossReferencesManager.createCrossReference("0",
				CrossReference.Type.CRM_1);
	}

	/**
	 * Add Bluetooth tag
	 */
	public void addBluetoothEnabledTag() {

		// Turns on the Bluetooth-on tag and clears the Bluetooth-off tag; removeBluetoothTag below
		// does the opposite.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources()
				.getString(R.string.bluetooth_on_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.bluetooth_off_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Bluetooth tag
	 */
	public void removeBluetoothTag() {
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.bluetooth_off_tag));
		removeTags.add(mContext.getResources().getString(R.string.bluetooth_on_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Analytics tag
	 */
	public void addAnalyticsEnabledTag() {
		// Same pair switch for the analytics on and off tags.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(R.string.analytic_on_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.analytic_off_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Analytics tag
	 */
	public void removeAnalyticsEnabledTag() {
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.analytic_off_tag));
		removeTags.add(mContext.getResources().getString(R.string.analytic_on_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Location tag
	 */
	public void addLocationEnabledTag() {

		// Same pair switch for the location on and off tags.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(R.string.location_on_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.location_off_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Location tag
	 */
	public void removeLocationEnabledTag() {
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources()
				.getString(R.string.location_off_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.location_on_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Coupon Enabled tag
	 */
	public void removeCouponEnableTag() {

		// Sets the coupons-disabled tag and clears the enabled one; addCouponEnableTag below
		// reverses this.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.coupons_offers_disabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.coupons_offers_enabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Coupon Enabled tag
	 */
	public void addCouponEnableTag() {

		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.coupons_offers_enabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.coupons_offers_disabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Info Enabled tag
	 */
	public void addInfoEnableTag() {

		// Same pair switch for the info enabled and disabled tags.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(R.string.info_enabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.info_disabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Info Enabled tag
	 */
	public void removeInfoEnableTag() {

		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources()
				.getString(R.string.info_disabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.info_enabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Instore Location Enabled tag
	 */
	public void addInstoreLocationEnableTag() {

		// Same pair switch for the in-store location tags.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.in_store_location_enabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.in_store_location_disabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Remove Instore Location Enabled tag
	 */
	public void removeInstoreLocationEnableTag() {

		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(
				R.string.in_store_location_disabled_tag));
		removeTags.add(mContext.getResources().getString(
				R.string.in_store_location_enabled_tag));
		updateTags(addTags, removeTags);
	}

	/**
	 * Add Child tag
	 */
	public void addChildTag() {

		// Sets the has-child tag and clears the no-child tag; removeChildTag reverses this.
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(R.string.has_child_tag));
		removeTags.add(mContext.getResources()
				.getString(R.string.has_no_child_tag));
		updateTags(addTags, removeTags);
	}

	public void addLanguageTag(String lang) {

        L.D("Language Check", "" + lang);
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();

        // Only "nl" and "fr" match, ignoring case; any other language sends nothing and leaves
        // both language tags as they are. A null lang throws NullPointerException here, although
        // the log line above tolerates null.
        if (lang.equalsIgnoreCase("nl")) {

            addTags.add(mContext.getResources().getString(R.string.language_dutch));
            removeTags.add(mContext.getResources()
                    .getString(R.string.language_french));
            updateTags(addTags, removeTags);
        } else if (lang.equalsIgnoreCase("fr")) {
            addTags.add(mContext.getResources().getString(R.string.language_french));
            removeTags.add(mContext.getResources()
                    .getString(R.string.language_dutch));
            updateTags(addTags, removeTags);
        }

	}

	/**
	 * Remove Child tag
	 */
	public void removeChildTag() {
		List<String> addTags = new ArrayList<String>();
		List<String> removeTags = new ArrayList<String>();
		addTags.add(mContext.getResources().getString(R.string.has_no_child_tag));
		removeTags.add(mContext.getResources().getString(R.string.has_child_tag));
		updateTags(addTags, removeTags);

	}

	/**
	 * add Tag Based on Store
	 * 
	 * @param storeId
	 */
	public void addStoreTag(String storeId) {

		// Splits store_tags in one pass: an entry goes to the add list if its lowercased text
		// contains storeId, and to the remove list otherwise, so one request sets the matching
		// tags and clears the rest. storeId itself is not lowercased, and the match is a substring
		// test: with entries "store_12" and "store_120", storeId "12" adds both. An empty storeId
		// matches every entry, so all are added and none removed.
		String[] storeLists = mContext.getResources().getStringArray(
				R.array.store_tags);

		List<String> addTags = new ArrayList<String>();
		List<String> removeList = new ArrayList<String>();

		for (String aStr : storeLists) {
			if (aStr.toLowerCase().contains(storeId)) {
				addTags.add(aStr);
			} else {
				removeList.add(aStr);
			}
		}
		updateTags(addTags, removeList);
	}

	public void addViewProductTag(RetailItemCommunication retailItemCommunication) {
		// The derived category is sent as a single tag even when it is the empty string.
		String topLevel = getTopLevelProductInfo(retailItemCommunication);
		addTag(topLevel);
	}

	private String getTopLevelProductInfo(RetailItemCommunication retailItemCommunication) {
		// Both values start empty, so any case that finds no usable catalog falls through to an
		// empty result.
		String topLevel = "";
		String CatalogUrl = "";
		String CatalogElementUrl = "";
		try {
			if (retailItemCommunication.getCatalogRefList() != null
					&& retailItemCommunication.getCatalogRefList().getCatalogRef() != null
					&& !retailItemCommunication.getCatalogRefList().getCatalogRef()
					.isEmpty()) {

				List<CatalogRef> CatalogRefs = retailItemCommunication.getCatalogRefList().getCatalogRef();

				// A "seasonal" catalog wins and ends the loop at once; otherwise each "functional"
				// match overwrites the previous one, so the last one in the list is kept. Only the
				// first catalog element's URI is read.
				for (CatalogRef catalogRef : CatalogRefs) {
					if (catalogRef.getCatalog().getCatalogID().equalsIgnoreCase("seasonal")) {
						CatalogUrl = catalogRef.getCatalog().getCatalogURI();
						CatalogElementUrl = catalogRef.getCatalogElementList().getCatalogElement().get(0).getUri();
						break;
					} else if (catalogRef.getCatalog().getCatalogID().equalsIgnoreCase("functional")) {
						CatalogUrl = catalogRef.getCatalog().getCatalogURI();
						CatalogElementUrl = catalogRef.getCatalogElementList().getCatalogElement().get(0).getUri();
					}
				}
			}
		} catch (Exception ex) {
			// A null catalog or an empty element list throws and lands here. A value already
			// assigned is kept, so CatalogUrl can be set while CatalogElementUrl stays empty,
			// which then gives an empty result.
			ex.printStackTrace();
		}

		L.I(TAG, "CatalogUrl : " + CatalogUrl);
		L.I(TAG, "CatalogElementUrl : " + CatalogElementUrl);

		if (!TextUtils.isEmpty(CatalogElementUrl) && !TextUtils.isEmpty(CatalogUrl)) {
			// Takes the path segment or segments between the catalog URI and the element's last
			// path part. Example: CatalogUrl "base" (length 4) and element "base/kitchen/pots"
			// give index 12 and substring(5, 12), which is "kitchen"; "base/kitchen/pots/lids"
			// gives "kitchen/pots". An element of "base/kitchen" has its last slash at 4, which is
			// not greater than 4, so the result stays empty.
			int index = CatalogElementUrl.lastIndexOf('/');

			if (index > CatalogUrl.length()) {
				topLevel = CatalogElementUrl.substring(CatalogUrl.length() + 1, index);
			}
		}

		L.I(TAG, " Final topLevel category Name  : " + topLevel);

		return topLevel;
	}

	public void offerClickTracker(int offerId, String offerType, String placementType) {

		// The trackers do not check isInitialized; if getInstance or the tracker call throws, the
		// catch block only logs.
		try {
			VMob.getInstance().getActivityTracker().logOfferClick(offerId, offerType, placementType);
		} catch (Exception ex) {
			L.E(TAG, "Exception While offerClickTracker " + ex.getMessage());
		}

	}

	public void offerViewTracker(int offerId, String offerType, String placementType) {

		try {
			VMob.getInstance().getActivityTracker().logOfferImpression(offerId, offerType, placementType);
		} catch (Exception ex) {
			L.E(TAG, "Exception While offerViewTracker " + ex.getMessage());
		}

	}

	/**
	 * Reports an app startup event to the activity tracker.
	 */
	public void trackAppStartup() {

		try {
			VMob.getInstance().getActivityTracker().logAppStartup();
		} catch (Exception ex) {
			L.E(TAG, "Exception While trackAppStartup " + ex.getMessage());
		}

	}

	/**
	 * Promotion clicks and views go through the tracker's ad methods; offerType and placementType
	 * are passed on unchanged.
	 */
	public void promotionClickTracker(int promotionID, String offerType, String placementType){

		try {
			VMob.getInstance().getActivityTracker().logAdClick(promotionID, offerType, placementType);
		} catch (Exception ex) {
			L.E(TAG, "Exception While promotionClickTracker " + ex.getMessage());
		}

	}

	public void promotionViewTracker(int promotionID, String offerType, String placementType){

		try {
			VMob.getInstance().getActivityTracker().logAdImpression(promotionID, offerType, placementType);
		} catch (Exception ex) {
			L.E(TAG, "Exception While promotionViewTracker " + ex.getMessage());
		}

	}

	public void pushClickTracker(String messageId){
		L.E("Push Message ID on LBMTagService "+messageId);
		int pushMessageId = -1;
		// A non-numeric ID is logged and the click is still reported with -1. An empty or null ID
		// reports nothing. Like the other trackers, this call does not check that the SDK is
		// initialised; any exception is caught and logged.
		if(!TextUtils.isEmpty(messageId)){

			try {
				pushMessageId = Integer.parseInt(messageId);

			}catch (Exception ee){
				ee.printStackTrace();
			}

			try {
				VMob.getInstance().getActivityTracker().logPushMessageClick(pushMessageId);
			} catch (Exception ex) {
				L.E(TAG, "Exception While pushClickTracker " + ex.getMessage());
			}
		}

	}

	public void refreshSLTag(){

		try {
			// The tag is set only when the cart has at least one item not yet collected. An empty
			// cart or a fully collected one clears it. Each call sends an add or a remove request,
			// even if the tag is already in that state.
			if (!ShoppingCart.i(mContext).isEmpty()) {
				Collection<RetailItemCommunication> retailItemCommunication = ShoppingCart.i(mContext).getProductList();
				boolean isNotCollected = false;
				// Stops at the first uncollected item, because one is enough to set the tag.
				for (RetailItemCommunication item : retailItemCommunication) {
					if (!item.isCollected()) {
						isNotCollected = true;
						break;
					}
				}
				if (isNotCollected) {
					addTag(mContext.getResources().getString(R.string.sl_items_not_all_collected_tag));
				} else {
					removeTag(mContext.getResources().getString(R.string.sl_items_not_all_collected_tag));
				}
			} else {
				removeTag(mContext.getResources().getString(R.string.sl_items_not_all_collected_tag));
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Sets or clears the beacon_data tag through the single-tag helpers, which skip the call when
	 * the SDK is not initialised.
	 */
	public void addBeaconQueue(){
		addTag(mContext.getResources().getString(R.string.beacon_data));
	}

	public void removeBeaconQueue(){
		removeTag(mContext.getResources().getString(R.string.beacon_data));
	}

}
