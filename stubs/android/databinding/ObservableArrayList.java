// Stand-in for the old android.databinding runtime (com.android.databinding:library, not served):
// an ArrayList that tells its list callbacks about every change.
package android.databinding;

import java.util.ArrayList;
import java.util.Collection;

public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {
    private static final int CHANGED = 1, INSERTED = 2, REMOVED = 3;
    private transient CallbackRegistry<OnListChangedCallback, ObservableList<T>, int[]> mListeners;

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mListeners == null) {
            mListeners = new CallbackRegistry<>(new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList<T>, int[]>() {
                @Override
                @SuppressWarnings("unchecked")
                public void onNotifyCallback(OnListChangedCallback cb, ObservableList<T> sender, int type, int[] range) {
                    switch (type) {
                        case CHANGED: cb.onItemRangeChanged(sender, range[0], range[1]); break;
                        case INSERTED: cb.onItemRangeInserted(sender, range[0], range[1]); break;
                        case REMOVED: cb.onItemRangeRemoved(sender, range[0], range[1]); break;
                        default: cb.onChanged(sender);
                    }
                }
            });
        }
        mListeners.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (mListeners != null) {
            mListeners.remove(callback);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notify(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int start = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(INSERTED, start, size() - start);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notify(INSERTED, index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notify(REMOVED, 0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T val = super.remove(index);
        notify(REMOVED, index, 1);
        return val;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);
            return true;
        }
        return false;
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        notify(CHANGED, index, 1);
        return val;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(REMOVED, fromIndex, toIndex - fromIndex);
    }

    private void notify(int type, int start, int count) {
        if (mListeners != null) {
            mListeners.notifyCallbacks(this, type, new int[]{start, count});
        }
    }
}
