/*
 * Login screen that, on a new intent with a catalogue URI, finishes at once with RESULT_OK,
 * putting the URI under "eccontent" only when extended content is enabled for the favourite store.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.user.LoginActivity;

public class ECLoginActivity extends LoginActivity {


	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleAction(intent);
	}

	private void handleAction(Intent intent) {
		final String action = intent.getAction();
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			// Only NFC tag intents replace the URI; other actions keep any earlier value, and that
			// value still triggers the return.
			mLaunchedFromCatalogueURI = (Uri) intent.getExtras().getParcelable("LaunchedFromCatalogue");
		}
		if (mLaunchedFromCatalogueURI != null) {
			final Intent welcomeIntent = new Intent();
			if (new ECCountryUtils().isECEnabledInCurrentStore(this)) {
				welcomeIntent.putExtra("eccontent",
						mLaunchedFromCatalogueURI);
			}
			setResult(RESULT_OK, welcomeIntent);
			finish();
			overridePendingTransition(0, R.anim.login_out_anim);
		}
	}


}
