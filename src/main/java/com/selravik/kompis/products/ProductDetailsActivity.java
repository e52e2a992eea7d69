/*
 * Hosts a single ContentFragment for a product, built from the intent extras PRODUCT_ID,
 * PRODUCT_TYPE, FOR_MINI_PIP and FROM_SCAN. On a fresh start, a valid product scheme URI in the
 * intent data is first turned into an intent with those extras. Only then is the fragment created,
 * because createContentFragment reads getIntent. The activity also keeps a map of shopping-list
 * item states, fed by bus events and saved across recreation. Back handling goes through the
 * fragment before the back stack, and after a failed auto-login a mini fragment is rebuilt without
 * the mini flag.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.indoor.ProductNavigation;
import com.selravik.kompis.base.util.AppTempStateCache;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.shoppinglist.shopping.event.SLItemStateChangeEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class ProductDetailsActivity extends BaseActivity implements ProductNavigation {
  private static final String KEY_SHOPPING_CART_QUICK_MENU_STATE = "KEY_SHOPPING_CART_QUICK_MENU_STATE";
  private static final String CONTENT_FRAGMENT = "CONTENT_FRAGMENT";
  /**
   * Result code that showProductPoiOnMap sets just before finishing.
   */
  public static final int RESULT_CODE_NAVIGATE_TO_PRODUCT_POI = 2;
  private ContentFragment mContentFragment;
  /**
   * Maps item numbers to states; only state 2 is ever stored, and getChildItemState reports 0 for
   * any item not in the map.
   */
  private HashMap<String, Integer> mSLItemStateNew = new HashMap<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // When the activity is started with a product scheme URI, the intent is replaced by one
    // built from the scheme. The intent is accessed everywhere with "getIntent()", so the
    // retrieved data is available to the rest of the code.
    if ((savedInstanceState == null)) {
      Intent intent = getIntent();
      Uri uriData = intent.getData();
      // The last path segment must be non-empty. A scheme that fails isValid only logs and leaves
      // the original intent in place.
      if (uriData != null && !TextUtils.isEmpty(uriData.getLastPathSegment())) {
        ProductScheme productScheme = new ProductScheme(uriData.getLastPathSegment());
        if (productScheme.isValid()) {
          Timber.d("onCreate, productScheme: %s", productScheme);
          // The rebuilt intent always has fromScan and forMiniPip set to false.
          Intent retrievedIntent = ProductDetailsActivity.newIntent(this, productScheme.getProductNo(), false, productScheme.getProductType(), false);
          setIntent(retrievedIntent);
        } else {
          Timber.e("Invalid product scheme :%s", productScheme);
        }
      }
    }

    LocaleUtil.applyLocaleString(this);
    setContentView(R.layout.activity_product_content);
    // Sets the cache's add-to-SL flag on every creation, recreation included.
    AppTempStateCache.i().setAddToSL(true);

    // create fragment
    if (savedInstanceState == null) {
      mContentFragment = createContentFragment();
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.add(R.id.content, mContentFragment, CONTENT_FRAGMENT).commit();
    } else {
      mContentFragment = (ContentFragment) getSupportFragmentManager().findFragmentByTag(
        CONTENT_FRAGMENT);
    }
    if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SHOPPING_CART_QUICK_MENU_STATE)) {
      // The unchecked cast relies on onSaveInstanceState having stored a HashMap under this key.
      mSLItemStateNew = (HashMap<String, Integer>) savedInstanceState.getSerializable(KEY_SHOPPING_CART_QUICK_MENU_STATE);
    }

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        Timber.e(new IllegalStateException(), "Not implemented");
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(KEY_SHOPPING_CART_QUICK_MENU_STATE, mSLItemStateNew);

  }

  @Override
  public void onBackPressed() {
    // Calls finish directly without goBack, so the fragment and the back stack are not consulted
    // on this path.
    UsageTracker.i().setBackPressed();
    finish();
  }

  @Subscribe
  public void handleChildItemStateChange(SLItemStateChangeEvent e) {
    if (mSLItemStateNew != null) {
      // State 0 removes the item, state 2 records it, and any other state leaves the map
      // unchanged.
      if (e.state == 0) {
        mSLItemStateNew.remove(e.itemNo);
      } else if (e.state == 2) {
        mSLItemStateNew.put(e.itemNo, e.state);
      }
    }
  }

  protected ContentFragment createContentFragment() {
    Intent intent = getIntent();
    String id = intent.getStringExtra("PRODUCT_ID");
    String productType = intent.getStringExtra("PRODUCT_TYPE");
    // Boolean extras that are missing default to false.
    boolean forMiniPip = intent.getBooleanExtra("FOR_MINI_PIP", false);
    boolean fromScan = intent.getBooleanExtra("FROM_SCAN", false);
    ContentFragment contentFragment = ProductDetailsBaseFragment.newInstance(this, 0, id, productType,
      forMiniPip, false, fromScan);
    return contentFragment;
  }

  @Override
  protected void onAutoLogin(boolean isSuccess) {
    super.onAutoLogin(isSuccess);
    // A successful auto-login closes the screen.
    if (isSuccess)
      finish();
    else if (mContentFragment instanceof ProductDetailsBaseFragment) {
      Intent i = getIntent();
      boolean forMiniPip = i.getBooleanExtra("FOR_MINI_PIP", false);
      // Only a mini fragment is rebuilt. The flag is cleared in the intent first, because
      // updateContentFragment recreates the fragment from getIntent.
      if (forMiniPip) {
        i.putExtra("FOR_MINI_PIP", false);
        setIntent(i);
        updateContentFragment();
      }
    } else {
      Timber.e("onAutoLogin, unexpected fragment: %s", mContentFragment);
      finish();
    }
  }

  public int getChildItemState(String itemNo) {
    return mSLItemStateNew != null && mSLItemStateNew.containsKey(itemNo) ? mSLItemStateNew.get(itemNo) : 0;
  }

  /**
   * Lets the Content Fragment handle back first, otherwise pops the back stack or finishes the activity.
   *
   * @return false if the back stack was popped, true otherwise
   */
  @Override
  public boolean goBack() {
    boolean retVal = true;

    UsageTracker.i().setBackPressed();

    // The fragment goes first; a null fragment counts as not consuming the back press.
    boolean consumed = null != mContentFragment && mContentFragment.goBack();

    if (!consumed) {
      // Example: with one back stack entry, that entry is popped and false is returned; with none,
      // the activity finishes and true is returned.
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        retVal = false;
        getSupportFragmentManager().popBackStack();
      } else {
        finish();
      }
    }

    return retVal;
  }

  /**
   * Replaces the content fragment with one created from the current intent.
   */
  private void updateContentFragment() {
    ContentFragment contentFragment = createContentFragment();
    try {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.replace(R.id.content, contentFragment, CONTENT_FRAGMENT);
      // The field is assigned only after commit, so if commit throws, mContentFragment still
      // points at the previous fragment.
      ft.commit();
      mContentFragment = contentFragment;
    } catch (Exception e) {
      Timber.e(e, "Updating Content Fragment failed");
    }
  }


  public void setContentFragment(ContentFragment contentFragment) {
    this.mContentFragment = contentFragment;

  }

  @Override
  public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
    boolean handled;
    // The back key is handled here only while the activity is not paused; other keys and paused
    // back presses go to the superclass.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && !isPaused()) {
      if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
        boolean consumed = goBack();
        // With an empty back stack, goBack cannot pop and so returns true; handled is then false
        // and the superclass is not called.
        handled = !consumed && super.onKeyDown(keyCode, event);
      } else {
        // The return value of goBack is ignored here
        goBack();
        // Reports the key as not handled, whatever goBack did.
        handled = false;
      }
    } else {
      // super call other keys
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
  public static Intent newIntent(@NonNull Context context, @NonNull String productId,
      boolean fromScan, @NonNull String productType, boolean forMiniPip) {
    // These extra keys must match the ones read in createContentFragment and onAutoLogin.
    return new Intent(context, ProductDetailsActivity.class).putExtra("PRODUCT_ID", productId)
        .putExtra("FROM_SCAN", fromScan).putExtra("PRODUCT_TYPE", productType).putExtra("FOR_MINI_PIP", forMiniPip);
  }

  @Override
  public void showProductPoiOnMap() {
    // The result is set before finish so the caller receives RESULT_CODE_NAVIGATE_TO_PRODUCT_POI.
    setResult(RESULT_CODE_NAVIGATE_TO_PRODUCT_POI);
    finish();
  }
}
