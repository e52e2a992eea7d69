/*
 * Holds the consumer's VMob offers as LBMOfferModel objects, persisted through DataPersister and
 * mirrored in the in-memory list lbmOfferModels, which reload refreshes after every write.
 * syncOffers replaces the whole store with a fresh fetch while carrying over each known offer's
 * new flag, redeem text and redeem time. getAllOffers first prunes finished redeems and expired
 * offers, then returns a sorted copy. validateOffer gives an offer its status and validity text
 * for the current moment, and a SharedPreferences counter records how many redeemed offers were
 * removed until it is reset.
 */
package com.selravik.kompis.lbm.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.content.offer.model.Offer;
import co.braviria.sdk.content.offer.model.OfferSearchCriteria;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.models.LBMOfferModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Singleton store of the coupons (VMob offers) of the consumer, persisted as JSON through
 * DataPersister like the promotions. A redeemed coupon stays on show for the five minutes its
 * barcode may be scanned and is then removed and counted for the welcome banner.
 */
public final class LBMOffers {

    private final String TAG = LBMOffers.class.getSimpleName();
    private static LBMOffers INSTANCE;
    private final Context mCtx;

    private static final String FOLDER_NAME = "LBMOffers";
    private static final String KEY_REDEEM_COUNT = "redeem_offer_count";
    /** How long a redeemed coupon's barcode may be scanned, as DeviceUtils.getCountdownTime counts. */
    private static final long REDEEM_WINDOW = 5 * 60 * 1000;
    /**
     * A non-forced sync within 30 minutes of the last successful fetch is skipped.
     */
    private static final long CACHE_TIME = 30 * 60 * 1000;

    /**
     * Only these fields are requested from VMob; every value parseLBMOfferModel reads has its
     * field in this list.
     */
    private static final Offer.Field[] OFFER_FIELDS = {
            Offer.Field.ID,
            Offer.Field.TITLE,
            Offer.Field.START_DATE,
            Offer.Field.END_DATE,
            Offer.Field.DESCRIPTION,
            Offer.Field.IMAGE,
            Offer.Field.GIFTED_ID,
            Offer.Field.INSTANCE_ID,
            Offer.Field.IS_ACTIVE,
            Offer.Field.DAILY_START_TIME,
            Offer.Field.DAILY_END_TIME,
            Offer.Field.DAYS_OF_WEEK_AVAILABLE,
            Offer.Field.WEIGHT,
            Offer.Field.TERMS_AND_CONDITIONS
    };

    private final DataPersister<LBMOfferModel> mDataPersister;
    private final SharedPreferences mPrefs;
    /**
     * In-memory mirror of the store; readers guard against it being null, through getStoredOffers
     * or an explicit check.
     */
    private List<LBMOfferModel> lbmOfferModels;
    /**
     * Static time of the last successful fetch; it starts at 0, so the first non-forced sync of a
     * process always fetches.
     */
    private static long mLastUpdatedTime;

    private LBMOffers(final Context context) {
        mCtx = context.getApplicationContext();
        mDataPersister = new DataPersister<>(mCtx, FOLDER_NAME, LBMOfferModel.class);
        mPrefs = mCtx.getSharedPreferences(FOLDER_NAME, Context.MODE_PRIVATE);
        // Loaded once here, then refreshed only by reload after writes.
        lbmOfferModels = mDataPersister.load();
    }

    /**
     * Synchronized so only one instance is ever built; the context given on later calls is
     * ignored.
     */
    public synchronized static LBMOffers i(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LBMOffers(context);
        }
        return INSTANCE;
    }

    /**
     * Save then reload, so the in-memory list matches storage after the call; an IOException from
     * save skips the reload and reaches the caller.
     */
    public void addLBMOffer(final LBMOfferModel lbmOfferModel) throws IOException {
        mDataPersister.save(lbmOfferModel);
        reload();
    }

    /**
     * Runs the same save-then-reload as addLBMOffer.
     */
    public void updateLBMOffer(final LBMOfferModel lbmOfferModel) throws IOException {
        mDataPersister.save(lbmOfferModel);
        reload();
    }

    /**
     * Failures are logged and swallowed, so callers never see an exception; on failure the
     * in-memory list is not reloaded.
     */
    public void removeLBMOffer(final LBMOfferModel model) {
        try {
            mDataPersister.remove(model);
            reload();
        } catch (final Exception e) {
            L.E(this, "exception while remove ", e);
        }
    }

    public boolean isOfferExitsByID(final String offerId) {
        return getOfferById(offerId) != null;
    }

    public LBMOfferModel getOfferById(final String offerId) {
        if (lbmOfferModels != null) {
            for (LBMOfferModel model : lbmOfferModels) {
                // Ids match ignoring case, and the first match wins.
                if (model.getOfferId().equalsIgnoreCase(offerId)) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Parse a VMob offer to the LBM model; dates are shifted to device time like the promotions'.
     */
    public LBMOfferModel parseLBMOfferModel(final Offer offer) {
        LBMOfferModel model = new LBMOfferModel();
        model.setOfferId(String.valueOf(offer.getId()));
        model.setOfferTitle(offer.getTitle());
        model.setOfferSubTitle(offer.getDescription());
        model.setTermCondition(offer.getTermsAndConditions());
        model.setStartDate(getDeviceFormatDate(offer.getStartDate()).getTime());
        model.setEndDate(getDeviceFormatDate(offer.getEndDate()).getTime());
        // A missing daily time becomes 0; isValidToday treats a start and end of both 0 as
        // available all day.
        model.setDailyStartTime(offer.getDailyStartTime() == null ? 0 : offer.getDailyStartTime());
        model.setDailyEndTime(offer.getDailyEndTime() == null ? 0 : offer.getDailyEndTime());
        model.setDaysOfWeekAvailable(offer.getDaysOfWeekAvailable());
        // A missing active flag counts as active.
        model.setIsActive(offer.isActive() == null || offer.isActive());
        // The image is requested as a 600 by 600 PNG.
        model.setImageUrl(offer.getImageUrl(600, 600, ImageFormat.PNG));
        model.setGiftId(offer.getGiftId());
        model.setInstanceId(offer.getInstanceId());
        // A missing weight becomes 0, which sorts after every positive weight.
        model.setWeight(offer.getWeight() != null ? offer.getWeight() : 0);
        return model;
    }

    private Date getDeviceFormatDate(final Date offerDate) {
        if (offerDate == null) {
            // A null date becomes epoch 0: as an end date the offer counts as expired, as a start
            // date it has already started.
            return new Date(0);
        }
        // Uses the default zone's offset at the current moment, not at the offer's date: at
        // +7,200,000 ms (two hours) an end of midnight UTC is stored as 02:00 UTC.
        long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return new Date(offerDate.getTime() + offset);
    }

    /**
     * Fetch the consumer's offers from VMob and replace the stored ones, keeping the state of
     * coupons the consumer already has (redeem in progress, seen); without force, a sync less
     * than half an hour old is kept.
     */
    public void fullSyncOffers(final boolean force) {
        syncOffers(force, null);
    }

    /**
     * The stored coupons for the coupon list: fresh from VMob when the SDK is running, otherwise
     * what is stored. A failed fetch gives the stored coupons, or null when there are none.
     */
    public void fetchOffers(final ServiceCallback<List<LBMOfferModel>> callback) {
        // Without the SDK the stored offers are returned at once, still pruned by getAllOffers.
        if (!VMob.isInitialized()) {
            callback.callbackDone(getAllOffers(), null);
            return;
        }
        // Forced, so the coupon list always refetches while the SDK runs.
        syncOffers(true, callback);
    }

    private void syncOffers(final boolean force, final ServiceCallback<List<LBMOfferModel>> callback) {
        // With the last success at 12:00, a non-forced call at 12:20 returns the stored offers and
        // one at 12:31 fetches.
        if (!VMob.isInitialized() || (!force && System.currentTimeMillis() - mLastUpdatedTime < CACHE_TIME)) {
            if (callback != null) {
                callback.callbackDone(getAllOffers(), null);
            }
            return;
        }
        OfferSearchCriteria criteria = new OfferSearchCriteria.Builder().setFields(OFFER_FIELDS).create();
        VMob.getInstance().getOffersManager().getOffers(criteria, new VMob.ResultCallback<List<Offer>>() {
            @Override
            public void onSuccess(List<Offer> offers) {
                L.D(TAG, "onSuccess getOffers " + offers.size());
                try {
                    // Set before the rebuild, so a failure while saving still counts as a sync for
                    // the cache window.
                    mLastUpdatedTime = System.currentTimeMillis();
                    // Snapshot of the old offers, kept for carrying over their state while the
                    // store is rebuilt.
                    List<LBMOfferModel> previous = lbmOfferModels == null
                            ? new ArrayList<LBMOfferModel>() : new ArrayList<>(lbmOfferModels);
                    // The store is emptied first, so any offer the fetch no longer returns is
                    // dropped.
                    mDataPersister.reset();
                    for (Offer offer : offers) {
                        LBMOfferModel model = parseLBMOfferModel(offer);
                        // The id match here is exact and case-sensitive, and there is no break, so
                        // with repeated ids the last match's state wins.
                        for (LBMOfferModel old : previous) {
                            if (old.getOfferId().equals(model.getOfferId())) {
                                model.setIsNew(old.isNew());
                                model.setRedeemText(old.getRedeemText());
                                model.setRedeemTime(old.getRedeemTime());
                            }
                        }
                        // If a save throws, the catch below skips the remaining offers and the
                        // reload.
                        mDataPersister.save(model);
                    }
                    reload();
                } catch (Exception e) {
                    L.E(TAG, "exception onSuccess getOffers " + e.getMessage());
                }
                if (callback != null) {
                    // The callback runs after a success or a caught failure, and getAllOffers
                    // prunes again before returning.
                    callback.callbackDone(getAllOffers(), null);
                }
            }

            @Override
            public void onFailure(VMobException e) {
                L.E(TAG, "onFailure getOffers " + e.getMessage());
                if (callback != null) {
                    List<LBMOfferModel> stored = getAllOffers();
                    // An empty store gives (null, e) and a non-empty one gives (list, null), so
                    // callers see the error only when there is nothing to show.
                    callback.callbackDone(stored.isEmpty() ? null : stored, stored.isEmpty() ? e : null);
                }
            }
        });
    }

    private void reload() {
        // Called after every write so the mirror follows storage.
        lbmOfferModels = mDataPersister.load();
    }

    /**
     * The offer with its status for now: redeem running (within five minutes of its redeem),
     * expired, not valid now (not started, or outside its days or daily hours) or valid; the
     * validity text says until when (or from when) it holds.
     */
    public LBMOfferModel validateOffer(final LBMOfferModel offer) {
        final long now = System.currentTimeMillis();
        int status;
        // Checked first, so a redeemed offer shows as running even past its end date; redeemed at
        // 12:00:00, it runs through 12:05:00 inclusive.
        if (offer.getRedeemTime() > 0 && now <= offer.getRedeemTime() + REDEEM_WINDOW) {
            status = LBMOfferModel.REDEEM_RUNNING;
        } else if (offer.getEndDate().getTime() < now) {
            status = LBMOfferModel.EXPIRED;
        } else if (offer.getStartDate().getTime() > now || !isValidToday(offer)) {
            status = LBMOfferModel.NOT_VALID_NOW;
        } else {
            status = LBMOfferModel.VALID;
        }
        offer.setOfferStatus(status);
        java.text.DateFormat format = DateFormat.getDateFormat(mCtx);
        // A future start gives the from string and the start date, anything else the until string
        // and the end date, both in the device's short date format.
        String validity = offer.getStartDate().getTime() > now
                ? mCtx.getString(R.string.from) + " " + format.format(offer.getStartDate())
                : mCtx.getString(R.string.until) + " " + format.format(offer.getEndDate());
        offer.setOfferValidity(validity);
        // Only expired offers get the has_expired text; every other status repeats the validity
        // text.
        offer.setExpiryMessage(status == LBMOfferModel.EXPIRED ? mCtx.getString(R.string.has_expired) : validity);
        return offer;
    }

    private boolean isValidToday(final LBMOfferModel offer) {
        Calendar cal = Calendar.getInstance();
        List<Integer> days = offer.getDaysOfWeekAvailable();
        // Day numbers as DeviceUtils.getDayName reads them: 0 is Sunday.
        if (days != null && !days.isEmpty() && !days.contains(cal.get(Calendar.DAY_OF_WEEK) - 1)) {
            return false;
        }
        // Start and end both 0 means the offer has no daily window.
        if (offer.getDailyStartTime() == 0 && offer.getDailyEndTime() == 0) {
            return true;
        }
        // Minutes since midnight, so 14:30 is 870; both bounds are inclusive, so 540 to 1020
        // covers 9:00 to 17:00, and a start later than the end matches no minute.
        int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        return minutes >= offer.getDailyStartTime() && minutes <= offer.getDailyEndTime();
    }

    /**
     * A redeemed coupon whose scan time is over: it is removed and counted for the banner.
     */
    public void removeRedeemOffer(final LBMOfferModel offer) {
        removeLBMOffer(offer);
        // Each removal adds one to the banner count, which keeps growing until
        // resetRedeemOfferCount sets it back to 0.
        mPrefs.edit().putInt(KEY_REDEEM_COUNT, getRedeemOfferCount() + 1).apply();
    }

    /**
     * Removes the redeemed coupons whose scan time is over (counted from now plus the given
     * milliseconds, or whose redeem lies in the future after a clock change), and the expired
     * ones when asked.
     */
    public void verifyRedeemOffers(final long extraTime, final boolean removeExpired) {
        // extraTime moves now forward: 60000 also removes coupons whose scan window ends within
        // the next minute.
        final long now = System.currentTimeMillis() + extraTime;
        // Iterates over a copy, since each removal reloads the stored list.
        for (LBMOfferModel offer : new ArrayList<>(getStoredOffers())) {
            if (offer.getRedeemTime() > 0
                    && (now > offer.getRedeemTime() + REDEEM_WINDOW || now < offer.getRedeemTime())) {
                L.D("Remove offer", "called from verifyRedeemOffers");
                removeRedeemOffer(offer);
            } else if (removeExpired && offer.getRedeemTime() == 0 && offer.getEndDate().getTime() < now) {
                removeLBMOffer(offer);
            }
        }
    }

    public boolean hasRedeemOffer() {
        final long now = System.currentTimeMillis();
        for (LBMOfferModel offer : getStoredOffers()) {
            // Uses the same inclusive five-minute window as validateOffer.
            if (offer.getRedeemTime() > 0 && now <= offer.getRedeemTime() + REDEEM_WINDOW) {
                return true;
            }
        }
        return false;
    }

    public int getRedeemOfferCount() {
        return mPrefs.getInt(KEY_REDEEM_COUNT, 0);
    }

    public void resetRedeemOfferCount() {
        mPrefs.edit().putInt(KEY_REDEEM_COUNT, 0).apply();
    }

    public int getOffersCount() {
        // Goes through getAllOffers, so counting also prunes storage.
        return getAllOffers().size();
    }

    private List<LBMOfferModel> getStoredOffers() {
        return lbmOfferModels == null ? new ArrayList<LBMOfferModel>() : lbmOfferModels;
    }

    private final Comparator<LBMOfferModel> dateComparator = new Comparator<LBMOfferModel>() {
        @Override
        public int compare(final LBMOfferModel lbm1, final LBMOfferModel lbm2) {
            return lbm1.getEndDate().compareTo(lbm2.getEndDate());
        }
    };

    private final Comparator<LBMOfferModel> weightComparator = new Comparator<LBMOfferModel>() {
        @Override
        public int compare(LBMOfferModel lhs, LBMOfferModel rhs) {
            // Higher weight sorts first.
            return rhs.getWeight() - lhs.getWeight();
        }
    };

    /**
     * All coupons that are not expired (redeemed coupons until their scan time is over), by
     * weight, then by end date.
     */
    public List<LBMOfferModel> getAllOffers() {
        // Pruning writes to storage on every call.
        verifyRedeemOffers(0L, true);
        final List<LBMOfferModel> list = new ArrayList<>(getStoredOffers());
        // Collections.sort is stable, so after the weight sort below, offers of equal weight stay
        // in end-date order: weights 5, 5, 0 ending on day 3, day 1 and day 2 come out as day 1,
        // day 3, day 2.
        Collections.sort(list, dateComparator);
        Collections.sort(list, weightComparator);
        return list;
    }
}
