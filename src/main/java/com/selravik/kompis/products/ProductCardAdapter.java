/*
 * Backs a product card grid. getView inflates product_card_grid_info only when no recycled row is
 * given, keeps a ProductListViewHolder in the view tag and fills it from the item at that
 * position. When Util.isNWP is true and a favourite store is set, the constructor also starts a
 * local store offer request. Its callback redraws all cards and, for a non-cached answer, posts
 * OfferRefreshEvent on the application bus.
 */
package com.selravik.kompis.products;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.CustomAdapter;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.offer.event.OfferRefreshEvent;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.localoffer.model.LocalOfferResponse;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.util.Util;
import com.squareup.otto.Bus;

import java.util.List;

public class ProductCardAdapter extends CustomAdapter {
    /**
     * Any non-null result, cached or fresh, redraws the grid; only a fresh one also tells others
     * through OfferRefreshEvent. Null results are ignored.
     */
    private final ServiceCallback<LocalOfferResponse> mUpdateNwpOfferCallback = new ServiceCallback<LocalOfferResponse>() {
        @Override
        public void done(LocalOfferResponse result, AppError errors, Exception exception) {
            if (result != null) {
                ProductCardAdapter.this.notifyDataSetChanged();
                if(!result.isComingFromCache()) {
                    Bus bus = IkeaApplication.mBus;
                    bus.post(new OfferRefreshEvent());
                }
            }
        }
    };


    private final LayoutInflater mInflater;
    private final List<RetailItemCommunication> mRetailItemComm;
    private final Fragment mFragment;
    private final Context mContext;

    public ProductCardAdapter(List<RetailItemCommunication> retailItemComm, Context c, String categoryId, Fragment fm) {
        mInflater = LayoutInflater.from(c);
        mRetailItemComm = retailItemComm;
        mContext = c;
        mFragment = fm;

        // The request starts once per adapter, when it is built, not on each redraw.
        if (Util.isNWP(c)) {
            StoreRef mfavStore = AppConfigManager.i(c).getAppConfigData().getFavStore();
            if (mfavStore != null) {
            NwpLocalOfferService.i(c).getLocalStoreOffers(mUpdateNwpOfferCallback, mfavStore.getStoreNo());}
        }
    }


    @Override
    public int getCount() {
        return mRetailItemComm.size();
    }

    @Override
    public RetailItemCommunication getItem(int position) {
        return mRetailItemComm.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ProductListViewHolder productListViewHolder;
        // A null convertView means no row is being reused. The holder is built once and stored in
        // the tag, so later reuse only reads it back.
        if (view == null) {
            view = mInflater.inflate(R.layout.product_card_grid_info, parent, false);
            productListViewHolder = new ProductListViewHolder(view);
            initProductCardView(view, productListViewHolder, mContext);
            view.setTag(productListViewHolder);
        } else {
            productListViewHolder = (ProductListViewHolder) view.getTag();
        }
        // Runs for new and reused rows alike, so every field shown on the card has to be set again
        // from the current item here.
        initProductCardValue(getItem(position), productListViewHolder,mFragment,mContext);

        return view;
    }




}
