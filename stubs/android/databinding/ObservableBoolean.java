// Stand-in for the old android.databinding runtime (com.android.databinding:library, not served):
// an observable boolean; set() notifies the watchers when the value changes.
package android.databinding;

import java.io.Serializable;

/**
 * Not Parcelable, unlike the library class.
 */
public class ObservableBoolean extends BaseObservable implements Serializable {
    private boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
