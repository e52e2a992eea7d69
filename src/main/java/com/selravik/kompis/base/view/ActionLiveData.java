/*
 * Wraps every observer so that a non-null value is passed on and then reset to null, which makes
 * null the "nothing pending" state. sendAction is a plain setValue, so it must run on the main
 * thread.
 */
package com.selravik.kompis.base.view;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * LiveData for one-off actions (open a product, a category, a store): each action sent reaches
 * the observer once and is not delivered again when the observer comes back.
 */
public class ActionLiveData<T> extends MutableLiveData<T> {

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T data) {
                // The action is consumed on delivery, so a later resubscription sees nothing.
                if (data != null) {
                    observer.onChanged(data);
                    // The reset fires a second dispatch that the null check stops. Afterwards a
                    // new or returning observer finds null and gets nothing, and sendAction(null)
                    // reaches no observer registered through observe.
                    setValue(null);
                }
            }
        });
    }

    @MainThread
    public void sendAction(T data) {
        setValue(data);
    }
}
