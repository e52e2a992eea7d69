/*
 * Supplies one page per local offer to a ViewPager. Each page inflates the offer card layout,
 * fills it through ProductListViewHolder and posts a ProductSelectedEvent on the Otto bus when
 * tapped. The page view itself is the key object returned from instantiateItem, so
 * isViewFromObject compares by identity and destroyItem removes that same view. getPageWidth makes
 * pages narrower than the pager so several show side by side.
 */
package com.selravik.kompis.offer;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.R;
import com.selravik.kompis.products.ProductListViewHolder;
import com.selravik.kompis.products.event.ProductSelectedEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;
import com.squareup.otto.Bus;

import java.util.List;

public class OfferPagerAdapter extends PagerAdapter {
    private final Context mCtx;
    private final Bus mBus;
    private List<LocalOfferRetailItemCommunication> mOffers;
    private Fragment mFragment;

    public OfferPagerAdapter(Context context, List<LocalOfferRetailItemCommunication> offers, Fragment fragment, Bus bus) {
        mCtx = context;
        mOffers = offers;
        mFragment = fragment;
        mBus = bus;
    }

    @Override
    public int getCount() {
        return mOffers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == (View) o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // The list is read live by index; the fragment builds a new adapter whenever it gets a new
        // list rather than changing this one.
        final LocalOfferRetailItemCommunication retailItemComm = mOffers.get(position);

        View v;
        if(UiUtil.isTablet(mCtx)){
            v = LayoutInflater.from(mCtx).inflate(R.layout.offer_welcome_item, collection, false);
        }
        else{
            v = LayoutInflater.from(mCtx).inflate(R.layout.offer_welcome_item, collection, false);
        }

        ProductListViewHolder productListViewHolder=new ProductListViewHolder(v);
        productListViewHolder.initProductCardView(v);
        productListViewHolder.initProductCardValue(retailItemComm, mFragment, mCtx);
        // The page must be added to the container before it is returned, because the pager only
        // lays out its own children.
        collection.addView(v);


        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is the page index, which in right-to-left mode refers to the
                // fragment's reversed list. The search flag is always false for offer cards.
                mBus.post(new ProductSelectedEvent(retailItemComm.getItemType().trim(), retailItemComm.getItemNo().trim(),position,retailItemComm.getGPRItemOrigin(),false));
            }
        });


        return v;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        super.destroyItem(container, position, object);
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Fraction of the pager width per page: 0.68 on phones, 0.4 on tablets and 0.28 on tablets
        // in landscape. For example, 1 / 0.28 gives about 3.6 pages in view.
        float width = 0.68f;
        if (UiUtil.isTablet(mCtx)) {
            width = 0.4f;
            if (UiUtil.isLandscape(mCtx)){
                width = 0.28f;
            }
        }
        return width;
    }
}
