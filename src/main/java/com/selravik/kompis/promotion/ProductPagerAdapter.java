/*
 * Feeds a ViewPager carousel from one list of products. Two marker subclasses of
 * RetailItemCommunication stand in for a see-all tile and an empty-state tile, so every page comes
 * from the same list. setProductList fills the list and picks the page width, and instantiateItem
 * inflates a layout per item type and tags each view with its item. One shared click listener
 * reads that tag to route taps to the ProductClickListener. Every data change recreates all pages
 * because getItemPosition reports POSITION_NONE.
 */
package com.selravik.kompis.promotion;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.PagerAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.ProductListViewHolder;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProductPagerAdapter extends PagerAdapter {

    /**
     * Backing list for the pages: real products plus the see-all or empty marker objects. It stays
     * empty only until setProductList first runs.
     */
    private final List<RetailItemCommunication> mRetailItemCommunicationList = new ArrayList<>();
    private final Context mContext;
    /**
     * Cap handed to ListUtil.getTruncatedList. It is read from the same
     * carousel_max_no_of_products integer the manager uses to size its first request.
     */
    private final int mMaxNoOfProducts;
    /**
     * Page width as a fraction of the pager width, read from resources. mPageWidth switches
     * between this value and 1, so the empty-state tile fills the whole pager.
     */
    private final float mOriginalPageWidth;
    private final int mEmptyListTextRes;
    private final ProductClickListener mProductClickListener;
    private float mPageWidth;

    /**
     * One listener serves every page and branches on the tag set in instantiateItem; any tag that
     * is not a marker is cast to a product.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof SeeAllObject) {
                mProductClickListener.onSeeAllClick();
            } else if (view.getTag() instanceof EmptyListObject) {
                Timber.d("Clicked on the empty list object, no op");
            } else {
                RetailItemCommunication retailItemCommunication = (RetailItemCommunication) view.getTag();
                mProductClickListener.onClick(retailItemCommunication);
            }
        }
    };

    public ProductPagerAdapter(Context context, ProductClickListener productClickListener, int emptyListTextRes) {
        mContext = context;
        mProductClickListener = productClickListener;
        mMaxNoOfProducts = context.getResources().getInteger(R.integer.carousel_max_no_of_products);

        // The page width is a float stored in a dimen resource, so it is read raw through
        // TypedValue rather than as a pixel size.
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.carousel_products_page_width, typedValue, true);
        mOriginalPageWidth = typedValue.getFloat();
        mPageWidth = mOriginalPageWidth;
        mEmptyListTextRes = emptyListTextRes;
    }

    /**
     * listSize is taken from the incoming list before truncation. An empty list becomes a single
     * EmptyListObject page at width 1; otherwise the truncated list is shown at the configured
     * width. With a width of 0.4, for example, about two and a half tiles are visible at once.
     */
    public void setProductList(List<RetailItemCommunication> newList) {
        int listSize = newList.size();
        List<RetailItemCommunication> truncatedList = (List<RetailItemCommunication>) ListUtil.getTruncatedList(newList, mMaxNoOfProducts, new SeeAllObject());
        mRetailItemCommunicationList.clear();
        if (listSize <= 0) {
            mRetailItemCommunicationList.add(new EmptyListObject());
            mPageWidth = 1;
        } else {
            mPageWidth = mOriginalPageWidth;
            mRetailItemCommunicationList.addAll(truncatedList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRetailItemCommunicationList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RetailItemCommunication retailItemCommunication = mRetailItemCommunicationList.get(position);

        View offerItemFrame;
        if (retailItemCommunication instanceof SeeAllObject) {
            offerItemFrame = LayoutInflater.from(mContext).inflate(R.layout.carousel_placeholder_layout, container, false);
            TextView buttonTextView = offerItemFrame.findViewById(R.id.carousel_placeholder_text);
            buttonTextView.setText(UiUtil2.capitalizeFirstLetter(mContext.getString(R.string.see_all)));
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX; the default sp unit
            // would scale the size a second time.
            buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.list_view_item_text));

            // set see-all button icon
            int drawableRes = LocaleUtil.isLanguageRTLSupported() ? R.drawable.ic_header_carousel_see_all_mirror : R.drawable.ic_header_carousel_see_all;
            buttonTextView.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(mContext, drawableRes), null, null);
        } else if (retailItemCommunication instanceof EmptyListObject) {
            offerItemFrame = LayoutInflater.from(mContext).inflate(R.layout.carousel_placeholder_layout, container, false);
            TextView emptyMessageTextView = offerItemFrame.findViewById(R.id.carousel_placeholder_text);
            emptyMessageTextView.setText(mEmptyListTextRes);

            emptyMessageTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.il_empty_state_armchair, 0, 0);
        } else {
            offerItemFrame = LayoutInflater.from(mContext).inflate(R.layout.offer_welcome_item, container, false);
            // A single ProductListViewHolder is cached on the container tag and reused for every
            // product page. initProductCardView rebinds it to each newly inflated frame before the
            // values are filled in.
            ProductListViewHolder productListViewHolder = (ProductListViewHolder) container.getTag();
            if (productListViewHolder == null) {
                productListViewHolder = new ProductListViewHolder(offerItemFrame, false);
                container.setTag(productListViewHolder);
            }
            productListViewHolder.initProductCardView(offerItemFrame);
            productListViewHolder.initProductCardValue(retailItemCommunication, mContext, true, false);
        }
        // mOnClickListener dispatches on this tag, for marker tiles and product tiles alike.
        offerItemFrame.setTag(retailItemCommunication);
        offerItemFrame.setOnClickListener(mOnClickListener);

        container.addView(offerItemFrame);
        return offerItemFrame;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is the view itself, so destroying a page just removes that view, and
        // isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return mPageWidth;
    }

    /**
     * Reads the first entry, so it needs setProductList to have run; on an empty backing list
     * get(0) throws.
     */
    public boolean showingEmptyState() {
        return mRetailItemCommunicationList.get(0) instanceof EmptyListObject;
    }

    /**
     * POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so a new
     * list or width also reaches the pages already on screen.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * The marker types carry no data; they exist only so they can sit in the product list and be
     * told apart with instanceof.
     */
    private static class SeeAllObject extends RetailItemCommunication { }

    private static class EmptyListObject extends RetailItemCommunication { }

    /**
     * Callback for the host: onClick receives the tapped product and onSeeAllClick the see-all
     * tile; taps on the empty tile reach neither.
     */
    public interface ProductClickListener {
        void onClick(RetailItemCommunication retailItemCommunication);
        void onSeeAllClick();
    }
}
