/*
 * Pager adapter that inflates one store detail page per StoreRef, mirroring page order for RTL
 * languages. notifyDataSetChanged reloads the store list and favourite from the store cache and
 * app config. Because getItemPosition returns POSITION_NONE, every change rebuilds all pages. Each
 * page posts a HeaderDrawnEvent on the bus once its header has been measured.
 */
package com.selravik.kompis.stores;

import android.content.Context;
import android.os.Build;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.stores.event.HeaderDrawnEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.StoreDetailsLayout;
import com.selravik.shared.AppConfigData;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.stores.model.StoreRef;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class StorePagerAdapter extends PagerAdapter {

	private final Context mContext;

	public static final String STORE_TAG = "STORE_TAG";

	private final LayoutInflater mInflater;
	private final View.OnClickListener mOnClick;
	private final View.OnTouchListener mOnTouch;
	/**
	 * A private copy of the stores. It is replaced only when the cache supplies a list in
	 * notifyDataSetChanged.
	 */
	private List<StoreRef> mList;

	/**
	 * Used to size each page's scroll area to two-thirds of this height.
	 */
	private final int mDeviceHight;

	/**
	 * StoreRef: Favorite store
	 */
	private StoreRef mFavStore;
	/**
	 * Read once in the constructor, so a language change needs a new adapter.
	 */
	private boolean isRTLEnabled;

	private final Bus mBus;

	private final boolean mFromFirstUserExp;

	public StorePagerAdapter(final Context context, final List<StoreRef> stores, final Bus bus,
			final View.OnClickListener onClick, final View.OnTouchListener onTouch,
			final int deviceHight, final int statusBarHeight, final boolean fromFirstUserExp,
			final StoreRef favStore) {

		super();

		mContext = context;
		// Copying keeps later changes to the caller's list out of the pager; a null list throws
		// here.
		mList = new ArrayList<StoreRef>(stores);
		mBus = bus;
		mOnClick = onClick;
		mOnTouch = onTouch;
		mDeviceHight = deviceHight;
		mFavStore = favStore;
		mFromFirstUserExp = fromFirstUserExp;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		isRTLEnabled = UiUtil.isLanguageRTLSupported(context);
	}

	/** return the pager index of the given store, adjusted for RTL **/
	public int getStoreIndex(StoreRef storeRef) {

		if (storeRef != null && mList != null) {

			final int n = mList.size();

			for (int i = 0; i < n; i++) {

				final StoreRef temp = mList.get(i);

				if (temp.getStoreNo().equals(storeRef.getStoreNo())) {
					return getRTLIndex(i);
				}
			}
		}

		// return zero index as default store
		return getRTLIndex(0);

	}

	/**
	 * Return reverse index of an array based on user's language selection.
	 *
	 * @param indexLTR Current requested index
	 * @return  final computed index
	 */
	public int getRTLIndex(int indexLTR) {
		// The mapping is its own inverse, so it converts both list to pager and pager to list.
		// With 4 stores in RTL it swaps 0 with 3 and 1 with 2.
		return isRTLEnabled?(getCount() - indexLTR - 1):indexLTR;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	/**
	 * Expects a list index, not a pager index. It returns null for an empty list, and an
	 * out-of-range index throws.
	 */
	public StoreRef getStoreInfo(final int pos) {

		StoreRef ref = null;

		if (mList != null && !mList.isEmpty()) {

			ref = mList.get(pos);
		}

		return ref;

	}

	@Override
	public boolean isViewFromObject(final View view, final Object obj) {

		return view == (View) obj;
	}

	@Override
	public void notifyDataSetChanged() {

		// When the config has no favourite or the cache has no list, the current value is kept.
		final AppConfigData appData = AppConfigManager.i(mContext).getAppConfigData();
		final StoreList mStoreList = StoreCache.i(mContext).getStoreList();

		/** update favorite store */
		if (appData != null && appData.getFavStore() != null) {
			mFavStore = appData.getFavStore();
		}

		if (mStoreList != null && mStoreList.getStoreRefList() != null) {
			mList = new ArrayList<StoreRef>(mStoreList.getStoreRefList().getStoreRef());
		}

		super.notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(final ViewGroup collection, int indexLTR) {

        //Compute final index number based of user locale
        int position = getRTLIndex(indexLTR);

		final View view = (StoreDetailsLayout) mInflater.inflate(
				R.layout.store_detail_unit_layout, collection, false);

		// Runs once per page, just before the first draw. It posts the heights only when the
		// header height is non-zero, and returns true so drawing goes ahead.
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				view.getViewTreeObserver().removeOnPreDrawListener(this);

				final View headerView = view.findViewById(R.id.store_detail_header);

				final int infoViewHeight = view.findViewById(R.id.store_detail_view).getHeight();
				final int headerHeight = headerView.getHeight();

				if (headerHeight != 0) {

					mBus.post(new HeaderDrawnEvent(
							headerHeight, infoViewHeight, position));
				}

				return true;
			}
		});

		/** Store Detail page */
		view.setTag(STORE_TAG + position);

		final ImageView buttonIcon = (ImageView) view.findViewById(R.id.button_icon);
		final TextView buttonTitle = (TextView) view.findViewById(R.id.button_title);
		final ImageView buttonIcon2 = (ImageView) view.findViewById(R.id.button_icon2);

		final ViewTreeObserver vto = buttonTitle.getViewTreeObserver();

		// If the title's last line is ellipsized, both icons are hidden to give the text room. The
		// listener removes itself after the first layout pass, using the removal method suited to
		// the running API level.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				Layout l = buttonTitle.getLayout();
				if (l != null) {
					int lines = l.getLineCount();
					if (lines > 0)
						if (l.getEllipsisCount(lines - 1) > 0) {
							buttonIcon.setVisibility(View.GONE);
							buttonIcon2.setVisibility(View.GONE);
						}
				}

				final ViewTreeObserver obs = buttonTitle.getViewTreeObserver();

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					obs.removeGlobalOnLayoutListener(this);
				} else {
					obs.removeOnGlobalLayoutListener(this);
				}
			}
		});

		final View scrollView = view.findViewById(R.id.scroll_view_info);
		final ViewGroup.LayoutParams lprm = scrollView.getLayoutParams();
		// Multiplying before dividing keeps precision; for example, a height of 1920 gives 1280.
		lprm.height = mDeviceHight * 2 / 3;
		scrollView.setLayoutParams(lprm);

		((StoreDetailsLayout) view).updateStoreData(mContext, mBus, getStoreInfo(position),
                position,
				isFavStore(getStoreInfo(position)),
				mOnClick, mOnTouch, mFromFirstUserExp);

		collection.addView(view);

		return view;

	}

	/**
	 * Compares store numbers only; a null store, or a null or empty number on either side, never
	 * counts as the favourite.
	 */
	private boolean isFavStore(final StoreRef store) {

		return (mFavStore != null && !TextUtils.isEmpty(mFavStore.getStoreNo())
				&& store != null && !TextUtils.isEmpty(store.getStoreNo()) && mFavStore.getStoreNo()
				.equals(store.getStoreNo()));
	}

	@Override
	public void destroyItem(final View view, final int position, final Object obj) {

		((ViewPager) view).removeView((View) obj);
	}

	/**
	 * Does not refresh pages itself; the change shows when pages are next created.
	 * notifyDataSetChanged overwrites it whenever the config has a favourite.
	 */
	public void setFavorite(final StoreRef store) {

		mFavStore = store;

	}

	/**
	 * Makes the pager destroy and recreate every page on each notifyDataSetChanged, so favourite
	 * and list changes always appear.
	 */
	@Override
	public int getItemPosition(final Object object) {
		return POSITION_NONE;
	}

}
