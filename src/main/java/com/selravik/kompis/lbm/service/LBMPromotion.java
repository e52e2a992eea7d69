/*
 * Keeps a single store of promotions fetched from the advertisement SDK, converting each
 * Advertisement into an LBMPromotionModel and holding them both through DataPersister and in an
 * in-memory list. syncPromotion fetches at most once per 30 minutes, tracked by the static
 * mLastUpdatedTime. On success it wipes the store, saves every parsed model and reloads the list.
 * Lookups by ID scan the in-memory list. getAllPromotions reloads from the store, removes expired
 * entries and returns them sorted. freshPromotionSync clears both the store and the timer so the
 * next fetch always runs.
 */
package com.selravik.kompis.lbm.service;

import android.content.Context;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.content.advertisement.model.AdSearchCriteria;
import co.braviria.sdk.content.advertisement.model.Advertisement;

import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.models.LBMPromotionModel;
import com.selravik.shared.util.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public final class LBMPromotion {

    private final String TAG = LBMPromotion.class.getSimpleName();
    /**
     * Created once under the class lock in i(); later calls get this same instance whatever
     * context they pass, so the first context is kept for the life of the process.
     */
    private static LBMPromotion INSTANCE;
    private final Context mCtx;

    private static final String FOLDER_NAME = "LBMPromotions";
    private final DataPersister<LBMPromotionModel> mDataPersister;
    /**
     * In-memory copy used by the ID lookups; it is null after resetPromotion until the next load,
     * and lookups then treat it as empty.
     */
    private List<LBMPromotionModel> lbmPromotionModels;
    /**
     * Static and starting at 0, so the first sync always counts the cache as stale; it is shared
     * by every caller of the singleton.
     */
    private static long mLastUpdatedTime;

    /**
     * The in-memory list starts as whatever is on disk.
     */
    private LBMPromotion(final Context context) {
        mCtx = context;
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, LBMPromotionModel.class);
        lbmPromotionModels = mDataPersister.load();
    }

    public synchronized static LBMPromotion i(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LBMPromotion(context);
        }
        return INSTANCE;
    }

    /**
     * Add Promotion to file system as JSON
     *
     * @param lbmPromotionModel
     * @throws IOException
     */
    public void addLBMPromotion(final LBMPromotionModel lbmPromotionModel) throws IOException {
        try {
            // The exception is logged and rethrown so that syncPromotion's loop stops at the first
            // failed save.
            mDataPersister.save(lbmPromotionModel);
        } catch (final IOException e) {
            L.E(this, "exception saving ", e);
            throw e;
        }
    }

    /**
     * Update Promotion to file system as JSON
     *
     * @param lbmPromotionModel
     * @throws IOException
     */

    public void updateLBMPromotion(final LBMPromotionModel lbmPromotionModel) throws IOException {
        try {
            // Uses the same save call as addLBMPromotion; neither changes lbmPromotionModels, so
            // lookups see the change only after a reload.
            mDataPersister.save(lbmPromotionModel);
        } catch (IOException e) {
            L.E(this, "exception while updating ", e);
            throw e;
        }
    }

    /**
     * Returns true if given promotionID exists else false
     *
     * @param promotionId
     * @return boolean found status
     */
    public boolean isPromotionExitsByID(final String promotionId) {
        boolean isExists = false;
        if (lbmPromotionModels != null && !lbmPromotionModels.isEmpty()) {
            for (LBMPromotionModel lbmPromotionModel : lbmPromotionModels) {
                // The match ignores case, so "AB12" finds a stored "ab12"; a null argument never
                // matches and gives false.
                if (lbmPromotionModel.getPromotionId().equalsIgnoreCase(promotionId)) {
                    isExists = true;
                    break;
                }
            }
        }
        return isExists;
    }

    /**
     * Returns promotion based on Promotion ID
     *
     * @param promotionID
     * @return LBM promotion
     */
    public LBMPromotionModel getPromotionById(String promotionID) {
        // The first matching entry wins; the result is null when there is no match or the list is
        // null or empty.
        LBMPromotionModel lbmPromotionModel = null;
        if (lbmPromotionModels != null && !lbmPromotionModels.isEmpty()) {
            for (LBMPromotionModel lbmPromotion : lbmPromotionModels) {
                if (lbmPromotion.getPromotionId().equalsIgnoreCase(promotionID)) {
                    lbmPromotionModel = lbmPromotion;
                    break;
                }
            }
        }

        return lbmPromotionModel;
    }

    /**
     * Returns Device format date(GMT to ZONE format)
     *
     * @param offerDate GMT format Date
     * @return date shifted by the device's current time zone offset
     */
    private Date getDeviceFormatDate(final Date offerDate) {
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        // The offset is taken for the current moment, not for offerDate, so each date is shifted
        // by today's offset. At UTC+2 (7,200,000 ms), 10:00 UTC becomes a value that reads 12:00.
        long offset = TimeZone.getDefault().getOffset(localTime.getTime());
        Date deviceFormatDate = new Date(offerDate.getTime() + offset);
        return deviceFormatDate;
    }

    /**
     * Parse Advertisement model to LBM model
     *
     * @param advertisement
     * @return LBMPromotionModel
     */
    public LBMPromotionModel parseLBMPromotionModel(final Advertisement advertisement) {
        int defaultWeight = 0;
        LBMPromotionModel lbmPromotionModel = new LBMPromotionModel();
        lbmPromotionModel.setTitle(advertisement.getTitle());
        // The numeric ID is stored as text so the lookups can compare it with equalsIgnoreCase.
        lbmPromotionModel.setPromotionId(String.valueOf(advertisement.getId()));
        lbmPromotionModel.setStartDate(getDeviceFormatDate
                (advertisement.getStartDate()).getTime());
        lbmPromotionModel.setCreatedDate(getDeviceFormatDate(advertisement.getDateModified()).getTime());
        lbmPromotionModel.setEndDate(getDeviceFormatDate(advertisement.getEndDate()).getTime());
        lbmPromotionModel.setDescription(advertisement.getDescription());
        lbmPromotionModel.setExtendedData(advertisement.getExtendedData());
        // Missing daily start and end times become 0, as a missing weight becomes defaultWeight.
        lbmPromotionModel.setDailyStartTime(advertisement.getDailyStartTime() == null ? 0 : advertisement.getDailyStartTime());
        lbmPromotionModel.setDailyEndTime(advertisement.getDailyEndTime() == null ? 0 : advertisement.getDailyEndTime());
        lbmPromotionModel.setDaysOfWeekAvailable(advertisement.getDaysOfWeekAvailable());
        lbmPromotionModel.setIsActive(advertisement.isActive());
        lbmPromotionModel.setImageUrl(advertisement.getImageUrl(600, 600, ImageFormat.PNG));
        lbmPromotionModel.setWeight(advertisement.getWeight() != null ? advertisement.getWeight() : defaultWeight);
        return lbmPromotionModel;
    }

    /**
     * Delete all LBMPromotionModel file
     */
    public void resetPromotion() {
        // The list is nulled before the store is cleared, so lookups stop seeing old entries at
        // once.
        lbmPromotionModels = null;
        mDataPersister.reset();
    }

    /**
     * Check cache LBM Promotion data should update or not
     *
     * @return true if last promotion update was less than 1/2 hr ago
     */
    private boolean isValidCachePromotion() {
        boolean isValid = false;
        // 30 * 60 * 1000 = 1,800,000 ms. If the last update was 20 minutes ago, 1,200,000 is below
        // that, so the cache is valid and no fetch happens.
        if (System.currentTimeMillis() - mLastUpdatedTime < (30 * 60 * 1000)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * get All promotion from server and store into file system
     */
    public void syncPromotion() {
        // Nothing is fetched while the cache is fresh or before the SDK reports it is initialised.
        if (!isValidCachePromotion() && VMob.isInitialized()) {

            VMob.getInstance().getAdvertisementsManager()
                    .getAdvertisements(new AdSearchCriteria(), new VMob.ResultCallback<List<Advertisement>>() {
                        @Override
                        public void onSuccess(List<Advertisement> advertisements) {
                            L.D(TAG, "onSuccess  getAdvertisements  " + advertisements.size());
                            // A null or empty result leaves the stored promotions and the
                            // timestamp untouched, so the next call tries again.
                            if (advertisements != null && !advertisements.isEmpty()) {
                                try {
                                    // The timestamp is set before saving. If a save fails partway,
                                    // the store holds only the models saved so far, the list stays
                                    // null, and the cache still counts as fresh for 30 minutes.
                                    mLastUpdatedTime = System.currentTimeMillis();
                                    resetPromotion();
                                    for (Advertisement advertisement : advertisements) {
                                        LBMPromotionModel lbmPromotionModel = parseLBMPromotionModel(advertisement);
                                        addLBMPromotion(lbmPromotionModel);
                                    }
                                    // This flag is set only after every advertisement was parsed
                                    // and saved without an exception.
                                    Constant.i().setNewCampaignNeeded(true);
                                    // Reloading from the store makes the ID lookups see the new
                                    // set.
                                    lbmPromotionModels = mDataPersister.load();
                                } catch (Exception e) {
                                    L.E(TAG, "exception onSuccess  getAdvertisements  " + e.getMessage());
                                }

                            }
                        }

                        @Override
                        public void onFailure(VMobException e) {
                            L.E(TAG, "onFailure getAdvertisements  " + e.getMessage());
                        }
                    });
        }
    }

    /**
     * Failures are logged and swallowed, so removeExpiredPromotion carries on with the remaining
     * entries.
     */
    public void removeLBMPromotion(final LBMPromotionModel model){
        try {
            mDataPersister.remove(model);
        } catch (final Exception e) {
            L.E(this, "exception while remove ", e);
            e.printStackTrace();
        }
    }

    /**
     * The list is reloaded from the store first. Expired entries are gathered before any removal,
     * then each one is removed through the persister. lbmPromotionModels still holds them until
     * the next load.
     */
    private void removeExpiredPromotion(){
        final long currentTime = new Date().getTime();
        try {
            lbmPromotionModels = mDataPersister.load();
            if(lbmPromotionModels != null && !lbmPromotionModels.isEmpty()){
                final List<LBMPromotionModel> removeList = new ArrayList();
                for (final LBMPromotionModel lbmPromotionModel1 : lbmPromotionModels) {
                    // Only an end date strictly before now counts as expired; the end dates were
                    // already shifted by getDeviceFormatDate when parsed.
                    if (lbmPromotionModel1.getEndDate().getTime() < currentTime) {
                        removeList.add(lbmPromotionModel1);
                    }
                }
                if (!removeList.isEmpty()) {

                    for (final LBMPromotionModel rmLbmInfo : removeList) {
                        L.D("Remove offer", "called from verifyRedeemOffers");
                        removeLBMPromotion(rmLbmInfo);
                    }

                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Orders by ascending end date, soonest first.
     */
    private final Comparator<LBMPromotionModel> dateComparatorActive = new Comparator<LBMPromotionModel>() {
        @Override
        public int compare(final LBMPromotionModel lbm1, final LBMPromotionModel lbm2) {
            return lbm1.getEndDate().compareTo(lbm2.getEndDate());
        }
    };

    /**
     * Orders by descending weight: for weights 5 and 2, 2 - 5 = -3, so the weight-5 entry comes
     * first.
     */
    private final Comparator<LBMPromotionModel> weightComparator = new Comparator<LBMPromotionModel>() {
        @Override
        public int compare(LBMPromotionModel lhs, LBMPromotionModel rhs) {
            return rhs.getWeight() - lhs.getWeight();
        }
    };

    /**
     * Apply sorting on promotion
     *
     * @return promotions sorted by weight, then by end date
     */
    private List<LBMPromotionModel> applySorting() {
        // Expired entries are removed before reloading, so they are not returned.
        removeExpiredPromotion();
        final List<LBMPromotionModel> activeList = new ArrayList<>();
        try {
            lbmPromotionModels = mDataPersister.load();
            for (final LBMPromotionModel lbmInfo : lbmPromotionModels) {
                activeList.add(lbmInfo);
            }
            // Collections.sort is stable, so sorting by date first and then by weight gives weight
            // descending, with ties kept in end-date order. For A(weight 2, end day 10), B(weight
            // 5, end day 20) and C(weight 2, end day 5), the result is B, C, A.
            Collections.sort(activeList, dateComparatorActive);
            Collections.sort(activeList, weightComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activeList;
    }

    /**
     * Get all LBM promotion
     *
     * @return sorted list of promotions that have not expired
     */
    public List<LBMPromotionModel> getAllPromotions() {
        return applySorting();

    }

    public void freshPromotionSync() {
        L.I("fetch fresh Promotion for LBM");
        // The store is emptied before fetching, so if the fetch fails or returns nothing the store
        // stays empty.
        resetPromotion();
        // Zeroing the timestamp makes isValidCachePromotion false, so syncPromotion fetches unless
        // the SDK is uninitialised.
        mLastUpdatedTime = 0;
        syncPromotion();
    }
}
