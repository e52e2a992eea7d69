/*
 * Runs a product search for an already uploaded image and reports the product list through one
 * stored callback. searchWithTmpImage wraps the context and bundle and passes them to
 * loadDataFromCloud. That method checks them and hands the search to ProductSearchService. Each
 * outcome ends in exactly one callbackDone call. setCallBack must be called first, because every
 * path dereferences the stored callback.
 */
package com.selravik.vision.productsearch;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.selravik.kompis.base.managers.BaseRequestManager;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;

import java.util.List;

import timber.log.Timber;

public class ProductSearchManager extends BaseRequestManager<Pair<Context, Bundle>, RetailItemCommunication> {

  /**
   * Receives either a non-empty product list or null; the exception argument is null on every path
   * here.
   */
  private ServiceCallback<List<ProductSearchProduct>> mServiceCallBack;

  public void setCallBack(ServiceCallback<List<ProductSearchProduct>> serviceCallBack) {
    mServiceCallBack = serviceCallBack;
  }

  public void searchWithTmpImage(Context context, Bundle imageInfoBundle) {
    loadDataFromCloud(new Pair<>(context, imageInfoBundle));
  }

  @Override
  protected void loadDataFromCloud(Pair<Context, Bundle> contextBundle) {
    // The bundle must carry a non-empty image_key string; otherwise no request is made and the
    // callback gets null.
    if (contextBundle == null || contextBundle.first == null || contextBundle.second == null || StringUtil.isEmpty(contextBundle.second.getString("image_key"))) {
      mServiceCallBack.callbackDone(null, null);
      return;
    }
    ProductSearchService.searchProducts(new ServiceCallback<ProductSearchResponses>() {
      @Override
      public void done(ProductSearchResponses result, Exception e) {
        // An exception is only logged; the outcome depends solely on whether a result arrived.
        if (e != null) {
          Timber.d("Result had exception %s", e.getMessage());
        }
        if (result == null) {
          Timber.d("Result is null from IOWS");
          mServiceCallBack.callbackDone(null, null);
          return;
        }
        List<ProductSearchProduct> outRetailItems = result.getProductSearchProducts();
        // getProductSearchProducts never returns null, so a missing products field arrives here as
        // an empty list and is reported as null.
        if (outRetailItems.isEmpty()) {
          Timber.d("Empty result set from IOWS");
          mServiceCallBack.callbackDone(null, null);
          return;
        }
        Timber.d("Found %d number of products", outRetailItems.size());
        mServiceCallBack.callbackDone(outRetailItems, null);
      }
    }, contextBundle);
  }
}
