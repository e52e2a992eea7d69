/*
 * A LinearLayout that builds the product detail chunks from its inflated children and routes
 * header clicks to them by position. updateView feeds one RetailItemCommunication to every chunk.
 * The warning text from the good-to-know chunk is handed on to the key-feature chunk. Saved state
 * is a single Bundle filled by each chunk under its own key and carried in a parcelable
 * SavedState. Restoring needs a RetailItemCommunication in that Bundle before any chunk state is
 * reapplied. The energy-label case in the technical chunk bypasses expansion.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FunkyChunkLayout extends LinearLayout {

	private RetailItemCommunication mRetailItemCommunication;
	private boolean mFromSL;
	private String mWarning = "";
	/**
	 * The order of additions fixes each chunk's index. That index becomes the header tag read by
	 * the click listener.
	 */
	private List<AnimatableChunk> mChunksList = new ArrayList<AnimatableChunk>();
	private OptionsChunk mOptionsChunk;
	private MaterialsChunk mMaterialsChunk;
	private WhatToIncludeChunk mWhatToIncludeChunk;
	private DocumentsChunk mDocumentsChunk;
	private GoodToKnowChunk mGoodToKnowChunk;
	private KeyFeatureChunk mKeyFeatureChunk;
	private TechnicalChunk mTechnicalChunk;

	private ItemBenefitsContent mItemBenefitsContent;
	private NestedScrollView mContentLayout;

	private Context mContext;

	public FunkyChunkLayout(Context context) {
		this(context, null, 0);
	}

	public FunkyChunkLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FunkyChunkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	/**
	 * The chunks look up their views among this layout's children, so they can only be built once
	 * inflation has finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initChunksLayout();
	}

	/**
	 * Returns null if inflation has not yet created the options chunk.
	 */
	public String getOptionMode() {
		return mOptionsChunk == null ? null : mOptionsChunk.getOptionCode();
	}

	/**
	 * The chunks must already exist from onFinishInflate. The warning view is attached before the
	 * good-to-know chunk's init, and the warning that init returns is set on the key-feature chunk
	 * before that chunk's own init. mRetailItemCommunication set here is later read by the click
	 * listener.
	 */
	public void updateView(final TextView warningHandle, final RetailItemCommunication retailItemCommunication, final boolean fromSL, final NestedScrollView contentLayout, final boolean showTitleDisclaimer) {
		mContentLayout = contentLayout;
		mRetailItemCommunication = retailItemCommunication;
		mFromSL = fromSL;
		mOptionsChunk.init(retailItemCommunication, fromSL);
		mGoodToKnowChunk.setupWarningView(warningHandle);
		mWarning = mGoodToKnowChunk.init(retailItemCommunication, mFromSL);
		mItemBenefitsContent.init(retailItemCommunication);
		mKeyFeatureChunk.setWarningText(mWarning);
		mKeyFeatureChunk.showTitleDisclaimer(showTitleDisclaimer);
		mKeyFeatureChunk.init(retailItemCommunication, mFromSL);
		mMaterialsChunk.init(retailItemCommunication, mFromSL);
		mWhatToIncludeChunk.init(retailItemCommunication, mFromSL);
		mWhatToIncludeChunk.setContentLayout(mContentLayout);
		mDocumentsChunk.init(retailItemCommunication, mFromSL);
		mTechnicalChunk.init(retailItemCommunication, mFromSL);
		mOptionsChunk.init(retailItemCommunication, mFromSL);
	}

	public void openIncludeView(boolean openState, boolean animated){
		if(mWhatToIncludeChunk!=null) {
			mWhatToIncludeChunk.toggleView(openState, animated);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		Bundle outState = new Bundle();
		for (AnimatableChunk chunk : mChunksList) {
			outState = chunk.saveState(outState);
		}
		final SavedState ss = new SavedState(superState);
		ss.mBundle = outState;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		// get the state out of the bundle and restore the parent
		final SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		final Bundle savedInstanceState = ss.mBundle;

		if (savedInstanceState == null) {
			return;
		}
		// Restoring stops here unless the Bundle holds a RetailItemCommunication under this key.
		// In that case no chunk state is reapplied.
		mRetailItemCommunication = (RetailItemCommunication) savedInstanceState.getSerializable("RETAIL_ITEM_KEY");
		if(mRetailItemCommunication==null){
			return;
		}

		// Expandable chunks reapply their saved flag. For the key-feature chunk, the package
		// pop-up is shown again first if it was visible. ItemBenefitsContent is re-initialised
		// with the restored item before loading its state. Any other chunk type is logged and
		// skipped.
		for (AnimatableChunk chunk : mChunksList) {
			if (chunk instanceof ExpandableChunk) {
				if ((ExpandableChunk) chunk instanceof KeyFeatureChunk) {
					final boolean isPackagePopUpVisible =  mKeyFeatureChunk.popUpState(savedInstanceState);
					Timber.i("isPackagePopUpShow: %b", isPackagePopUpVisible);
					if (isPackagePopUpVisible) {
						mKeyFeatureChunk.showPackagePopUp();
					}
				}
			} else if (chunk instanceof ItemBenefitsContent) {
				((ItemBenefitsContent)chunk).init(mRetailItemCommunication);
			} else {
				Timber.e("restoringState not supported for %s", chunk.getClass().getSimpleName());
				continue;
			}
			chunk.loadState(savedInstanceState);
		}
	}

	/**
	 * Wraps the parent view state together with the chunk Bundle, so both survive parceling.
	 */
	static class SavedState extends BaseSavedState {
		private Bundle mBundle;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Reads the Bundle with this class's loader so that the Serializable item stored in it
			// can be resolved.
			mBundle = in.readBundle(getClass().getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeBundle(mBundle);
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * Each chunk is given its header view and its fold-out container from this layout, in a fixed
	 * order that sets its list index. Only expandable chunks get the click listener; their list
	 * index is stored as the header tag.
	 */
	private void initChunksLayout() {

		View productDetailOptionLayout = findViewById(R.id.product_detail_custom_product);
		LinearLayout productDetailOptionChunk = (LinearLayout) findViewById(R.id.product_detail_option_info);
		mOptionsChunk = new OptionsChunk(mContext, productDetailOptionLayout, productDetailOptionChunk);
		mChunksList.add(mOptionsChunk);

		View whatToIncludeLayout = findViewById(R.id.product_detail_include_component);
		LinearLayout productDetailIncludeChunk = (LinearLayout) findViewById(R.id.product_detail_what_include_info);
		mWhatToIncludeChunk = new WhatToIncludeChunk(mContext, whatToIncludeLayout, productDetailIncludeChunk);
		mChunksList.add(mWhatToIncludeChunk);

		View mKeyFeatureLayout = findViewById(R.id.product_detail_key_feature);
		LinearLayout mKeyFeatureChunkLayout = (LinearLayout) findViewById(R.id.product_detail_key_feature_info);
		mKeyFeatureChunk = new KeyFeatureChunk(mContext, mKeyFeatureLayout, mKeyFeatureChunkLayout);
		mChunksList.add(mKeyFeatureChunk);

		RecyclerView itemBenefitsRV = (RecyclerView) findViewById(R.id.item_benefits);
		mItemBenefitsContent = new ItemBenefitsContent(mContext, itemBenefitsRV);
		mChunksList.add(mItemBenefitsContent);

		View productDetailEnviornmentLayout = findViewById(R.id.product_detail_environment);
		LinearLayout productDetailEnviornmentChunk = (LinearLayout) findViewById(R.id.product_detail_environment_info);
		mMaterialsChunk = new MaterialsChunk(mContext, productDetailEnviornmentLayout, productDetailEnviornmentChunk);
		mChunksList.add(mMaterialsChunk);

		View productDetailaboutProductLayout = findViewById(R.id.product_detail_about_product);
		LinearLayout productDetailaboutProductChunk = (LinearLayout) findViewById(R.id.product_detail_about_product_info);
		mGoodToKnowChunk = new GoodToKnowChunk(mContext, productDetailaboutProductLayout, productDetailaboutProductChunk);
		mChunksList.add(mGoodToKnowChunk);

		View mDocsLayout = findViewById(R.id.product_detail_doc_and_download);
		LinearLayout mDocDownLoadChunk = (LinearLayout) findViewById(R.id.product_detail_doc_and_download_info);
		mDocumentsChunk = new DocumentsChunk(mContext, mDocsLayout, mDocDownLoadChunk);
		mChunksList.add(mDocumentsChunk);

		View mTechLayout = findViewById(R.id.product_detail_technical);
		LinearLayout mTechnicalSpecsFoldOut = (LinearLayout) findViewById(R.id.product_detail_technical_info);
		mTechnicalChunk = new TechnicalChunk(mContext, mTechLayout, mTechnicalSpecsFoldOut);
		mChunksList.add(mTechnicalChunk);

		for (int i=0;i<mChunksList.size(); i++) {
			AnimatableChunk chunk = mChunksList.get(i);
			if (chunk instanceof ExpandableChunk) {
				((ExpandableChunk) chunk).setOnClickListener(mOnClickListener, i);
			}
		}

	}

	private final OnClickListener mOnClickListener = new OnClickListener() {
		public void onClick(View v) {

			// Views tagged with a String are logged and ignored.
			if (v.getTag() instanceof String) {
				Timber.e("Click id: %d with tag: %s", v.getId(), v.getTag());
				return;
			}
			Integer index = (Integer) v.getTag();
			if (index == null || index < 0 || index > mChunksList.size()) {
				Timber.e("Click id: %d with tag: %s", v.getId(), v.getTag());
				return;
			}

			// For the technical chunk, a non-empty energy label image URL opens the energy label
			// fiche instead of expanding the section. This step needs updateView to have run
			// first, so that mRetailItemCommunication is set.
			final AnimatableChunk chunk = mChunksList.get(index);
			if (chunk instanceof TechnicalChunk) {
				final boolean hasEnergyLabel = !(StringUtil.isEmpty(mRetailItemCommunication.getRetailItemTechnicalInformationSVG().getImageUrl()));

				if (hasEnergyLabel) {
					UiUtil2.openEnergyLabelFiche(v, mRetailItemCommunication);
					return;
				}
			}
			if (chunk instanceof ExpandableChunk) {
				((ExpandableChunk) chunk).toggleView();
			}
		}
	};
}
