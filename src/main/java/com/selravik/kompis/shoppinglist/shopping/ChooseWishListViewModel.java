/*
 * Exposes whether the current user is logged in as a bindable flag, and opens the account screen
 * in its login state when clicked. The flag starts false until update reads it and notifies all
 * bindings.
 */
package com.selravik.kompis.shoppinglist.shopping;

import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.user.service.UserService;

public class ChooseWishListViewModel extends BaseObservable {

  private boolean mIsLoggedIn;

  public void update() {
    mIsLoggedIn = UserService.getInstance().getUser().isLoggedIn();
    notifyChange();
  }

  @Bindable
  public boolean isLoggedIn() {
    return mIsLoggedIn;
  }

  public void clickOnLogin(View view) {
    view.getContext().startActivity(
        ApiHelper.AccountActivityApi.getAccountActivityIntent(view.getContext(),
            ApiHelper.AccountActivityApi.AccountStartState.LOGIN));
  }
}
