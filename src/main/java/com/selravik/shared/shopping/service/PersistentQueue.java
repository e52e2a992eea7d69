/*
 * Queues cart sync events and writes the whole queue to disk after each change, so pending events
 * survive the app being killed. The persisted QueueList holds the pending events plus at most one
 * in-process event. peak moves the head into process and pop clears it once handled, so a caller
 * should peak, process, then pop. A push may merge or drop an event: a login sync wipes everything
 * before it, repeated syncs collapse, and an item event for an entry already queued is folded into
 * it while any trailing sync stays last.
 */
package com.selravik.shared.shopping.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.shared.cart.model.ShoppingBagItem;
import com.selravik.shared.cart.model.SyncEventModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

/**
 * PersistentQueue which stores the backend sync events persistently so that sync data is not lost even
 * app is closed or killed.
 *
 */
@SuppressWarnings("checkstyle:avoidnestedblocks")
public class PersistentQueue {

    private QueueList mQueueList;
    private final DataPersister<QueueList> mDataPersister;
    /**
     * This is set only by load, even when loading failed, so it means a load was attempted, not
     * that disk data was found.
     */
    private boolean mIsLoaded = false;

    /**
     * Persisted content of the queue: the pending events and the event in process.
     */
    class QueueList implements Persistable {
        @SerializedName(value = "mDataList")
        private final List<SyncEventModel> mDataList;

        @SerializedName(value = "inProcessEvent")
        private SyncEventModel inProcessEvent;

        QueueList() {
            // A LinkedList keeps the head removal in peak cheap.
            mDataList = Collections.synchronizedList(new LinkedList<SyncEventModel>());
        }

        @Override
        public String getId() {
            return QueueList.class.getSimpleName();
        }
    }

    /**
     * Creates a new empty queue persisted under the given root folder.
     * @param ctx  the context
     * @param rootFolder  root folder
     */
    public PersistentQueue(Context ctx, String rootFolder) {
        mQueueList = new QueueList();
        mDataPersister = new DataPersister<>(ctx, rootFolder, QueueList.class);
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Load the queue
     */
    public void load() {
        try {
            // Only the first persisted record is used, and on an exception the queue keeps what
            // was in memory, normally the empty list from the constructor.
            List<QueueList> list = mDataPersister.load();
            if (list != null && !list.isEmpty()) {
                mQueueList = list.get(0);
            }
        } catch (Exception e) {
            Timber.e(e, "Data Persister load failed");
        }
        // A null first record would otherwise leave the queue null and break every later call.
        if (mQueueList == null) {
            mQueueList = new QueueList();
        }
        mIsLoaded = true;
    }

    /**
     * @return whether the queue is empty
     */
    public boolean isEmpty() {
        return mQueueList.inProcessEvent == null && mQueueList.mDataList.isEmpty();
    }

    /**
     * Removes the event in process and returns a copy of it.
     * @return the event that was in process, or null if there was none
     */
    public SyncEventModel pop() {
        SyncEventModel object = null;
        if (mQueueList.inProcessEvent != null) {
            // A copy is returned because the in-process slot is cleared right after, and the
            // pending list is not touched.
            object = new SyncEventModel(mQueueList.inProcessEvent);
            mQueueList.inProcessEvent = null;
            savePersistently();
        }
        return object;
    }

    /**
     * Returns the event in process; if there is none, the event on top of queue is moved into process.
     * @return the event in process, or null if the queue is empty.
     */
    public SyncEventModel peak() {
        SyncEventModel returnObject = null;
        if (mQueueList.inProcessEvent != null) {
            // Repeated calls return the same in-process event without saving, so an event still in
            // process when the app is killed is returned again after load.
            returnObject = mQueueList.inProcessEvent;
            Timber.i("peek object: %s", mQueueList.inProcessEvent);
        } else {
            if (!mQueueList.mDataList.isEmpty()) {
                // The caller gets the original head while the in-process slot holds a copy, so
                // later changes to the returned object are not persisted.
                SyncEventModel eventData = mQueueList.mDataList.get(0);
                returnObject = eventData;
                Timber.i("pop object: %s ", eventData);
                mQueueList.mDataList.remove(0);
                mQueueList.inProcessEvent = new SyncEventModel(eventData);
                savePersistently();
            }
        }
        return returnObject;
    }

    /**
     * Push the event into the queue and saves it persistently.
     * @param obj  - event model which is to be persisted.
     * @return the event pushed
     */
    public SyncEventModel push(@NonNull SyncEventModel obj) {
        // The returned event is the argument itself, even when addtoList dropped it or merged it
        // into another entry.
        addtoList(obj);
        Timber.d("push object: %s", obj);
        savePersistently();
        return obj;
    }


    private void addtoList(@NonNull SyncEventModel eventData) {
        // A login sync supersedes everything: unless one is already in process, all pending events
        // and the in-process event are discarded and it becomes the only entry.
        if (eventData.getEvent().equals("event_login_sync")) {
            if (mQueueList.inProcessEvent != null && mQueueList.inProcessEvent.getEvent().equals("event_login_sync")) {
                return;
            }
            int currentQueueSize = mQueueList.mDataList.size();
            if (currentQueueSize > 0) {
                mQueueList.mDataList.clear();
            }
            mQueueList.inProcessEvent = null;
            mQueueList.mDataList.add(eventData);
        } else if (eventData.getEvent().equals("event_sync")) {
            // A sync is dropped while a sync or a login sync is in process.
            if (mQueueList.inProcessEvent != null) {
                if (syncingOrLoggingIn()) {
                    return;
                }
            }
            int currentQueueSize = mQueueList.mDataList.size();
            if (currentQueueSize > 0) {
                // A sync is appended only when the tail is not already a sync, so [add, sync]
                // stays unchanged while [add] becomes [add, sync]; a null tail also drops it.
                SyncEventModel topEventData = mQueueList.mDataList.get(currentQueueSize - 1);
                if (topEventData != null && !topEventData.getEvent().equals("event_sync")) {
                    mQueueList.mDataList.add(eventData);
                }
            } else {
                mQueueList.mDataList.add(eventData);
            }
        } else {
            SyncEventModel syncEventData = null;
            int currentQueueSize = mQueueList.mDataList.size();
            // For item events a trailing sync is lifted off, the event is added or merged, and the
            // sync is appended again so it still runs after all item changes.
            if (currentQueueSize > 0) {
                SyncEventModel topEventData = mQueueList.mDataList.get(currentQueueSize - 1);
                if (topEventData != null && topEventData.getEvent().equals("event_sync")) {
                    syncEventData = mQueueList.mDataList.remove(currentQueueSize - 1);
                }
            }
            // Matching uses SyncEventModel.equals. If equals matches an add and an update for the
            // same entry, then [add A, sync] plus update A gives [add A with the new quantity,
            // sync].
            if (!mQueueList.mDataList.contains(eventData)) {
                mQueueList.mDataList.add(eventData);
            } else {
                updateQueue(eventData);
            }
            if (syncEventData != null) {
                mQueueList.mDataList.add(syncEventData);
            }

        }
    }

    /**
     * Folds an event into the matching pending entry. Each merge reads only the first item, so an
     * item event must carry at least one item or get(0) throws.
     */
    private void updateQueue(SyncEventModel eventData) {
        if (eventData.getEvent().equals("event_add")) {
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                SyncEventModel topEventData = mQueueList.mDataList.get(index);
                // An add after a pending update replaces it at the tail; after a pending add only
                // the quantity is copied; after a pending remove the entry takes the new quantity
                // and becomes an update.
                if (topEventData.getEvent().equals("event_update")) {
                    mQueueList.mDataList.remove(topEventData);
                    mQueueList.mDataList.add(eventData);
                } else if (topEventData.getEvent().equals("event_add")) {
                    ShoppingBagItem topEventItemData = topEventData.getItems().get(0);
                    ShoppingBagItem eventItemData = eventData.getItems().get(0);
                    topEventItemData.setItemQty(eventItemData.getItemQty());
                } else if (topEventData.getEvent().equals("event_remove")) {
                    ShoppingBagItem topEventItemData = topEventData.getItems().get(0);
                    ShoppingBagItem eventItemData = eventData.getItems().get(0);
                    topEventItemData.setItemQty(eventItemData.getItemQty());
                    topEventData.setEvent("event_update");
                }
            }
        } else if (eventData.getEvent().equals("event_remove")) {
            // A remove drops the matching entry wherever it sits and goes to the tail, so earlier
            // add or update changes for that entry are discarded.
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                mQueueList.mDataList.remove(index);
            }
            mQueueList.mDataList.add(eventData);
        } else if (eventData.getEvent().equals("event_update")) {
            int index = mQueueList.mDataList.indexOf(eventData);
            if (index > -1) {
                SyncEventModel topEventData = mQueueList.mDataList.get(index);
                // An update replaces a pending update or remove at the tail, but into a pending
                // add it only copies its quantity, so that entry stays an add.
                if (topEventData.getEvent().equals("event_update")) {
                    mQueueList.mDataList.remove(topEventData);
                    mQueueList.mDataList.add(eventData);
                } else if (topEventData.getEvent().equals("event_add")) {
                    ShoppingBagItem topEventItemData = topEventData.getItems().get(0);
                    ShoppingBagItem eventItemData = eventData.getItems().get(0);
                    topEventItemData.setItemQty(eventItemData.getItemQty());
                } else if (topEventData.getEvent().equals("event_remove")) {
                    mQueueList.mDataList.remove(topEventData);
                    mQueueList.mDataList.add(eventData);
                }
            }
        }
    }

    private void savePersistently() {
        // Save errors are logged and swallowed, so memory and disk can differ until the next
        // successful save.
        try {
            mDataPersister.save(mQueueList);
        } catch (Exception e) {
            Timber.e(e, "DataPersister save failed");
        }
    }


    private boolean syncingOrLoggingIn() {
        // Precondition: the in-process event is non-null, which the only caller checks first.
        return mQueueList.inProcessEvent.getEvent().equals("event_login_sync") || mQueueList.inProcessEvent.getEvent().equals("event_sync");
    }


    /**
     * @return size of the queue
     */
    public int size() {
        int inProcessSize = 0;
        if (mQueueList.inProcessEvent != null) {
            inProcessSize = 1;
        }
        // The in-process event is counted too, so two pending events plus one in process gives 3.
        return mQueueList.mDataList.size() + inProcessSize;
    }

    /**
     * Reset the queue
     */
    public void reset() {
        Timber.d("reset queue");
        // The disk write is skipped when there is nothing to clear.
        if (!isEmpty()) {
            mQueueList.mDataList.clear();
            mQueueList.inProcessEvent = null;
            savePersistently();
        }
    }
}
