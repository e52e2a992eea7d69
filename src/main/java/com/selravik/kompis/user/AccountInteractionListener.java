/*
 * Callbacks letting account screens open sign-up views for an origin, report login success and
 * toggle progress.
 */
package com.selravik.kompis.user;

import com.selravik.kompis.base.api.ApiHelper;

public interface AccountInteractionListener {
  void showSignUpForm(ApiHelper.AccountActivityApi.OriginEnum origin);

  void showSignUpOptions(ApiHelper.AccountActivityApi.OriginEnum origin);

  void onLoginSuccess();

  void showProgressBar(boolean show);
}
