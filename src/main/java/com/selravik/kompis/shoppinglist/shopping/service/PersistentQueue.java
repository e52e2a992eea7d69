/*
 * Disk-backed queue of SyncEventModel work items that merges each new event into the pending ones
 * instead of only appending it. push folds an event into the list and saves. peak moves the list
 * head into a separate in-process slot and saves. pop clears that slot once the caller has handled
 * the event, so an event in flight survives a restart. Call load before pushing, because load
 * replaces the in-memory queue with the stored one. Every change is written through DataPersister
 * at once.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class PersistentQueue {

    private final DataPersister<QueueList> mDataPersister;

    /**
     * In-memory queue state; load replaces it as a whole, and it is saved as one object after
     * every change.
     */
    private QueueList mQueueList = new QueueList();

    public PersistentQueue(Context ctx, String rootFolder) {
        mDataPersister = new DataPersister<>(ctx, rootFolder, QueueList.class);
    }

    /**
     * Set by load even when reading failed, so it only shows that load ran, not that stored data
     * was found.
     */
    private boolean mIsLoaded = false;

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void load() {
        try {
            // Only the first stored QueueList is used.
            List<QueueList> list = mDataPersister.load();
            if (list != null && !list.isEmpty()) {
                mQueueList = list.get(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Data Persister load failed");
        }

        // Covers a null first entry coming back from the persister.
        if (mQueueList == null) {
            mQueueList = new QueueList();
        }

        mIsLoaded = true;
    }

    public boolean isEmpty() {
        // The in-process slot counts, so a queue with an empty list and an event still being
        // handled is not empty.
        return (null == mQueueList.inProcessEvent) && mQueueList.mDataList.isEmpty();
    }

    public SyncEventModel pop() {
        // Returns null when nothing is in process; the list itself is not touched here.
        SyncEventModel result = null;

        if (null != mQueueList.inProcessEvent) {
            // The caller gets a new model built from the slot's event, and the slot is cleared and
            // saved so the event is not handed out again after a restart.
            result = new SyncEventModel(mQueueList.inProcessEvent);
            mQueueList.inProcessEvent = null;
            savePersistently();
        }

        return result;
    }

    /**
     * Repeated calls return the same in-process event until pop clears it; only an empty slot
     * pulls the next event from the list.
     */
    public SyncEventModel peak() {
        SyncEventModel data = null;
        if (null != mQueueList.inProcessEvent) {
            Timber.i("peek object: %s", mQueueList.inProcessEvent);
            data = mQueueList.inProcessEvent;
        } else if (!mQueueList.mDataList.isEmpty()) {
            data = mQueueList.mDataList.get(0);
            Timber.i("pop object: %s ", data);
            mQueueList.mDataList.remove(0);
            mQueueList.inProcessEvent = new SyncEventModel(data);
            savePersistently();
        }
        return data;
    }

    public SyncEventModel push(@NonNull SyncEventModel obj) {
        addtoList(obj);
        Timber.d("push object: %s", obj);
        savePersistently();
        return obj;
    }

    // A login sync replaces the whole queue; a pending sync event is always kept at the tail.
    private void addtoList(@NonNull SyncEventModel eventData) {

        if (eventData.getEvent().equals("event_login_sync")) {
            // A login sync already in process makes a new one redundant, so the new one is
            // dropped.
            if (null != mQueueList.inProcessEvent && mQueueList.inProcessEvent.getEvent().equals("event_login_sync")) {
                return;
            }
            int listSize = mQueueList.mDataList.size();
            if (listSize > 0) {
                mQueueList.mDataList.clear();
            }
            // Clearing the slot drops any event still being handled, so the next pop returns null
            // and the next peak starts with this login sync.
            mQueueList.inProcessEvent = null;
            mQueueList.mDataList.add(eventData);
        } else if (eventData.getEvent().equals("event_sync")) {
            // While a sync or login sync is in process, a new sync is dropped; if the slot holds
            // an item change, the sync is queued.
            if (null != mQueueList.inProcessEvent && syncingOrLoggingIn()) {
                return;
            }
            int listSize = mQueueList.mDataList.size();
            if (listSize > 0) {
                SyncEventModel newEventData = mQueueList.mDataList.get(listSize - 1);
                // A sync already at the tail absorbs the new one, so [add A, sync] stays as it is.
                if (null != newEventData && !newEventData.getEvent().equals("event_sync")) {
                    mQueueList.mDataList.add(eventData);
                }
            } else {
                mQueueList.mDataList.add(eventData);
            }
        } else {
            int listSize = mQueueList.mDataList.size();
            // tempObj holds a trailing sync taken off so the item change goes before it, and the
            // sync is then put back last.
            SyncEventModel tempObj = null;
            if (listSize > 0) {
                SyncEventModel newEventData = mQueueList.mDataList.get(listSize - 1);
                if (null != newEventData && newEventData.getEvent().equals("event_sync")) {
                    tempObj = mQueueList.mDataList.remove(listSize - 1);
                }
            }
            // contains and indexOf use SyncEventModel.equals, which decides which queued event a
            // new one merges with.
            if (!mQueueList.mDataList.contains(eventData)) {
                mQueueList.mDataList.add(eventData);
            } else {
                updateQueue(eventData);
            }

            if (null != tempObj) {
                mQueueList.mDataList.add(tempObj);
            }
        }
    }

    /**
     * Merges an item change into the matching queued event. An add or update that follows an
     * update replaces it at the tail. An add or update that follows an add copies its first item's
     * quantity into the queued add. An add that follows a remove turns the remove into an update
     * with the new quantity. An update that follows a remove replaces it at the tail.
     */
    private void updateQueue(SyncEventModel eventData) {
        if (eventData.getEvent().equals("event_add")) {
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                SyncEventModel oldItem = mQueueList.mDataList.get(index);
                if (oldItem.getEvent().equals("event_update")) {
                    mQueueList.mDataList.remove(oldItem);
                    mQueueList.mDataList.add(eventData);
                } else if (oldItem.getEvent().equals("event_add")) {
                    // Only the first item's quantity is copied, so both events must hold at least
                    // one item.
                    oldItem.getItems().get(0).setItemQty(eventData.getItems().get(0).getItemQty());
                } else if (oldItem.getEvent().equals("event_remove")) {
                    oldItem.getItems().get(0).setItemQty(eventData.getItems().get(0).getItemQty());
                    oldItem.setEvent("event_update");
                }
            }
        } else if (eventData.getEvent().equals("event_remove")) {
            // A remove always goes to the tail after the first matching event is dropped, whatever
            // that event's kind.
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                mQueueList.mDataList.remove(index);
            }
            mQueueList.mDataList.add(eventData);
        } else if (eventData.getEvent().equals("event_update")) {
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                SyncEventModel oldItem = mQueueList.mDataList.get(index);
                if (oldItem.getEvent().equals("event_update")) {
                    mQueueList.mDataList.remove(oldItem);
                    mQueueList.mDataList.add(eventData);
                } else if (oldItem.getEvent().equals("event_add")) {
                    oldItem.getItems().get(0).setItemQty(eventData.getItems().get(0).getItemQty());
                } else if (oldItem.getEvent().equals("event_remove")) {
                    mQueueList.mDataList.remove(oldItem);
                    mQueueList.mDataList.add(eventData);
                }
            }
        }
    }

    /**
     * A failed save is only logged and the in-memory change stays, so memory and disk can differ
     * until the next save succeeds.
     */
    private void savePersistently() {
        try {
            mDataPersister.save(mQueueList);
        } catch (Exception e) {
            Timber.e(e, "DataPersister save failed");
        }
    }

    /**
     * Precondition: the in-process slot is non-null; the only caller checks this first.
     */
    private boolean syncingOrLoggingIn() {
        return mQueueList.inProcessEvent.getEvent().equals("event_login_sync") || mQueueList.inProcessEvent.getEvent().equals("event_sync");
    }

    public int size() {
        // The in-process event counts as one entry, so two listed events plus one in process give
        // 3.
        int offset = mQueueList.inProcessEvent != null ? 1 : 0;
        return mQueueList.mDataList.size() + offset;
    }

    public void reset() {
        Timber.d("reset queue");
        // Skips the disk write when there is nothing to clear.
        if (!isEmpty()) {
            mQueueList.mDataList.clear();
            mQueueList.inProcessEvent = null;
            savePersistently();
        }
    }

    /**
     * Stored shape of the queue; the Gson SerializedName keys fix the stored field names.
     */
    class QueueList implements Persistable {

        @SerializedName("mDataList")
        private final List<SyncEventModel> mDataList = Collections.synchronizedList(new LinkedList<SyncEventModel>());

        @SerializedName("inProcessEvent")
        private SyncEventModel inProcessEvent;

        @Override
        public String getId() {
            // The id is the same constant on every save.
            return QueueList.class.getSimpleName();
        }

    }
}
