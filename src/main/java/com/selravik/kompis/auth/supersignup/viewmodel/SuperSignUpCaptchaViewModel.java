/*
 * Shows a captcha image and collects the user's answer as a form field. Construction starts
 * fetching a challenge for the configured country and language. The result is stored on the main
 * thread and captchaImage is notified, so the binding decodes the base64 image. The challenge id
 * and the answer become the captchaId and captchaSolution output pairs, and cleanUp disposes every
 * pending fetch.
 */
package com.selravik.kompis.auth.supersignup.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.databinding.Bindable;

import com.selravik.kompis.auth.BR;
import com.selravik.kompis.auth.supersignup.entity.SuperSignUpEntity;
import com.selravik.kompis.auth.supersignup.remote.SuperSignUpService;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.CaptchaChallenge;
import com.selravik.kompis.base.util.BitmapUtil;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public final class SuperSignUpCaptchaViewModel extends SuperSignUpFieldViewModelBase {

    private CaptchaChallenge mCaptchaChallenge;
    private String mValue;
    /**
     * Holds every fetch subscription; once cleanUp has disposed it, any later addition is disposed
     * at once, so reloadCaptcha then delivers nothing.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    SuperSignUpCaptchaViewModel(SuperSignUpEntity mSuperSignUpEntity) {
        super(mSuperSignUpEntity);
        mValue = "";
        updateCaptchaChallenge();
    }

    private void updateCaptchaChallenge() {

        final SuperSignUpService service = RetrofitHelper.getRetrofit().create(SuperSignUpService.class);

        final AppConfigManager configManager = AppConfigManager.getInstance();
        final String countryCode = configManager.getCountryCode();
        final String languageCode = configManager.getLanguageCode();

        // Runs the request on the io scheduler and delivers on the main thread, because the result
        // changes a bindable property. A failed fetch is only logged and keeps the previous
        // challenge, or none.
        final Disposable disposable = service.getCaptcha(countryCode, languageCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(captchaChallenge -> {
                    mCaptchaChallenge = captchaChallenge;
                    notifyPropertyChanged(BR.captchaImage);
                }, throwable -> {
                    Timber.d(throwable, "Fetch captcha failed.");
                });
        mCompositeDisposable.add(disposable);
    }

    @Override
    boolean validate() {
        // An optional captcha always passes. A mandatory one passes only with a non-empty answer,
        // and its error text is set or cleared and then notified either way.
        if (!isMandatory()) {
            return true;
        }

        final boolean result = !TextUtils.isEmpty(mValue);

        mErrorText = result ? "" : mSuperSignUpEntity.getErrorText();
        notifyPropertyChanged(BR.error);

        return result;
    }

    @Override
    public String getHint() {
        return mSuperSignUpEntity.getHint();
    }

    @Override
    public List<Pair<String, Object>> getOutputData() {

        // Until a challenge with an id has loaded, no pairs are sent, so an answer typed before
        // then is left out.
        if (mCaptchaChallenge == null || StringUtil.isEmpty(mCaptchaChallenge.getCaptchaId())) {
            return Collections.emptyList();
        } else {
            final List<Pair<String, Object>> data = new ArrayList<>();
            data.add(new Pair<>("captchaId", mCaptchaChallenge.getCaptchaId()));
            data.add(new Pair<>("captchaSolution", mValue));
            return data;
        }
    }

    @Bindable
    public String getValue() {
        return JavaUtil.safeValue(mValue, "");
    }

    /**
     * Stores the answer without notifying, so nothing bound to value is refreshed by this call.
     */
    public void setValue(String value) {
        mValue = value;
    }

    @Bindable
    public Bitmap getCaptchaImage() {

        // Returns null until a challenge with image data has arrived; the captchaURL string is
        // decoded as base64 image data, not loaded as a link.
        if (mCaptchaChallenge == null || StringUtil.isEmpty(mCaptchaChallenge.getCaptchaURL())) {
            return null;
        }

        final String base64 = mCaptchaChallenge.getCaptchaURL();
        if (StringUtil.isEmpty(base64)) {
            mErrorText = mSuperSignUpEntity.getErrorText();
            return null;
        }

        return BitmapUtil.getBitmapFromBase64(base64);
    }

    public void reloadCaptcha() {
        updateCaptchaChallenge();
    }

    @Override
    public void cleanUp() {
        mCompositeDisposable.dispose();
    }
}
