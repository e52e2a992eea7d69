/*
 * Common observable base for every sign-up row. It wraps the entity, passes through its key, UI
 * type, account type, input type and mandatory flag, and keeps an error text that triggers a
 * binding notification whenever it changes. Subclasses supply validation, the hint and the
 * key-value pairs to post, and cleanUp does nothing here.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.List;

public abstract class SuperSignUpFieldViewModelBase extends BaseObservable {
    /**
     * Never reassigned; the getters read from it on every call rather than caching values.
     */
    final SuperSignUpEntity mSuperSignUpEntity;

    /**
     * An empty string means no error; it is package-visible, so the text field subclass sets it
     * directly and notifies by itself.
     */
    String mErrorText = "";

    SuperSignUpFieldViewModelBase(@NonNull SuperSignUpEntity superSignUpEntity) {
        this.mSuperSignUpEntity = superSignUpEntity;
    }

    int getUiType() {
        return mSuperSignUpEntity.getUiType();
    }

    abstract boolean validate();

    @Bindable
    public String getError() {
        return mErrorText;
    }

    protected boolean isMandatory() {
        return mSuperSignUpEntity.isMandatory();
    }

    int getAccountType() {
        return mSuperSignUpEntity.getAccountType();
    }

    public String getKey() {
        return mSuperSignUpEntity.getKey();
    }

    @Nullable
    public abstract String getHint();

    @NonNull
    public abstract List<Pair<String, Object>> getOutputData();


    public void setErrorMessage(String message) {
        // A null message is passed through JavaUtil.safeValue with an empty default before it is
        // stored.
        mErrorText = JavaUtil.safeValue(message, "");
        notifyPropertyChanged(BR.error);
    }

    void clearErrorMessage() {
        // Every change to the error text is followed by a notify on BR.error, otherwise a bound
        // view would keep showing the old message.
        mErrorText = "";
        notifyPropertyChanged(BR.error);
    }

    @Bindable
    public int getInputType() {
        return mSuperSignUpEntity.getInputType();
    }


    public void cleanUp() {
        // no-op
    }

}
