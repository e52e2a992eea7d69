/*
 * Hosts the store locator: it builds the content fragment from the launch intent extras and gives
 * the content a chance to handle back before the activity does.
 */
package com.selravik.kompis.stores;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selravik.kompis.ShoppingCartActivity;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.user.LoginActivity;
import com.selravik.shared.analytics.UsageTracker;

public class StoreLocatorActivity extends ShoppingCartActivity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed;

		// Back is tracked and offered to the content first via goBack. The default handling runs
		// only when goBack returns false; otherwise false is returned even though the content
		// handled it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (!isPaused())) {
			consumed = false;
			UsageTracker.i().setBackPressed();
			// Let the content go back first
			if (!goBack()) {
				consumed = super.onKeyDown(keyCode, event);
			
			}
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected ContentFragment createContentFragment() {

		// Missing extras leave every flag false. Note that newInstance takes them in the order
		// first-user, welcome, SL, settings.
		final Bundle bundle = getIntent().getExtras();
		boolean isfromFirstUser = false;
		boolean isfromSettings = false;
		boolean isFromSl = false;
		boolean isfromwelcome = false;

		if (bundle != null) {
			isfromFirstUser = bundle.getBoolean("FROM_FIRST_USER_EXPERIENCE", false);
			isfromSettings  = bundle.getBoolean(StoreBaseFragment.FROM_SETTINGS, false);
			isFromSl        = bundle.getBoolean(StoreBaseFragment.FROM_SL, false);  
			isfromwelcome   = bundle.getBoolean(StoreBaseFragment.FROM_WELCOME, false); 
		}

		return StoreBaseFragment.newInstance(this, isfromFirstUser,isfromwelcome,isFromSl,isfromSettings);
	}
	
	@Override
	protected Intent getLoginIntent() {
		return new Intent(this, LoginActivity.class);
	}
}
