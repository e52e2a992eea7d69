/*
 * Custom LinearLayout that hosts the product detail sections, builds them from its inflated
 * children and routes header taps to them. Once inflation finishes, each section is created from
 * its header and fold-out views and stored in a list whose indices become the headers' tags. A
 * single listener uses that tag to toggle the matching section. updateView feeds a product to
 * every section in a fixed order. Saved instance state keeps each section's state in one Bundle
 * inside a SavedState, and restore replays it once a product is available.
 */
package com.selravik.kompis.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.indoor.ProductNavigation;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.AppTempStateCache;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FunkyChunkLayout extends LinearLayout {

    private RetailItemCommunication mRetailItemCommunication;

    private OptionsChunk mOptionsChunk;

    private KeyFeatureChunk mKeyFeatureChunk;
    private WhatToIncludeChunk mWhatToIncludeChunk;
    private MaterialsChunk mMaterialsChunk;
    private GoodToKnowChunk mGoodToKnowChunk;
    private DocumentsChunk mDocumentsChunk;
    private TechnicalChunk mTechnicalChunk;

    private ItemBenefitsContent mItemBenefitsContent;

    private String mWarning = "";
    private Context mContext;
    /**
     * The order of insertion in initChunksLayout gives each chunk its index, which is also its
     * header's tag, so reordering there changes which header toggles which chunk.
     */
    private List<AnimatableChunk> mChunksList = new ArrayList<>();

    private NestedScrollView mContentLayout;

    private boolean mFromSL;

    @Nullable
    private ProductNavigation mNavigationActions;

    /**
     * String tags are logged as unexpected. Integer tags are treated as chunk indices, and only
     * ExpandableChunk entries toggle.
     */
    private final View.OnClickListener mOnClickListener =
            view -> {
                if (view.getTag() instanceof String) {
                    Timber.e("Click id: %d with tag: %s", view.getId(), view.getTag());
                } else {
                    final Integer integer = (Integer) view.getTag();
                    // A tag counts only as an index into mChunksList; a null or negative tag is
                    // logged instead.
                    if (integer != null && integer >= 0 && integer <= mChunksList.size()) {
                        final AnimatableChunk content = mChunksList.get(integer);
                        if (content instanceof ExpandableChunk) {
                            final ExpandableChunk chunk = (ExpandableChunk) content;
                            chunk.toggleView();
                        }
                    } else {
                        Timber.e("Click id: %d with tag: %s", view.getId(), view.getTag());
                    }
                }
            };

    public FunkyChunkLayout(final Context context) {
        this(context, null);
    }

    public FunkyChunkLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The sections can only be built here, once the child views exist. updateView assumes this has
     * run, because it calls into every section field.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChunksLayout();
    }

    /**
     * A hosting context that implements ProductNavigation is kept and handed to the
     * what-to-include section.
     */
    public FunkyChunkLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        if (context instanceof ProductNavigation) {
            mNavigationActions = (ProductNavigation) context;
        }
    }

    /**
     * Null before inflation completes; otherwise whatever the options section reports.
     */
    @Nullable
    public String getOptionMode() {
        return mOptionsChunk == null
                ? null
                : mOptionsChunk.getOptionCode();
    }

    @Nullable
    public String updateView(
            @Nullable TextView productInfo,
            @NonNull RetailItemCommunication retailItemCommunication,
            boolean fromSL,
            @NonNull NestedScrollView contentLayout,
            final boolean shouldShowTitleDisclaimer) {
        mContentLayout = contentLayout;
        mRetailItemCommunication = retailItemCommunication;
        mFromSL = fromSL;

        mOptionsChunk.init(retailItemCommunication, fromSL);

        // productInfo may be null and is handed as is to the good-to-know section.
        mGoodToKnowChunk.setupWarningView(productInfo);
        // GoodToKnowChunk must run before KeyFeatureChunk, because its return value is the warning
        // text the key-feature section shows. The technical section's return value, energyClass,
        // goes back to the caller.
        mWarning = mGoodToKnowChunk.init(retailItemCommunication, mFromSL);

        mItemBenefitsContent.init(retailItemCommunication);

        mKeyFeatureChunk.setWarningText(mWarning);
        mKeyFeatureChunk.showTitleDisclaimer(shouldShowTitleDisclaimer);
        mKeyFeatureChunk.init(retailItemCommunication, mFromSL);

        mMaterialsChunk.init(retailItemCommunication, mFromSL);

        mWhatToIncludeChunk.init(retailItemCommunication, mFromSL);
        // The scroll container is given to the what-to-include section after its init.
        mWhatToIncludeChunk.setContentLayout(mContentLayout);

        mDocumentsChunk.init(retailItemCommunication, mFromSL);

        final String energyClass = mTechnicalChunk.init(retailItemCommunication, fromSL);

        mOptionsChunk.init(retailItemCommunication, fromSL);

        return energyClass;
    }

    public void openIncludeView(boolean fromBtnInfoIcon, boolean isAppBarExpanded) {
        // Does nothing if the sections have not been built yet.
        if (mWhatToIncludeChunk != null) {
            mWhatToIncludeChunk.toggleView(fromBtnInfoIcon, isAppBarExpanded);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // All chunks write into one Bundle, each under its own state key, so the keys must differ
        // between chunks.
        Bundle bundle = new Bundle();
        for (AnimatableChunk content : mChunksList) {
            bundle = content.saveState(bundle);
        }

        SavedState savedState = new SavedState(superState);
        savedState.mBundle = bundle;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not produced by this class, including null, goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        // The superclass gets back exactly the state it produced, before any chunk state is
        // applied.
        super.onRestoreInstanceState(ss.getSuperState());

        final Bundle bundle = ss.mBundle;
        if (bundle != null) {
            // With a RETAIL_ITEM key the product comes from AppTempStateCache. Otherwise the
            // product from the last updateView, if any, is kept.
            if (bundle.containsKey("RETAIL_ITEM")) {
                mRetailItemCommunication = AppTempStateCache.i().getProductInfoFromCache();
            }
            // Without a product, no chunk state is restored at all.
            if (mRetailItemCommunication != null) {
                for (AnimatableChunk content : mChunksList) {

                    // Item benefits are rebuilt from the product before their state loads. Any
                    // other non-expandable chunk is logged and skipped, so its loadState never
                    // runs.
                    if (!(content instanceof ExpandableChunk)) {
                        if (content instanceof ItemBenefitsContent) {
                            final ItemBenefitsContent chunk = (ItemBenefitsContent) content;
                            chunk.init(mRetailItemCommunication);
                        } else {
                            Timber.e("restoringState not supported for %s", content.getClass()
                                    .getSimpleName());
                            continue;
                        }
                    } else {
                        final ExpandableChunk chunk = (ExpandableChunk) content;
                        if (chunk instanceof KeyFeatureChunk) {
                            // The key-feature package popup is reopened when the bundle says it
                            // was showing, before that chunk's expanded state loads.
                            final boolean isPackagePopUp = mKeyFeatureChunk.popUpState(bundle);
                            Timber.i("isPackagePopUpShow: %b", isPackagePopUp);
                            if (isPackagePopUp) {
                                mKeyFeatureChunk.showPackagePopUp();
                            }
                        }
                    }
                    // Expandable chunks restore their expanded flag here and reopen their fold-out
                    // with animation when needed.
                    content.loadState(bundle);
                }
            }
        }
    }

    /**
     * Carries the chunks' Bundle alongside the view's own saved state across parceling.
     */
    static class SavedState extends BaseSavedState {

        private Bundle mBundle;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The Bundle is read with this class's class loader, in the same position where
            // writeToParcel writes it, after the superclass state.
            mBundle = in.readBundle(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(mBundle);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Each section is built from a header view and a fold-out container looked up by id in this
     * layout; the item benefits section wraps a RecyclerView instead.
     */
    private void initChunksLayout() {
        final LinearLayout chunkPlaceHolder;

        final View optionsComponentFlipper = findViewById(R.id.product_detail_custom_product);
        chunkPlaceHolder = (LinearLayout) findViewById(R.id.product_detail_option_info);
        mOptionsChunk = new OptionsChunk(mContext, optionsComponentFlipper, chunkPlaceHolder);
        mChunksList.add(mOptionsChunk);

        final View componentFlipper = findViewById(R.id.product_detail_include_component);
        final LinearLayout componentPopup = (LinearLayout) findViewById(R.id.product_detail_what_include_info);
        mWhatToIncludeChunk = new WhatToIncludeChunk(mContext, componentFlipper, componentPopup);
        mWhatToIncludeChunk.setNavigationActions(mNavigationActions);
        mChunksList.add(mWhatToIncludeChunk);

        final View keyFearutreFlipper = findViewById(R.id.product_detail_key_feature);
        final LinearLayout keyFeaturePopUp = (LinearLayout) findViewById(R.id.product_detail_key_feature_info);
        mKeyFeatureChunk = new KeyFeatureChunk(mContext, keyFearutreFlipper, keyFeaturePopUp);
        mChunksList.add(mKeyFeatureChunk);

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.item_benefits);
        mItemBenefitsContent = new ItemBenefitsContent(mContext, recyclerView);
        mChunksList.add(mItemBenefitsContent);


        final View materialsFlipper = findViewById(R.id.product_detail_environment);
        final LinearLayout materialsPopup = (LinearLayout) findViewById(R.id.product_detail_environment_info);
        mMaterialsChunk = new MaterialsChunk(mContext, materialsFlipper, materialsPopup);
        mChunksList.add(mMaterialsChunk);


        final View goodToKnowFlipper = findViewById(R.id.product_detail_about_product);
        final LinearLayout goodToKnowPopup = (LinearLayout) findViewById(R.id.product_detail_about_product_info);
        mGoodToKnowChunk = new GoodToKnowChunk(mContext, goodToKnowFlipper, goodToKnowPopup);
        mChunksList.add(mGoodToKnowChunk);

        final View documentsFlipper = findViewById(R.id.product_detail_doc_and_download);
        final LinearLayout documentsPopup = (LinearLayout) findViewById(R.id.product_detail_doc_and_download_info);
        mDocumentsChunk = new DocumentsChunk(mContext, documentsFlipper, documentsPopup);
        mChunksList.add(mDocumentsChunk);

        final View technicalFlipper = findViewById(R.id.product_detail_technical);
        final LinearLayout technicalPopup = (LinearLayout) findViewById(R.id.product_detail_technical_info);
        mTechnicalChunk = new TechnicalChunk(mContext, technicalFlipper, technicalPopup);
        mChunksList.add(mTechnicalChunk);

        // Index i becomes the header tag. Entries that are not ExpandableChunk get no listener but
        // still take up an index.
        for (int i = 0; i < mChunksList.size(); i++) {
            final AnimatableChunk content = mChunksList.get(i);
            if (content instanceof ExpandableChunk) {
                final ExpandableChunk chunk = (ExpandableChunk) content;
                chunk.setOnClickListener(mOnClickListener, i);
            }
        }
    }
}
