/*
 * Shows a product's images in a ViewPager, with one ImageView per page. The constructor picks one
 * size group of images, sorts it with mImageSortComparator, and copies the URLs into
 * mImageUriList. From then on that list alone drives the page count, image loading, getImageURI
 * and the click event. Pages are added and removed by hand in instantiateItem and destroyItem, and
 * setPrimaryItem records the page currently shown for getCurrentView.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.products.model.RetailItemImage;
import com.selravik.kompis.base.products.model.RetailItemImageList;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.event.ViewPagerItemSelectedEvent;
import com.selravik.kompis.view.BasePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProductDetailImagePagerAdapter extends BasePagerAdapter {
	
	private static final String VIEW_TAG= "VIEW_TAG";
	private final Context mContext;	
	private final List<RetailItemImage> mRetailItemImage;
	private final ArrayList<String> mImageUriList;
	private final boolean mFromSL;
	private View mCurrentView;

	/**
	 * This comparator uses sort no to sort the images. Images with an empty sort no come first;
	 * for RTL languages the order of the sort numbers is reversed.
	 * */
	private final Comparator<RetailItemImage> mImageSortComparator = new Comparator<RetailItemImage>() {
		@Override
		public int compare(RetailItemImage lhs, RetailItemImage rhs) {
			// The empty checks come before any ordering, so an image without a sort number sorts
			// ahead of numbered ones. Sort numbers compare as strings, so "10" sorts before "9".
			if(TextUtils.isEmpty(lhs.getSortNo())) {
				return -1;
			} else if (TextUtils.isEmpty(rhs.getSortNo())) {
				return 1;
			} else if (LocaleUtil.isLanguageRTLSupported()) {
				// Swapping the operands reverses the order, so in RTL languages the highest sort
				// number comes first.
				return rhs.getSortNo().compareTo(lhs.getSortNo());
			} else {
				return lhs.getSortNo().compareTo(rhs.getSortNo());
			}
		}
	};

	ProductDetailImagePagerAdapter(Context ctx, RetailItemImageList retailItemImageList, boolean fromSL) {
		mContext = ctx;
		
		// Get the list from response
		List<RetailItemImage> notFilteredImageList = retailItemImageList.getRetailItemImage();
		
		// Filter the images for UI
		List<RetailItemImage> retailItemImageFilterList = getFilterRetailItemImageList(notFilteredImageList);
		// The filter returns null when the size map is empty, and then the unfiltered response
		// list is used without sorting.
		if (retailItemImageFilterList != null) {
			mRetailItemImage = retailItemImageFilterList;
		} else {
			mRetailItemImage = notFilteredImageList;
		}

		// Save the image URLs received for the product 
		mImageUriList = getImageUriList();

		mFromSL = fromSL;
	}

	/**
	 * Return filtered image list
	 * 
	 * @param imageList
	 * @return List<RetailItemImage>
	 */
	private List<RetailItemImage> getFilterRetailItemImageList(List<RetailItemImage> imageList) {
		// Groups the images by a size string key; the lookups below use RetailItemImage.Size names
		// as keys.
		Map<String, List<RetailItemImage>> imageMap = RetailItemImageList.getFilteredRetailItemImage(imageList);
		Timber.d("RetailItemImageList, size: %d", imageMap.size());
		List<RetailItemImage> itemImageList = null;
		// The preference order is S4, then S5, then S3, and otherwise whichever group the map's
		// iterator yields first.
		if (!imageMap.isEmpty()) {
			//Try to show S4 size
			if (imageMap.containsKey(RetailItemImage.Size.S4.toString())) {
				itemImageList =  imageMap.get(RetailItemImage.Size.S4.toString());
			} else if (imageMap.containsKey(RetailItemImage.Size.S5.toString())) {
				//Try to show S5 size
				itemImageList = imageMap.get(RetailItemImage.Size.S5.toString());
			} else if (imageMap.containsKey(RetailItemImage.Size.S3.toString())) {
				//Try to show S3 size
				itemImageList =  imageMap.get(RetailItemImage.Size.S3.toString());
			} else {
				//Just show First value
				itemImageList = imageMap.entrySet().iterator().next().getValue();
			}
			// Sorts the chosen group in place. The comparator field is already set here, because
			// field initialisers run before the constructor body.
			Collections.sort(itemImageList, mImageSortComparator);
		}
		return itemImageList;
	}

	/**
	 * Get the image URLs in the order of the displayed images
	 *
	 */
	private ArrayList<String> getImageUriList() {
		ArrayList<String> tempUriList = new ArrayList<>();
		// Copies the URLs in sorted order, so page i shows element i of mRetailItemImage.
		for(int i=0; i<mRetailItemImage.size(); i++) {
			tempUriList.add(mRetailItemImage.get(i).getImageUrl());
		}
		return tempUriList;
	}

	@Override
	public int getCount() {
		// The count comes from the URL list, which is built once in the constructor.
		return mImageUriList.size();
	}
	
  @Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup collection, final int position) {
		
		ImageView imageview = new ImageView(mContext);
		ViewGroup.LayoutParams params;
    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    
    imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
    
    // Gives each page a distinct tag, for example "VIEW_TAG2" for position 2.
    imageview.setTag(VIEW_TAG + position);
	  imageview.setLayoutParams(params);
	  // The final copy lets the click listener pass this very view in the event.
	  final ImageView v = imageview;
	  imageview.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Posts the whole URL list with the tapped position, the mFromSL flag and the view; any
        // subscriber to ViewPagerItemSelectedEvent receives it.
        BusHelper.post(new ViewPagerItemSelectedEvent(mImageUriList, position, mFromSL, v));
      }

    });

    // Added at child index 0 with the same full-size params that were set on the view.
    collection.addView(imageview, 0, params);
    
    // Tablets load the image unresized. Other devices request a resize to the
    // view_pager_image_size dimension, truncated to whole pixels by the int cast.
    if (UiUtil2.isTablet(mContext)) {
      ImageLoader.loadImageAsync(mContext, imageview, mImageUriList.get(position));
    } else {
      int size = (int) mContext.getResources().getDimension(R.dimen.view_pager_image_size);
      ImageLoader.loadImageAsyncWithResize(mContext, imageview, mImageUriList.get(position),
          size);
    }
		
		return imageview;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

  @Override
  public int getItemPosition(Object object) {
    // Return POSITION_NONE so that the View Pager items are always destroyed and recreated.
    return POSITION_NONE;
  }


  @Override
  public String getImageURI(int currentIndex) {
    // Indexes the URL list directly, so currentIndex must lie between 0 and getCount minus 1.
    return mImageUriList.get(currentIndex);
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    // The pager reports its primary page here, and getCurrentView returns it; the field is null
    // before the first call.
    mCurrentView = (View) object;
  }

  public View getCurrentView() {
    return mCurrentView;
  }

}
