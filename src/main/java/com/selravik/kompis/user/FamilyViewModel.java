/*
 * Keeps the family screen's status and origin in LiveData that outlives fragment recreation. Both
 * start with a value, NO_STATUS and UNKNOWN, so an observer gets one at once. The setters use
 * setValue, which LiveData requires on the main thread.
 */
package com.selravik.kompis.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selravik.kompis.base.api.ApiHelper;

public class FamilyViewModel extends ViewModel {

  private MutableLiveData<FamilyStatus> mStatusMutableLiveData;
  private MutableLiveData<ApiHelper.AccountActivityApi.OriginEnum> mOriginMutableLiveData;

  /**
   * NO_STATUS marks that no status has been computed yet.
   */
  enum FamilyStatus {
    REPLACE,
    DIFFERENT_ACCOUNT,
    NON_FAMILY_MARKET,
    INVALID_NUMBER,
    SHOW_CARD,
    NOT_LOGGED_IN,
    PROMPT_EMAIL_LOGIN,
    NO_STATUS
  }

  public FamilyViewModel() {
    mStatusMutableLiveData = new MutableLiveData<>();
    mStatusMutableLiveData.setValue(FamilyStatus.NO_STATUS);

    mOriginMutableLiveData = new MutableLiveData<>();
    mOriginMutableLiveData.setValue(ApiHelper.AccountActivityApi.OriginEnum.UNKNOWN);
  }

  public LiveData<FamilyStatus> getFamilyStatus() {
    return mStatusMutableLiveData;
  }

  public void setFamilyStatus(FamilyStatus familyStatus) {
    mStatusMutableLiveData.setValue(familyStatus);
  }

  public LiveData<ApiHelper.AccountActivityApi.OriginEnum> getOrigin() {
    return mOriginMutableLiveData;
  }

  public void setOrigin(ApiHelper.AccountActivityApi.OriginEnum origin) {
    mOriginMutableLiveData.setValue(origin);
  }
}
