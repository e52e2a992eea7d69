/*
 * Builds and drives the collapsible sections of a product details screen from a
 * RetailItemCommunication: options, good to know, key features with sizes and packages,
 * environment and materials, included parts, documents and technical information. After inflation,
 * initFCLayout finds each section header and wires it to one shared click listener. updateView
 * then stores the item and its flags and rebuilds every section; each init method clears its
 * container and hides its header until it finds something to show. A header tap flips that
 * section's need flag, rotates its icon and shows or hides its content, while document links and
 * option values reach the same listener with generated ids. An option choice from the picker is
 * resolved against the current choice of every other criterion and posted on the bus. Expanded
 * flags and pop-up and picker state survive recreation in a SavedState bundle, and the item itself
 * is parked in AppTempStateCache.
 */
package com.selravik.kompis.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.R;
import com.selravik.kompis.indoor.PointrWrapper;
import com.selravik.kompis.indoor.ProductNavigation;
import com.selravik.kompis.lbs.utils.LbsUtils;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.products.ModelBridge;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.RetailItemCommAttachmentDoc;
import com.selravik.kompis.products.event.OpenPDFEvent;
import com.selravik.kompis.products.event.OptionChangedEvent;
import com.selravik.kompis.products.event.SPRCollectInfoUpdateEvent;
import com.selravik.kompis.util.AppTempStateCache;
import com.selravik.kompis.util.CustomPicker;
import com.selravik.kompis.util.PackageInfoPopUp;
import com.selravik.kompis.util.PackageInfoPopUpTablet;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.products.model.GPRCommSelectionCriteria;
import com.selravik.shared.products.model.GPRCommSelectionCriteriaList;
import com.selravik.shared.products.model.GPRCommSelectionCriteriaValue;
import com.selravik.shared.products.model.GPRUISelectionCriteriaValue;
import com.selravik.shared.products.model.GPRUISelectionValue;
import com.selravik.shared.products.model.ItemRef;
import com.selravik.shared.products.model.ItemRefList;
import com.selravik.shared.products.model.RetailItemCareInstruction;
import com.selravik.shared.products.model.RetailItemCareInstructionText;
import com.selravik.shared.products.model.RetailItemCommAttachment;
import com.selravik.shared.products.model.RetailItemCommChild;
import com.selravik.shared.products.model.RetailItemCommMeasure;
import com.selravik.shared.products.model.RetailItemCommPackageMeasure;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.model.RetailItemCustomerBenefit;
import com.selravik.shared.products.model.RetailItemCustomerMaterial;
import com.selravik.shared.products.model.RetailItemEnvironmentText;
import com.selravik.shared.products.model.RetailItemGoodToKnow;
import com.selravik.shared.products.model.RetailItemLongBenefit;
import com.selravik.shared.products.model.RetailItemPartMaterial;
import com.selravik.shared.products.model.RetailItemTechnicalInformation;
import com.selravik.shared.products.model.RetailItemTechnicalInformationGroup;
import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

/**
 * This class handles the expandable view in product details view. It can also
 * support handling the tablet view.
 */
public class FunkyChunkLayout extends LinearLayout {

    /**
     * Keys of the Bundle built in onSaveInstanceState and read in onRestoreInstanceState; the
     * section keys hold the matching need flags, the others hold pop-up, picker and top-selection
     * state.
     */
    private static final String KEY_PACKAGE_INFO_LIST_STATE = "KEY_PACKAGE_INFO_LIST_STATE";
    private static final String OPTIONS_PICKER = "OPTIONS_PICKER";
    private static final String OPTIONS_PICKER_INDEX = "OPTIONS_PICKER_INDEX";
    private static final String OPTIONS_PICKER_MODE = "OPTIONS_PICKER_MODE";
    private static final String CUSTOM_PRODUCT = "CUSTOM_PRODUCT";
    private static final String ABOUT_PRODUCT = "ABOUT_PRODUCT";
    private static final String CHUNK_DocAndDown = "CHUNK_DocAndDown";
    private static final String CHUNK_WhatInclude = "CHUNK_WhatInclude";
    private static final String CHUNK_Environment = "CHUNK_Environment";
    private static final String CHUNK_KEY_FEATURE = "CHUNK_KEY_FEATURE";
    private static final String CHUNK_TECHNICAL_INFO = "CHUNK_TECHNICAL_INFO";
    private static final String PACKAGE_POP_UP = "PACKAGE_POP_UP";
    private static final String TOP_OPTIONS = "TOP_OPTIONS";
    private View mDocAndDownIcon;
    /**
     * Consumer pack number of the last package measure written by initKeyFeature; a change of
     * number inserts a blank line between packs. Being a field, its value carries over from one
     * updateView call to the next instead of restarting at 1.
     */
    private int mPrevConsumerNumber = 1;
    private LinearLayout mKeyFeatureInfo;
    private View mKeyFeature;
    private View mKeyFeatureIcon;
    private LinearLayout mTechnicalInfo;
    private View mTechnical;
    private View mTechnicalIcon;
    private LinearLayout mWhatIncludeInfo;
    private View mWhatInclude;
    private View mWhatIncludeIcon;
    private LinearLayout mEnvironmentInfo;
    private View mEnvironment;
    private View mEnvironmentIcon;
    private LinearLayout mDocAndDownInfo;
    private View mDocAndDown;
    private View mOptions;
    private View mGoodToKnow;
    /**
     * The only need flag that starts true, matching updateView, which marks the options header as
     * selected; every toggle method flips its own flag and the saved state stores all of them.
     */
    private boolean needOptions = true;
    private View mOptionsIcon;
    private boolean needGoodToKnow = false;
    private View mAboutProductIcon;
    private boolean needEnvironment = false;
    private boolean needKeyFeature = false;
    private boolean needWhatInclude = false;
    private boolean needDocAndDown = false;
    private boolean needTechnical = false;
    private TextView mWarning;
    private boolean mFromSL;
    private LinearLayout mOptionTesting;
    /**
     * Warning text gathered by initGoodToKnow and read again by initKeyFeature for the disclaimer,
     * so initGoodToKnow must run first, as it does in updateView.
     */
    private String warning = "";
    private String mOptionTitle = "";
    private String mOptionMode = "";
    /**
     * mOptionsValues and mOptionsGPR are parallel arrays built by iniOptionPickerListData for one
     * criterion: the same index holds a value's text and its entry with enabled state and item
     * refs.
     */
    private String[] mOptionsValues = null;
    private GPRUISelectionCriteriaValue[] mOptionsGPR = null;
    /**
     * One slot per selection criterion, in list order, holding the value whose item refs contain
     * the current product id; a slot stays null when no value matches. Other code finds slots by
     * sort number through getTmpIndex.
     */
    private GPRUISelectionValue[] mTopSelectionCriteriaValue = null;

    private NestedScrollView mContentLayout;
    private RetailItemCommunication mRetailItemCommunication;
    private boolean mTitleDisclaimer;
    /**
     * Set through setNavigationActions; while it is null, the navigation button on an included
     * part still selects the POI but opens no map.
     */
    @Nullable private ProductNavigation mNavigationActions;

    /**
     * Milliseconds for header icon rotation and for the scroll delay in openIncludeView; rotate
     * turns 500 into a 250 ms animation that starts after 300 ms.
     */
    private static final int ANIMATION_DURATION = 500;
    /**
     * Shared by all seven section headers, document links and option values; fixed header ids map
     * to a toggle, and every other view is told apart by its generated id and its tag.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.product_detail_custom_product:
                    toggleCustomView();
                    break;
                case R.id.product_detail_key_feature:
                    toggleKeyFeatureView();
                    break;
                case R.id.product_detail_include_component:
                    toggleWhatIncludeView();
                    break;
                case R.id.product_detail_about_product:
                    toggleAboutView();
                    break;
                case R.id.product_detail_techinical:
                    toggleTechnicalInfoView();
                    break;
                case R.id.product_detail_environment:
                    toggleEnvironmentView();
                    break;
                case R.id.product_detail_doc_and_download:
                    toggleDocAndDownView();
                    break;
                default:
                    // Only logs; the id ranges below decide what happens.
                    if(v.getTag() instanceof String) {
                        Timber.i("Click id: %d with tag: %s", v.getId(), v.getTag());
                    }

                    // initDocAndDown gives document links ids counting up from
                    // DOWNLOAD_LINK_UNIQUE_ID. This range is tested first, so any id at or above
                    // it ends here, even without an attachment tag, and never reaches the options
                    // branch.
                    if (v.getId() >= ProductDetailsBaseFragment.DOWNLOAD_LINK_UNIQUE_ID) {
                        if (v.getTag() instanceof RetailItemCommAttachment) {
                            RetailItemCommAttachment doc = (RetailItemCommAttachment) v.getTag();
                            // Only a TextView counts as a tracked file open; the PDF event is
                            // posted for any view tagged with an attachment.
                            if (v instanceof TextView) {
                                UsageTracker.i().fileOpen(mContext, doc.getAttachmentType(), doc.getAttachmentUrl());
                            }
                            BusHelper.post(new OpenPDFEvent(doc.getAttachmentUrl()));
                        }
                        break;
                    }
                    // initOption gives option values ids counting up from OPTIONS_UNIQUE_ID and
                    // tags them with the criterion code; -1 tells showOptionPicker to start at the
                    // current choice.
                    if (v.getId() >= ProductDetailsBaseFragment.OPTIONS_UNIQUE_ID) {
                        // With mFromSL set, the picker opens only while UiUtil.isSyncSLWorking
                        // returns true; otherwise a toast with the synchronize-disabled message
                        // appears instead.
                        if (mFromSL) {
                            if (UiUtil.isSyncSLWorking()) {
                                showOptionPicker((String) v.getTag(), -1);
                            } else {
                                UiUtil.showCustomToast(mContext.getString(R.string.synchronize_disable_message), mContext);
                            }
                        } else {
                            showOptionPicker((String) v.getTag(), -1);
                        }

                    }
                    break;
            }
        }
    };
    private PackageInfoPopUp mPackagePopUp;
    private PackageInfoPopUpTablet mPackagePopUpTablet;

    /**
     * Loaded once per view and reused on every call to rotate, which resets their timing each
     * time.
     */
    private final RotateAnimation mOpenRotateAnimation;
    private final RotateAnimation mCloseRotateAnimation;
    private LinearLayout mGoodToKnowInfo;
    private CustomPicker mOptionPicker;
    /**
     * Created on the thread that constructs the view and bound to its Looper; it defers the
     * package pop-up and the scroll in openIncludeView.
     */
    private Handler mHandler;
    private Context mContext;

    /**
     * The other constructors end here, so the animations and handler exist before onFinishInflate
     * wires up the sections.
     */
    public FunkyChunkLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mOpenRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_filter_button_open_rotate);
        mCloseRotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_filter_button_close_rotate);
        mHandler = new Handler();
    }

    /**
     * Delegates with no attributes and a default style of 0.
     */
    public FunkyChunkLayout(final Context context) {
        this(context, null, 0);
        mContext = context;
    }

    /**
     * Delegates with a default style of 0.
     */
    public FunkyChunkLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initFCLayout();
    }

    /**
     * Each section header is an included row holding product_deatils_item_title and
     * product_deatils_item_icon; the title text is set here and the icon is kept for rotation.
     * Headers and their content containers are separate views with their own ids.
     */
    private void initFCLayout() {
        mOptions = findViewById(R.id.product_detail_custom_product);
        ((TextView) mOptions.findViewById(R.id.product_deatils_item_title)).setText(R.string.options);
        mOptionsIcon = mOptions.findViewById(R.id.product_deatils_item_icon);

        mWhatInclude = findViewById(R.id.product_detail_include_component);
        ((TextView) mWhatInclude.findViewById(R.id.product_deatils_item_title)).setText(R.string.included);
        mWhatIncludeIcon = mWhatInclude.findViewById(R.id.product_deatils_item_icon);
        mWhatIncludeInfo = (LinearLayout) findViewById(R.id.product_detail_what_inclide_info);

        mKeyFeature = findViewById(R.id.product_detail_key_feature);
        ((TextView) mKeyFeature.findViewById(R.id.product_deatils_item_title)).setText(R.string.product_details);
        mKeyFeatureIcon = mKeyFeature.findViewById(R.id.product_deatils_item_icon);
        mKeyFeatureInfo = (LinearLayout) findViewById(R.id.product_detail_key_feature_info);

        mEnvironment = findViewById(R.id.product_detail_environment);
        ((TextView) mEnvironment.findViewById(R.id.product_deatils_item_title)).setText(R.string.environments_details);
        mEnvironmentIcon = mEnvironment.findViewById(R.id.product_deatils_item_icon);
        mEnvironmentInfo = (LinearLayout) findViewById(R.id.product_detail_environment_info);

        mGoodToKnow = findViewById(R.id.product_detail_about_product);
        ((TextView) mGoodToKnow.findViewById(R.id.product_deatils_item_title)).setText(R.string.good_to_know);
        mAboutProductIcon = mGoodToKnow.findViewById(R.id.product_deatils_item_icon);
        mGoodToKnowInfo = (LinearLayout) findViewById(R.id.product_detail_about_product_info);

        mDocAndDown = findViewById(R.id.product_detail_doc_and_download);
        ((TextView) mDocAndDown.findViewById(R.id.product_deatils_item_title)).setText(R.string.support);
        mDocAndDownIcon = mDocAndDown.findViewById(R.id.product_deatils_item_icon);
        mDocAndDownInfo = (LinearLayout) findViewById(R.id.product_detail_doc_and_download_info);

        mTechnical = findViewById(R.id.product_detail_techinical);
        ((TextView) mTechnical.findViewById(R.id.product_deatils_item_title)).setText(R.string.techinical_information);
        mTechnicalIcon = mTechnical.findViewById(R.id.product_deatils_item_icon);
        mTechnicalInfo = (LinearLayout) findViewById(R.id.product_detail_techinical_info);

        // Content container of the options header; it has no title of its own.
        mOptionTesting = (LinearLayout) findViewById(R.id.product_detail_option_info);

        // All headers share mOnClickListener, which dispatches on the header's id.
        mWhatInclude.setOnClickListener(mOnClickListener);
        mDocAndDown.setOnClickListener(mOnClickListener);
        mGoodToKnow.setOnClickListener(mOnClickListener);
        mEnvironment.setOnClickListener(mOnClickListener);
        mOptions.setOnClickListener(mOnClickListener);
        mKeyFeature.setOnClickListener(mOnClickListener);
        mTechnical.setOnClickListener(mOnClickListener);
    }

    /**
     * Rebuilds every section for result and returns the energy class found by initTechnicalInfo,
     * or an empty string. The warning view and contentLayout are kept for later use by
     * initGoodToKnow and openIncludeView.
     */
    public String updateView(TextView warning, final RetailItemCommunication result, final boolean fromSL, final NestedScrollView contentLayout, final boolean titleDisclaimer) {
        this.mWarning = warning;
        this.mFromSL = fromSL;
        this.mContentLayout = contentLayout;
        // This is a reference comparison. A different item object drops both cached pop-ups so
        // that showPackagePopUp rebuilds them with the new children; passing the same object again
        // keeps them.
        if (result != mRetailItemCommunication) {
            mPackagePopUp = null;
            mPackagePopUpTablet = null;
        }
        // Stored before the init calls because initKeyFeature, initDocAndDown and the option code
        // read this field rather than their argument.
        this.mRetailItemCommunication = result;
        mTitleDisclaimer = titleDisclaimer;
        mOptions.setSelected(true);
        // A duration of 1 gives setDuration(0) and a start offset of -199, so the icon jumps
        // straight to the options state.
        rotate(needOptions, 1, mOptionsIcon);
        // Order matters: initGoodToKnow fills warning, and initKeyFeature later adds it to the
        // disclaimer.
        initGoodToKnow(result);
        initKeyFeature(result);
        initEnvironment(result);
        initWhatInclude(result);
        initDocAndDown(result);
        final String energyLevel = initTechnicalInfo(result);
        initOption(result);
        return energyLevel;
    }

    /**
     * Plays the open or close rotation on view. It runs for half of duration, starting duration -
     * 200 ms later: 500 gives 250 ms after a 300 ms offset. The local variable reuses the field's
     * name but holds whichever animation movingUp selects.
     */
    private void rotate(final boolean movingUp, final int duration, final View view) {
        final RotateAnimation mOpenRotateAnimation = movingUp ? this.mOpenRotateAnimation : mCloseRotateAnimation;
        mOpenRotateAnimation.setDuration(duration / 2);
        mOpenRotateAnimation.setStartOffset(duration - 200);
        view.startAnimation(mOpenRotateAnimation);
    }

    /**
     * Every toggle method follows these steps: flip the flag, rotate the icon, mark the header
     * selected, show or hide the content, and report an expansion to UsageTracker.
     * onRestoreInstanceState relies on this flip to reapply saved states.
     */
    private void toggleCustomView() {
        needOptions = !needOptions;

        rotate(needOptions, ANIMATION_DURATION, mOptionsIcon);
        mOptions.setSelected(needOptions);
        mOptionTesting.setVisibility(needOptions ? VISIBLE : GONE);

        if (needOptions) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Same steps for the good-to-know header and mGoodToKnowInfo.
     */
    private void toggleAboutView() {
        needGoodToKnow = !needGoodToKnow;

        rotate(needGoodToKnow, ANIMATION_DURATION, mAboutProductIcon);
        mGoodToKnow.setSelected(needGoodToKnow);
        mGoodToKnowInfo.setVisibility(needGoodToKnow ? VISIBLE : GONE);

        if (needGoodToKnow) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Fills the good-to-know section with up to four blocks, in this order: general entries, care
     * instructions, designer name and designer thoughts. The header is hidden first and reappears
     * as soon as any block is added. Warnings go to the separate mWarning view instead.
     */
    private void initGoodToKnow(final RetailItemCommunication result) {
        mGoodToKnowInfo.removeAllViews();
        mGoodToKnow.setVisibility(GONE);
        // Hidden on every rebuild so that a warning from a previous item does not stay on screen.
        if (mWarning != null) {
            mWarning.setVisibility(GONE);
        }

        String goodToKnow = "";
        // Reset here so the disclaimer built in initKeyFeature never sees the previous item's
        // warning.
        warning = "";
        final String newline = "\n";

        // Good to know
        try {
            // Any exception leaves the text gathered so far in place and skips the rest of this
            // block.
            final List<RetailItemGoodToKnow> retailItemGoodToKnow = result.getRetailItemGoodToKnowList().getRetailItemGoodToKnow();

            if (retailItemGoodToKnow != null && !retailItemGoodToKnow.isEmpty()) {
                for (int i = 0; i < retailItemGoodToKnow.size(); i++) {
                    // Entries typed warning, in any case, go to warning. Other entries are
                    // separated by a blank line, and the last entry gets a single newline. For A,
                    // B (warning), C this yields goodToKnow A, blank line, C plus newline, and
                    // warning B plus newline.
                    if ("warning".equalsIgnoreCase(retailItemGoodToKnow.get(i).getGoodToKnowTypeNameEn())) {
                        warning = warning + retailItemGoodToKnow.get(i).getGoodToKnowText() + newline;
                    }
                    else if (i == retailItemGoodToKnow.size() - 1) {
                        goodToKnow = goodToKnow + retailItemGoodToKnow.get(i).getGoodToKnowText() + newline;
                    }
                    else {
                        goodToKnow = goodToKnow + retailItemGoodToKnow.get(i).getGoodToKnowText() + newline + newline;
                    }
                }
            }
        }
        catch (final Exception e) {
            // Do nothing
        }

        if (goodToKnow.length() > 0) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mGoodToKnowInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            // General entries have no heading, so the title view is hidden.
            title.setVisibility(GONE);
            details.setText(goodToKnow);
            mGoodToKnowInfo.addView(view);
            mGoodToKnow.setVisibility(VISIBLE);
        }

        // Warnings
        if (warning.length() > 0) {
            // Drops the final newline so the text ends on its last entry: B plus newline becomes
            // B.
            warning = warning.substring(0, warning.length() - newline.length());

            // With mFromSL set, the warning is not shown here; initKeyFeature puts it into the
            // disclaimer instead.
            if (!mFromSL) {
                mWarning.setVisibility(VISIBLE);
                mWarning.setText(warning);
            }

        }

        // Care instructions
        String instructions = "";
        try {
            final List<RetailItemCareInstruction> retailItemCareInstructions = result.getRetailItemCareInstructionList().getRetailItemCareInstruction();
            if (retailItemCareInstructions != null && !retailItemCareInstructions.isEmpty()) {
                for (final RetailItemCareInstruction careInstruction : retailItemCareInstructions) {
                    final List<RetailItemCareInstructionText> careInstructionList = careInstruction.getRetailItemCareInstructionTextList().getRetailItemCareInstructionText();

                    // A non-empty product type becomes a heading ending with a colon, and from the
                    // second group on a newline comes before it. Groups Bed with Wash and Lamp
                    // with Dust give Bed:, Wash, an empty line, Lamp:, Dust, each on its own line.
                    if (careInstruction.getProductTypeText() != null && !careInstruction.getProductTypeText().isEmpty()) {
                        if (instructions.length() != 0) {
                            instructions += "\n";
                        }

                        instructions += careInstruction.getProductTypeText() + ":\n";
                    }
                    if (careInstructionList != null && !careInstructionList.isEmpty()) {
                        for (int i = 0; i < careInstructionList.size(); i++) {
                            instructions = instructions + careInstructionList.get(i).getCareInstructionText() + "\n";
                        }
                    }
                }
            }
        }
        catch (final Exception e) {
            // Do nothing
        }
        if (instructions.length() > 0) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mGoodToKnowInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.care_instructions));
            details.setText(instructions);
            mGoodToKnowInfo.addView(view);
            mGoodToKnow.setVisibility(VISIBLE);
        }

        // Designer information
        if (!TextUtils.isEmpty(result.getDesignerNameComm())) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mGoodToKnowInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.designer));
            // The designer block appears whenever the name is not empty, with a newline after the
            // name.
            details.setText(result.getDesignerNameComm() + "\n");
            mGoodToKnowInfo.addView(view);
            mGoodToKnow.setVisibility(VISIBLE);
        }

        // Designer Thoughts
        String designThoughts = "";
        try {
            final List<RetailItemLongBenefit> retailItemLongBenefit = result.getRetailItemLongBenefitList().getRetailItemLongBenefit();

            for (final RetailItemLongBenefit benefit : retailItemLongBenefit) {
                // Keeps only long benefits whose subject equals Designer Thoughts, ignoring case,
                // each followed by a newline.
                if ("Designer Thoughts".equalsIgnoreCase(benefit.getLongBenefitSubject())) {
                    designThoughts = designThoughts + benefit.getLongBenefitText() + "\n";
                }
            }
        }
        catch (final Exception e) {
            // Do nothing
        }

        if (!TextUtils.isEmpty(designThoughts)) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mGoodToKnowInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.designer_thoughts));
            details.setText(designThoughts);
            mGoodToKnowInfo.addView(view);
            mGoodToKnow.setVisibility(VISIBLE);
        }

    }

    /**
     * Same steps for the environment header and mEnvironmentInfo.
     */
    private void toggleEnvironmentView() {
        needEnvironment = !needEnvironment;

        rotate(needEnvironment, ANIMATION_DURATION, mEnvironmentIcon);
        mEnvironment.setSelected(needEnvironment);
        mEnvironmentInfo.setVisibility(needEnvironment ? VISIBLE : GONE);

        if (needEnvironment) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Fills the environment section with an environment block and a materials block; the header
     * shows if either block has text. Failures in this method are logged, unlike in the
     * good-to-know code.
     */
    private void initEnvironment(final RetailItemCommunication result) {
        mEnvironmentInfo.removeAllViews();
        mEnvironment.setVisibility(GONE);

        final StringBuffer environment = new StringBuffer("");

        try {
            final List<RetailItemEnvironmentText> retailItemEnvironmentTextList = result.getRetailItemCustomerEnvironmentList().getRetailItemCustomerEnvironment().getRetailItemEnvironmentTextList();
            if (retailItemEnvironmentTextList != null && !retailItemEnvironmentTextList.isEmpty()) {
                for (int i = 0; i < retailItemEnvironmentTextList.size(); i++) {
                    // Every text is followed by a blank line, the last one included.
                    environment.append(retailItemEnvironmentTextList.get(i).getEnvironmentText()).append("\n\n");
                }
            }
        }
        catch (final Exception e) {
            Timber.e(e, "initializing product environment detail failed");
        }

        if (!TextUtils.isEmpty(environment)) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mEnvironmentInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.environment));
            details.setText(environment);
            mEnvironmentInfo.addView(view);
            mEnvironment.setVisibility(VISIBLE);
        }

        String materials = "";
        try {
            final List<RetailItemCustomerMaterial> retailItemPartMaterialList = result.getRetailItemCustomerMaterialList().getRetailItemCustomerMaterial();

            if (retailItemPartMaterialList != null && !retailItemPartMaterialList.isEmpty()) {
                for (RetailItemCustomerMaterial itemCustomerMaterial : retailItemPartMaterialList) {

                    final List<RetailItemPartMaterial> retailItemPartMaterial = itemCustomerMaterial.getRetailItemPartMaterialList().getRetailItemPartMaterial();

                    // The product type heading is added only when it is not empty and, unlike care
                    // instructions, has no extra newline before it.
                    if (itemCustomerMaterial.getProductTypeText() != null && !itemCustomerMaterial.getProductTypeText().isEmpty()) {
                        materials = materials + itemCustomerMaterial.getProductTypeText() + ":\n";
                    }

                    if (retailItemPartMaterial != null && !retailItemPartMaterial.isEmpty()) {
                        for (RetailItemPartMaterial itemPartMaterial : retailItemPartMaterial) {

                            // Parts without text are skipped together with their material. A colon
                            // and a space join part and material unless the part already ends with
                            // a colon, in which case nothing is inserted: Frame and Steel give
                            // Frame: Steel, while Frame: and Steel give Frame:Steel.
                            if (!TextUtils.isEmpty(itemPartMaterial.getPartText())) {
                                materials = materials + itemPartMaterial.getPartText();
                                if (!itemPartMaterial.getPartText().endsWith(":")) {
                                    materials += ": ";
                                }
                                materials = materials + itemPartMaterial.getMaterialText() + "\n\n";
                            }
                        }
                    }
                }

            }
        }
        catch (Exception e) {
            Timber.e(e);
        }

        if (!TextUtils.isEmpty(materials)) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mEnvironmentInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.materials));
            details.setText(materials);
            mEnvironmentInfo.addView(view);
            mEnvironment.setVisibility(VISIBLE);
        }
    }

    /**
     * Same steps for the key-feature header and mKeyFeatureInfo.
     */
    private void toggleKeyFeatureView() {
        needKeyFeature = !needKeyFeature;

        rotate(needKeyFeature, ANIMATION_DURATION, mKeyFeatureIcon);
        mKeyFeature.setSelected(needKeyFeature);
        mKeyFeatureInfo.setVisibility(needKeyFeature ? VISIBLE : GONE);

        if (needKeyFeature) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Builds the key-feature section from two containers made here: assembleLayout holds benefits,
     * assembled size, the assembly note and package data, and disclaimerLayout holds disclaimers.
     * Both containers are always added to mKeyFeatureInfo, but each is shown, along with the
     * header, only when it received children.
     */
    private void initKeyFeature(final RetailItemCommunication result) {
        mKeyFeatureInfo.removeAllViews();
        mKeyFeature.setVisibility(GONE);

        final LayoutParams childLayoutParams;
        // Phones, and devices where UiUtil.isTablet7 holds in portrait, get full-width children.
        // Other tablets get width 0 with weight 1, which splits the width evenly between the two
        // containers when mKeyFeatureInfo is horizontal. showPackagePopUp and onSaveInstanceState
        // use the same device test.
        if (!UiUtil.isTablet(mContext) || (UiUtil.isTablet7(mContext) && !UiUtil.isLandscape(mContext))) {
            childLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        else {
            childLayoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        }

        // Key feature
        String keyFeature = "";
        try {
            List<RetailItemCustomerBenefit> retailItemCustomerBenefit = result.getRetailItemCustomerBenefitList().getRetailItemCustomerBenefit();

            if (retailItemCustomerBenefit != null && !retailItemCustomerBenefit.isEmpty()) {
                for (RetailItemCustomerBenefit benefit : retailItemCustomerBenefit) {
                    // Each benefit ends with a blank line.
                    keyFeature = keyFeature + benefit.getCustomerBenefitText() + "\n\n";
                }
            }
        }
        catch (final Exception e) {
            // Do nothing
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout assembleLayout = new LinearLayout(mContext);
        assembleLayout.setLayoutParams(params);
        assembleLayout.setOrientation(LinearLayout.VERTICAL);
        assembleLayout.setVisibility(GONE);
        final LinearLayout disclaimerLayout = new LinearLayout(mContext);
        disclaimerLayout.setLayoutParams(params);
        disclaimerLayout.setOrientation(LinearLayout.VERTICAL);
        disclaimerLayout.setVisibility(GONE);

        if (!TextUtils.isEmpty(keyFeature)) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setVisibility(GONE);
            details.setText(keyFeature);
            assembleLayout.addView(view);
            // Benefits alone make the header visible right away; the other blocks rely on the
            // child count check at the end.
            mKeyFeature.setVisibility(VISIBLE);
        }

        // Assembled size
        final boolean metric = AppConfigManager.getInstance().isMetric();
        String assembled = "";
        try {
            final List<RetailItemCommMeasure> retailItemCommMeasure = result.getRetailItemCommMeasureList().getRetailItemCommMeasure();

            if (retailItemCommMeasure != null && !retailItemCommMeasure.isEmpty()) {
                for (RetailItemCommMeasure measure : retailItemCommMeasure) {
                    assembled = assembled + measure.getItemMeasureTypeName() + ": ";
                    // Concatenation binds tighter than the conditional, so metric mode adds only
                    // the metric text, and otherwise the imperial text is followed by the metric
                    // one in parentheses, giving for example Width: 80 cm in metric mode.
                    assembled += metric ? measure.getItemMeasureTextMetric() : measure.getItemMeasureTextImperial() + " (" + measure.getItemMeasureTextMetric() + ")";
                    assembled += "\n";
                }
            }
        }
        catch (final Exception e) {
            // Do nothing
        }

        if (assembled.length() > 0) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setText(mContext.getString(R.string.assembled_size));
            details.setText(assembled);
            assembleLayout.addView(view);
        }

        // Assembly
        if (result.getAssemblyCode() != null && result.getAssemblyCode().equalsIgnoreCase("y")) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setVisibility(GONE);
            details.setText(mContext.getString(R.string.this_product_requires_assembly) + "\n");
            assembleLayout.addView(view);
        }

        // Package
        try {
            // An empty count means 0; a non-numeric count throws, and the catch below drops the
            // whole package block.
            int noOfPack = TextUtils.isEmpty(result.getItemNumberOfPackages()) ? 0 : Integer.parseInt(result.getItemNumberOfPackages());
            String packMeasurement = "";
            // One view holds the package count as link text, a heading and the measurements; parts
            // of it are hidden below depending on what was found.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
            final TextView link = (TextView) view.findViewById(R.id.chucnk_link);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            List<RetailItemCommPackageMeasure> retailItemCommPackageMeasure = result.getRetailItemCommPackageMeasureList().getRetailItemCommPackageMeasure();

            // If the item has no package measures of its own and has exactly one child, that
            // child's measures are used, with its formatted article number written first and
            // framed by newlines. With two or more children no measures are listed, and the link
            // opens the pop-up instead.
            if (result.getRetailItemCommChildList() != null && (retailItemCommPackageMeasure == null || retailItemCommPackageMeasure.isEmpty())) {
                final List<RetailItemCommChild> retailItemCommChild = result.getRetailItemCommChildList().getRetailItemCommChild();

                if (retailItemCommChild != null && !retailItemCommChild.isEmpty()) {
                    if (retailItemCommChild.size() == 1) {
                        retailItemCommPackageMeasure = retailItemCommChild.get(0).getRetailItemCommPackageMeasureList().getRetailItemCommPackageMeasure();
                        packMeasurement = packMeasurement + "\n";
                        packMeasurement = packMeasurement + UiUtil.getFormattedArticle(retailItemCommChild.get(0).getItemNo());
                        packMeasurement = packMeasurement + "\n \n";
                    }
                }

            }
            if (retailItemCommPackageMeasure != null && !retailItemCommPackageMeasure.isEmpty()) {
                for (RetailItemCommPackageMeasure measure : retailItemCommPackageMeasure) {
                    // Only these six measure types are listed; skipped types do not affect the
                    // pack-number tracking.
                    if ("HEIGHT".equalsIgnoreCase(measure.getPackageMeasureType()) || "LENGTH".equalsIgnoreCase(measure.getPackageMeasureType()) || "DIAMETER".equalsIgnoreCase(measure.getPackageMeasureType())
                        || "WEIGHT".equalsIgnoreCase(measure.getPackageMeasureType()) || "WEIGHT_GROSS".equalsIgnoreCase(measure.getPackageMeasureType()) || "WIDTH".equalsIgnoreCase(measure.getPackageMeasureType())) {

                        final int mConsumerNumber;
                        // A missing consumer pack number counts as pack 1.
                        if (!TextUtils.isEmpty(measure.getConsumerPackNumber())) {
                            mConsumerNumber = Integer.parseInt(measure.getConsumerPackNumber());
                        }
                        else {
                            mConsumerNumber = 1;
                        }
                        // A change of pack number inserts a blank line: packs 1, 1, 2 give two
                        // lines, an empty line, then the third.
                        if (mPrevConsumerNumber != mConsumerNumber) {
                            packMeasurement += "\n";
                            mPrevConsumerNumber = mConsumerNumber;
                        }

                        // Type names are localized through UiUtil.getLocalizeString, and values
                        // follow the same metric or imperial rule as the assembled size.
                        packMeasurement = packMeasurement + UiUtil.getLocalizeString(mContext, measure.getPackageMeasureType()) + ": ";
                        packMeasurement += metric ? measure.getPackageMeasureTextMetric() : measure.getPackageMeasureTextImperial() + " (" + measure.getPackageMeasureTextMetric() + ")";
                        packMeasurement += "\n";
                    }
                }
            }

            if (!TextUtils.isEmpty(packMeasurement)) {
                details.setText(packMeasurement);
                details.setVisibility(VISIBLE);
            }
            else {
                details.setVisibility(GONE);
            }
            // The heading and the count link appear only with a positive package count; the
            // measurement text can still show without them.
            if (noOfPack > 0) {
                title.setText(mContext.getString(R.string.package_measurement_and_weight));
                link.setText(noOfPack + " " + mContext.getString(R.string.packages) + "\n\n");
                link.setVisibility(VISIBLE);
            }
            else {
                title.setVisibility(GONE);
                link.setVisibility(GONE);
            }

            /*
            With two or more child packages the link is highlighted and opens the package info pop-up
             */
            if (mRetailItemCommunication.getRetailItemCommChildList() != null && mRetailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild() != null
                && mRetailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild().size() > 1) {
                link.setTextColor(mContext.getResources().getColor(R.color.blue));
                // The pop-up is posted to mHandler instead of being shown inside the click
                // callback, so it opens on a later pass of the message queue.
                link.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPackagePopUp();
                            }
                        });
                    }
                });

            }
            else {
                link.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // The package view is added even when every part of it is hidden, so after this block
            // assembleLayout has a child and the header shows.
            assembleLayout.addView(view);
        }
        catch (final Exception e) {
            Timber.e(e);
        }

        // Disclaimers, shown only when opened from the shopping list
        if (mFromSL) {
            // alreadyAdded records whether the HTML path placed the view; if it did not, the
            // plain-text path below adds it.
            boolean alreadyAdded = false;
            final String newline = "\n";
            final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
            final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
            final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

            title.setVisibility(VISIBLE);
            title.setText(mContext.getString(R.string.product_disclaimers));
            String disclaimer = "";

            // Each part ends with a blank line, and the plain path later trims one newline so the
            // text ends with a single newline.
            if (mRetailItemCommunication.getDisplayPriceInfo().isDisplayGPR()) {
                disclaimer = disclaimer + mContext.getString(R.string.price_reflects_selected_options);
                disclaimer += newline + newline;
            }
            // warning already had its last newline removed in initGoodToKnow.
            if (warning.length() > 0 && mFromSL) {
                disclaimer += warning + newline + newline;
            }
            // When the title disclaimer flag is set, the light source warning is enabled and the
            // URL is not empty, the whole text becomes HTML. Newlines turn into br tags, the
            // more-information text is appended as an anchor, underlines are removed, and
            // LinkMovementMethod makes the link tappable. An empty URL falls through to the plain
            // path.
            if (mTitleDisclaimer && AppConfigManager.getInstance().isLightSourceWarning()) {
                final String californiaPropUrl = AppConfigManager.getInstance().getCaliforniaPropUrl();
                if (!TextUtils.isEmpty(californiaPropUrl)) {
                    disclaimer = disclaimer + mContext.getResources().getString(R.string.title_diaclaimer_text) + "<br>" + "<a  href=\"" + californiaPropUrl + "\" style=\"text-decoration: none\">"
                        + mContext.getResources().getString(R.string.more_information) + "</a><br>";
                    disclaimer = disclaimer.replaceAll(newline, "<br>");
                    final Spannable processedText = UiUtil.removeUnderlines(Spannable.Factory.getInstance().newSpannable(UiUtil.fromHtml(disclaimer)));
                    details.setClickable(true);
                    details.setMovementMethod(LinkMovementMethod.getInstance());
                    details.setText(processedText);
                    disclaimerLayout.addView(view);
                    alreadyAdded = true;
                }
            }

            if (!alreadyAdded) {
                if (!TextUtils.isEmpty(disclaimer)) {
                    // Removes one trailing newline: price text, blank line, warning, blank line
                    // ends up as price text, blank line, warning and one newline.
                    disclaimer = disclaimer.substring(0, disclaimer.length() - newline.length());
                    details.setText(disclaimer);
                    disclaimerLayout.addView(view);
                }
            }
        }

        // Both containers are added with childLayoutParams even when empty; each stays GONE unless
        // it got children.
        mKeyFeatureInfo.addView(assembleLayout, childLayoutParams);
        if (assembleLayout.getChildCount() > 0) {
            mKeyFeature.setVisibility(VISIBLE);
            assembleLayout.setVisibility(VISIBLE);
        }
        mKeyFeatureInfo.addView(disclaimerLayout, childLayoutParams);
        if (disclaimerLayout.getChildCount() > 0) {
            mKeyFeature.setVisibility(VISIBLE);
            disclaimerLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Same steps for the included-parts header and mWhatIncludeInfo.
     */
    private void toggleWhatIncludeView() {
        needWhatInclude = !needWhatInclude;

        rotate(needWhatInclude, ANIMATION_DURATION, mWhatIncludeIcon);
        mWhatInclude.setSelected(needWhatInclude);
        mWhatIncludeInfo.setVisibility(needWhatInclude ? VISIBLE : GONE);

        if (needWhatInclude) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }

    }

    /**
     * Expands the included-parts section if needed, then scrolls mContentLayout so that its header
     * (when stickToHeader is set) or its content sits just below the status bar. Nothing happens
     * while the header is hidden. mContext must be an Activity, and updateView must already have
     * set mContentLayout.
     */
    public void openIncludeView(final boolean stickToHeader, boolean isOpenedManually) {
        if (mWhatInclude.getVisibility() == VISIBLE) {

            // 0 ms when the section is already open; when this call opens it, the scroll waits
            // ANIMATION_DURATION so it runs after the expansion.
            int animationTime = 0;
            if (!needWhatInclude) {
                needWhatInclude = true;
                rotate(true, ANIMATION_DURATION, mWhatIncludeIcon);
                mWhatInclude.setSelected(needWhatInclude);
                mWhatIncludeInfo.setVisibility(VISIBLE);

                // Only an opening marked as manual is reported to UsageTracker.
                if (needWhatInclude && isOpenedManually){
                    UsageTracker.i().funkyChunkExpanded(mContext);
                }
                animationTime = ANIMATION_DURATION;
            }

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Rect rectangle = new Rect();
                    Window window = ((Activity) mContext).getWindow();
                    window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                    // The top of the visible display frame serves as the status bar height.
                    int statusBarHeight = rectangle.top;
                    int[] loc1 = new int[2];
                    if (stickToHeader) {
                        mWhatInclude.getLocationOnScreen(loc1);
                    }
                    else {
                        mWhatIncludeInfo.getLocationOnScreen(loc1);
                    }

                    // Scrolls by the target's screen y minus that height: a header at 900 with a
                    // frame top of 60 scrolls by 840, leaving the header at 60.
                    mContentLayout.smoothScrollBy(0, loc1[1] - statusBarHeight);
                }
            }, animationTime);

        }
    }

    /**
     * Lists the included child articles as SLSPRLayout rows under a What included heading,
     * followed by any Sold separately entries. Without a child list wrapper the header is hidden;
     * otherwise it is shown when rows or sold-separately text were added.
     */
    private void initWhatInclude(final RetailItemCommunication result) {
        mWhatIncludeInfo.removeAllViews();
        if (result.getRetailItemCommChildList() == null) {
            mWhatInclude.setVisibility(GONE);
        }
        else {
            int collectedChildCount = 0;
            try {
                List<RetailItemCommChild> retailItemCommChild = result.getRetailItemCommChildList().getRetailItemCommChild();

                if (retailItemCommChild != null && !retailItemCommChild.isEmpty()) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
                    final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
                    final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

                    title.setText(mContext.getString(R.string.what_included));
                    details.setVisibility(GONE);
                    mWhatIncludeInfo.addView(view);

                    for (int i = 0; i < retailItemCommChild.size(); i++) {

                        final SLSPRLayout childView = (SLSPRLayout) LayoutInflater.from(mContext).inflate(R.layout.sl_spr_child_item_layout, mWhatIncludeInfo, false);
                        int state = 0;
                        if (mFromSL) {
                            // With mFromSL set, each child's state comes from the hosting
                            // ProductDetailsActivity, so mContext must be that activity; otherwise
                            // the state stays 0.
                            state = ((ProductDetailsActivity) mContext).getChildItemState(retailItemCommChild.get(i).getItemNo());
                        }

                        // Navigation buttons get a listener only while LbsUtils reports location
                        // services as enabled.
                        if (LbsUtils.isLbsEnabled(getContext())) {
                            childView.addListener(new SLSPRLayout.OnNavigationButtonListener() {
                                @Override
                                public void onNavigateButtonClick(@NonNull final POI poi) {
                                    // If the POI cannot be selected, nothing else happens.
                                    // Otherwise the map opens only when navigation actions were
                                    // set, and analytics record the SHOPPING_LIST or PIP entry
                                    // point according to mFromSL.
                                    final boolean poiSelected = PointrWrapper.setSelectedPoi(poi);
                                    if (!poiSelected) {
                                        Timber.d("Cannot select POI");
                                        return;
                                    }
                                    if (mNavigationActions != null) {
                                        mNavigationActions.showProductPoiOnMap();
                                        LbsUtils.sendAnalyticsForDestinationSelected(getContext(), poi,
                                            mFromSL? UsageTracker.EntryPoint.SHOPPING_LIST : UsageTracker.EntryPoint.PIP);
                                    }
                                }
                            });
                        }

                        childView.updateData(mRetailItemCommunication, retailItemCommChild.get(i), false, mFromSL, state);
                        if (retailItemCommChild.get(i).isCollected()) {
                            collectedChildCount++;
                        }
                        mWhatIncludeInfo.addView(childView);

                        // Posted once per child with the running count, so listeners see
                        // intermediate totals: collected flags true, false, true post 1 of 3, 1 of
                        // 3, then 2 of 3, and the last event carries the final count.
                        BusHelper.post(new SPRCollectInfoUpdateEvent(collectedChildCount, retailItemCommChild.size()));
                    }

                    mWhatInclude.setVisibility(VISIBLE);
                    mWhatIncludeInfo.requestLayout();
                }

                String seperatly = "";
                final List<RetailItemGoodToKnow> retailItemGoodToKnow = result.getRetailItemGoodToKnowList().getRetailItemGoodToKnow();

                if (retailItemGoodToKnow != null && !retailItemGoodToKnow.isEmpty()) {
                    for (final RetailItemGoodToKnow goodToKnow : retailItemGoodToKnow) {
                        // Good-to-know entries typed Sold separately, in any case, are listed here
                        // one per line. initGoodToKnow singles out only warnings, so these entries
                        // also appear in the good-to-know text.
                        if ("Sold separately".equalsIgnoreCase(goodToKnow.getGoodToKnowTypeNameEn())) {
                            seperatly += goodToKnow.getGoodToKnowText() + "\n";
                        }
                    }
                }

                if (!TextUtils.isEmpty(seperatly)) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mKeyFeatureInfo, false);
                    final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
                    final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

                    title.setText(mContext.getString(R.string.sold_seperately));
                    details.setText(seperatly);
                    mWhatIncludeInfo.addView(view);
                    mWhatInclude.setVisibility(VISIBLE);
                }

            }
            catch (final Exception e) {
                Timber.e(e,"Opening include view failed");
            }
        }

    }

    /**
     * Same steps for the documents header and mDocAndDownInfo.
     */
    private void toggleDocAndDownView() {
        needDocAndDown = !needDocAndDown;

        rotate(needDocAndDown, ANIMATION_DURATION, mDocAndDownIcon);
        mDocAndDown.setSelected(needDocAndDown);
        mDocAndDownInfo.setVisibility(needDocAndDown ? VISIBLE : GONE);

        if (needDocAndDown) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Lists every attachment of the item and of its children as links grouped by attachment type,
     * followed by one info text. If the inner try fails partway, the links added before the
     * failure stay, and the info text still follows if at least one link was added.
     */
    private void initDocAndDown(final RetailItemCommunication result) {
        try {
            mDocAndDownInfo.removeAllViews();
            mDocAndDown.setVisibility(GONE);

            boolean needToShowInfo = false;

            String prevTitle = "";

            // Attachments of the main article are added before those of the children.
            List<RetailItemCommAttachmentDoc> retailItemCommAttachmentList = new LinkedList<RetailItemCommAttachmentDoc>();
            // main article attachments first, then the attachments of each child article
            try {
                if (result != null && result.getRetailItemCommAttachmentList() != null) {
                    List<RetailItemCommAttachment> retailItemCommAttachment = result.getRetailItemCommAttachmentList().getRetailItemCommAttachment();

                    if (retailItemCommAttachment != null && !retailItemCommAttachment.isEmpty()) {
                        for (RetailItemCommAttachment itemAttachment : retailItemCommAttachment) {
                            String pdfForSuffix = "";
                            try {
                                // The suffix names the article in parentheses through the
                                // pdf_caps_for string; a format error leaves the suffix empty, and
                                // the attachment is still listed.
                                pdfForSuffix = String.format(" (%1$s)", mContext.getString(R.string.pdf_caps_for, UiUtil.getFormattedArticle(mRetailItemCommunication.getItemNo())));
                            }
                            catch (final UnknownFormatConversionException ex) {
                                Timber.e(ex, "Unable to format item: %s", mRetailItemCommunication.getItemNo());
                            }
                            retailItemCommAttachmentList.add(new RetailItemCommAttachmentDoc(pdfForSuffix, ModelBridge.toBase(itemAttachment)));

                        }
                    }
                }
                if (result != null && result.getRetailItemCommChildList() != null) {
                    List<RetailItemCommChild> retailItemCommChild = result.getRetailItemCommChildList().getRetailItemCommChild();
                    List<RetailItemCommAttachment> itemCommAttachmentList;
                    if (retailItemCommChild != null && !retailItemCommChild.isEmpty()) {
                        for (RetailItemCommChild itemChild : retailItemCommChild) {
                            if (itemChild != null && itemChild.getRetailItemCommAttachmentList() != null &&
                                itemChild.getRetailItemCommAttachmentList().getRetailItemCommAttachment() != null) {

                                itemCommAttachmentList = itemChild.getRetailItemCommAttachmentList().getRetailItemCommAttachment();
                                if (itemCommAttachmentList != null && !itemCommAttachmentList.isEmpty()) {
                                    for (RetailItemCommAttachment itemAttachment : itemCommAttachmentList) {
                                        String pdfForSuffix = "";
                                        try {
                                            pdfForSuffix = " (" + mContext.getString(R.string.pdf_caps_for, UiUtil.getFormattedArticle(itemChild.getItemNo())) + ")";
                                        }
                                        catch (final UnknownFormatConversionException e) {
                                            Timber.e(e);
                                        }

                                        retailItemCommAttachmentList.add(new RetailItemCommAttachmentDoc(pdfForSuffix, ModelBridge.toBase(itemAttachment)));

                                    }
                                }
                            }
                        }
                    }
                }

                // Sorts by attachment type. Collections.sort is stable, so within a type the
                // main-before-children order survives.
                sortList(retailItemCommAttachmentList);
                int id = 0;

                for (RetailItemCommAttachmentDoc attachmentDoc : retailItemCommAttachmentList) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mDocAndDownInfo, false);
                    String currTitle = UiUtil.getLocalizeString(mContext, attachmentDoc.getRetailItemCommAttachment().getAttachmentType());
                    final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
                    final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);
                    final TextView link = (TextView) view.findViewById(R.id.chucnk_link);

                    // A heading appears only on the first link of each type, with underscores
                    // shown as spaces; localized titles that are equal, ignoring case, count as
                    // one type. Types A, A, B put headings on the first and third links.
                    if (currTitle.equalsIgnoreCase(prevTitle)) {
                        title.setVisibility(GONE);
                    }
                    else {
                        prevTitle = currTitle;
                        title.setText(currTitle.replace("_", " "));
                    }

                    // In right-to-left languages the suffix comes before the product name and type
                    // name instead of after them.
                    if (UiUtil.isLanguageRTLSupported()) {
                        link.setText(attachmentDoc.getPdfSuffix() + " " + mRetailItemCommunication.getProductName() + " " + mRetailItemCommunication.getProductTypeName() + "\n");
                    }
                    else {
                        link.setText(mRetailItemCommunication.getProductName() + " " + mRetailItemCommunication.getProductTypeName() + attachmentDoc.getPdfSuffix() + "\n");
                    }
                    // The attachment tag and an id of DOWNLOAD_LINK_UNIQUE_ID plus the link's
                    // position let mOnClickListener open the document; the third link gets
                    // DOWNLOAD_LINK_UNIQUE_ID + 2.
                    link.setTag(attachmentDoc.getRetailItemCommAttachment());
                    link.setVisibility(VISIBLE);
                    link.setId(ProductDetailsBaseFragment.DOWNLOAD_LINK_UNIQUE_ID + id);
                    id++;
                    link.setOnClickListener(mOnClickListener);
                    details.setVisibility(GONE);
                    mDocAndDownInfo.addView(view);
                    needToShowInfo = true;
                }
            }
            catch (final Exception e) {
                Timber.e(e, "Exception while showing doc and download");
            }

            // The info text comes after the links and is the only thing that makes this header
            // visible.
            if (needToShowInfo) {
                final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mDocAndDownInfo, false);
                final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
                title.setVisibility(GONE);
                final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

                details.setText(mContext.getString(R.string.downlaod_doc_info) + "\n");
                details.setVisibility(VISIBLE);
                mDocAndDownInfo.addView(view);
                mDocAndDown.setVisibility(VISIBLE);
            }

        }
        catch (final Exception e) {
            Timber.e(e, "Exception while doc and download");
        }

    }

    /**
     * Same steps for the technical header and mTechnicalInfo.
     */
    private void toggleTechnicalInfoView() {
        needTechnical = !needTechnical;

        rotate(needTechnical, ANIMATION_DURATION, mTechnicalIcon);
        mTechnical.setSelected(needTechnical);
        mTechnicalInfo.setVisibility(needTechnical ? VISIBLE : GONE);

        if (needTechnical) {
            UsageTracker.i().funkyChunkExpanded(mContext);
        }
    }

    /**
     * Adds one view per technical information group, titled with the group's heading and listing
     * name: value lines. Returns the metric value of the last entry that passes the energy class
     * test, or an empty string.
     */
    private String initTechnicalInfo(final RetailItemCommunication result) {
        String energyLevel = "";
        try {
            mTechnicalInfo.removeAllViews();
            mTechnical.setVisibility(GONE);
            if (result.getRetailItemTechnicalInformationGroupList() != null && result.getRetailItemTechnicalInformationGroupList().getRetailItemTechnicalInformationGroup() != null
                && !result.getRetailItemTechnicalInformationGroupList().getRetailItemTechnicalInformationGroup().isEmpty()) {
                final List<RetailItemTechnicalInformationGroup> list = result.getRetailItemTechnicalInformationGroupList().getRetailItemTechnicalInformationGroup();
                for (final RetailItemTechnicalInformationGroup techItem : list) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mTechnicalInfo, false);
                    final TextView title = (TextView) view.findViewById(R.id.chucnk_title);
                    final TextView details = (TextView) view.findViewById(R.id.chucnk_deatils);

                    // A null group still gets an empty view and makes the header visible.
                    if (techItem != null) {
                        title.setText(techItem.getTechnicalInformationHeadingText());
                    }

                    String techDetails = "";
                    if (techItem != null && techItem.getRetailItemTechnicalInformationList() != null && techItem.getRetailItemTechnicalInformationList().getRetailItemTechnicalInformation() != null
                        && !techItem.getRetailItemTechnicalInformationList().getRetailItemTechnicalInformation().isEmpty()) {
                        final List<RetailItemTechnicalInformation> techInfoList = techItem.getRetailItemTechnicalInformationList().getRetailItemTechnicalInformation();
                        for (final RetailItemTechnicalInformation techInfo : techInfoList) {
                            techDetails = techDetails + techInfo.getTechnicalInformationText() + ": " + techInfo.getTechnicalInformationTextMetric() + "\n";
                            // This is contains called on the fixed phrase, so it holds when the
                            // entry text is that phrase or any part of it, such as class; later
                            // matches overwrite earlier ones.
                            if ("Energy efficiency class".contains(techInfo.getTechnicalInformationText())) {
                                energyLevel = techInfo.getTechnicalInformationTextMetric();
                            }
                        }

                        if (!techDetails.isEmpty()) {
                            details.setText(techDetails);
                        }
                    }
                    mTechnicalInfo.addView(view);
                    mTechnical.setVisibility(VISIBLE);
                }
            }
        }
        catch (final Exception e) {
            Timber.e(e, "Showing product technical info failed");
        }
        return energyLevel;
    }

    /**
     * Builds one row per selection criterion: a title and a tappable value showing the criterion's
     * value that contains the current product id from AppTempStateCache. Only criteria with more
     * than one value are added and make the options header visible. mTopSelectionCriteriaValue is
     * rebuilt with one slot per criterion.
     */
    private void initOption(@NonNull final RetailItemCommunication result) {
        try {
            int index;

            mOptionTesting.setVisibility(GONE);
            mOptions.setVisibility(GONE);
            mOptionTesting.removeAllViews();
            int tmpId = ProductDetailsBaseFragment.OPTIONS_UNIQUE_ID;

            final GPRCommSelectionCriteriaList gprCommSelectionCriteriaList = result.getGPRCommSelectionCriteriaList();
            if (gprCommSelectionCriteriaList != null) {
                final List<GPRCommSelectionCriteria> gprCommSelectionCriteria = gprCommSelectionCriteriaList.getGPRCommSelectionCriteria();
                if (gprCommSelectionCriteria != null && !gprCommSelectionCriteria.isEmpty()) {

                    // Runs before the rows are built, so matching uses the trimmed item ref lists.
                    removeDuplicatesItems(gprCommSelectionCriteria);

                    index = 0;

                    mTopSelectionCriteriaValue = new GPRUISelectionValue[gprCommSelectionCriteria.size()];
                    for (final GPRCommSelectionCriteria gprCommSelectionCriteria2 : gprCommSelectionCriteria) {
                        final View view = LayoutInflater.from(mContext).inflate(R.layout.product_details_options_item, mOptionTesting, false);
                        final TextView title = (TextView) view.findViewById(R.id.option_title);
                        final TextView value = (TextView) view.findViewById(R.id.option_value);

                        value.setClickable(true);
                        value.setOnClickListener(mOnClickListener);
                        // The criterion code as tag and an id counting up from OPTIONS_UNIQUE_ID
                        // route a tap to showOptionPicker for this criterion.
                        value.setTag(gprCommSelectionCriteria2.getSelectionCriteriaCode());
                        value.setId(tmpId++);

                        title.setText(gprCommSelectionCriteria2.getSelectionCriteriaName());
                        final String sortNumber = gprCommSelectionCriteria2.getSortNo();
                        final List<GPRCommSelectionCriteriaValue> gprCommSelectionCriteriaValueList = gprCommSelectionCriteria2.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();

                        final String[] sizeValues = new String[gprCommSelectionCriteriaValueList.size()];
                        boolean breakOuter = false;
                        for (int i = 0; i < gprCommSelectionCriteriaValueList.size(); i++) {
                            sizeValues[i] = gprCommSelectionCriteriaValueList.get(i).getSelectionCriteriaValue();
                            final List<ItemRef> tmpItemRef = gprCommSelectionCriteriaValueList.get(i).getItemRefList().getItemRefList();
                            final String productId = AppTempStateCache.i().getTmpProductID();

                            // The first value whose item refs contain the product id, ignoring
                            // case, becomes the shown text and the criterion's slot, and
                            // breakOuter stops both loops. Entries of sizeValues after the match
                            // stay null, and only the array's length is used afterwards.
                            for (final ItemRef itemRef : tmpItemRef) {
                                if (productId.equalsIgnoreCase(itemRef.getItemNo())) {
                                    value.setText(sizeValues[i]);
                                    mTopSelectionCriteriaValue[index] = new GPRUISelectionValue(sizeValues[i], gprCommSelectionCriteria2.getSelectionCriteriaCode(), sortNumber);
                                    breakOuter = true;
                                    break;
                                }
                            }
                            if (breakOuter) {
                                break;
                            }
                        }
                        // A criterion with a single value is not shown but still fills its slot,
                        // and index advances either way, so slots stay aligned with the criteria
                        // list.
                        if (sizeValues.length > 1) {
                            mOptionTesting.addView(view);
                            mOptions.setVisibility(VISIBLE);
                            mOptionTesting.setVisibility(VISIBLE);
                        }

                        index = index + 1;
                    }
                }
            }
        }
        catch (final Exception e) {
            Timber.e(e,"Showing product options detail failed");
        }
    }

    /**
     * Shows the phone or tablet variant of the package pop-up, chosen by the same device test as
     * initKeyFeature. Each variant is built once from the current children and reused until
     * updateView receives a different item; without children nothing is shown.
     */
    private void showPackagePopUp() {
        if (!UiUtil.isTablet(mContext) || (UiUtil.isTablet7(mContext) && !UiUtil.isLandscape(mContext))) {
            if (mPackagePopUp == null && mRetailItemCommunication != null && mRetailItemCommunication.getRetailItemCommChildList() != null && mRetailItemCommunication.getRetailItemCommChildList()
                .getRetailItemCommChild() != null) {
                mPackagePopUp = new PackageInfoPopUp(mContext, ModelBridge.childrenToBase(mRetailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild()), mRetailItemCommunication.getProductName());
            }
            if (mPackagePopUp != null) {
                mPackagePopUp.show();
            }
        }
        else {
            if (mPackagePopUpTablet == null && mRetailItemCommunication != null && mRetailItemCommunication.getRetailItemCommChildList() != null && mRetailItemCommunication.getRetailItemCommChildList()
                .getRetailItemCommChild() != null) {
                mPackagePopUpTablet = new PackageInfoPopUpTablet(mContext, ModelBridge.childrenToBase(mRetailItemCommunication.getRetailItemCommChildList().getRetailItemCommChild()), mRetailItemCommunication.getProductName());
            }
            if (mPackagePopUpTablet != null) {
                mPackagePopUpTablet.show();
            }
        }
    }

    /**
     * Within each criterion, removes from each value's item refs every ref that also appears in
     * another value with a shorter list. Value A with refs 1, 2, 3 and value B with ref 2 leave A
     * as 1, 3 and B unchanged. The lists are changed in place inside the item, so later readers
     * see the trimmed data.
     */
    private void removeDuplicatesItems(@Nullable final List<GPRCommSelectionCriteria> gprCommSelectionCriteriaList) {
        if (gprCommSelectionCriteriaList != null && !gprCommSelectionCriteriaList.isEmpty()) {
            for (final GPRCommSelectionCriteria gprCommSelectionCriteria : gprCommSelectionCriteriaList) {
                if (gprCommSelectionCriteria.getGPRCommSelectionCriteriaValueList() != null) {

                    final List<ItemRefList> itemRefs = new ArrayList<ItemRefList>();
                    final List<GPRCommSelectionCriteriaValue> selectionList = gprCommSelectionCriteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
                    if (selectionList.isEmpty()) {
                        continue;
                    }

                    for (final GPRCommSelectionCriteriaValue gprCommSelectionCriteriaValue : selectionList) {
                        final ItemRefList list = gprCommSelectionCriteriaValue.getItemRefList();
                        // Collects the list objects themselves, so removals made below show up in
                        // later size comparisons.
                        itemRefs.add(list);
                    }
                    for (final GPRCommSelectionCriteriaValue gprCommSelectionCriteriaValue : selectionList) {
                        final ItemRefList tmpItemRefs = gprCommSelectionCriteriaValue.getItemRefList();

                        for (final ItemRefList itemRef : itemRefs) {
                            // equals skips comparing a list with itself, and lists of equal size
                            // never remove from each other.
                            if (!tmpItemRefs.equals(itemRef)) {
                                if (tmpItemRefs.getItemRefList().size() > itemRef.getItemRefList().size()) {
                                    tmpItemRefs.getItemRefList().removeAll(itemRef.getItemRefList());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Orders attachments by their type string in natural, case-sensitive order; equal types keep
     * their insertion order because the sort is stable.
     */
    private void sortList(final List<RetailItemCommAttachmentDoc> retailItemCommAttachmentList) {
        Collections.sort(retailItemCommAttachmentList, new Comparator<RetailItemCommAttachmentDoc>() {
            @Override
            public int compare(final RetailItemCommAttachmentDoc lhs, final RetailItemCommAttachmentDoc rhs) {
                return lhs.getRetailItemCommAttachment().getAttachmentType().compareTo(rhs.getRetailItemCommAttachment().getAttachmentType());
            }
        });
    }

    /**
     * Opens a picker for the criterion with the given code. An index of -1 means start at the
     * current choice, while onRestoreInstanceState passes the saved index.
     * mTopSelectionCriteriaValue must already be set by initOption or by restore.
     */
    private void showOptionPicker(final String optionCode, int mCurrentIndex) {
        mOptionMode = optionCode;
        final int currentIndex = mCurrentIndex;
        iniOptionPickerListData(optionCode);
        String selectedValue = "";
        final String tempCode = optionCode;
        String sortNumber = "";
        // The criterion's slot supplies both the selected value and the sort number used later to
        // resolve a choice.
        for (final GPRUISelectionValue aMTopSelectionCriteriaValue : mTopSelectionCriteriaValue) {
            if (aMTopSelectionCriteriaValue != null && tempCode.equalsIgnoreCase(aMTopSelectionCriteriaValue.getmSelectionCode())) {
                selectedValue = aMTopSelectionCriteriaValue.getmSelectionValue();
                sortNumber = aMTopSelectionCriteriaValue.getSortNumber();
                break;
            }
        }
        // Falls back to the first entry when the selected value is not among the picker values.
        if (currentIndex == -1) {
            mCurrentIndex = 0;
            for (int i = 0; i < mOptionsGPR.length; i++) {
                if (selectedValue.equalsIgnoreCase(mOptionsGPR[i].getSelectionCriteriaValue())) {
                    mCurrentIndex = i;
                    break;
                }
            }
        }
        final String finalSortNumber = sortNumber;
        mOptionPicker = new CustomPicker(mContext, CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(final int id) {
                // A choice is resolved against the current values of all other criteria; nothing
                // is posted when no item ref results.
                ItemRef itemRef = getCurrentSettingItemRef(mOptionsGPR[id],
                    mRetailItemCommunication.getGPRCommSelectionCriteriaList()
                        .getGPRCommSelectionCriteria(), mTopSelectionCriteriaValue, finalSortNumber);
                if (itemRef != null) {
                    BusHelper.post(new OptionChangedEvent(ModelBridge.toBase(itemRef)));
                }
            }


            @Override
            public void onCancel() {
                // do nothing
            }

        });

        mOptionPicker.setGPRDisplayValue(mOptionsValues, mOptionsGPR);
        mOptionPicker.setTitle(mOptionTitle);
        mOptionPicker.showPicker(mCurrentIndex);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        Bundle mBundle = new Bundle();

        mBundle.putBoolean(CUSTOM_PRODUCT, needOptions);
        mBundle.putBoolean(ABOUT_PRODUCT, needGoodToKnow);
        mBundle.putBoolean(CHUNK_DocAndDown, needDocAndDown);
        mBundle.putBoolean(CHUNK_TECHNICAL_INFO, needTechnical);
        mBundle.putBoolean(CHUNK_Environment, needEnvironment);
        mBundle.putBoolean(CHUNK_KEY_FEATURE, needKeyFeature);
        mBundle.putBoolean(CHUNK_WhatInclude, needWhatInclude);

        // The pop-up flag follows whichever variant the current device test would show.
        if (!UiUtil.isTablet(mContext) || (UiUtil.isTablet7(mContext) && !UiUtil.isLandscape(mContext))) {
            mBundle.putBoolean(PACKAGE_POP_UP, mPackagePopUp != null && mPackagePopUp.isShowing());
        }
        else {
            mBundle.putBoolean(PACKAGE_POP_UP, mPackagePopUpTablet != null && mPackagePopUpTablet.isShowing());
        }
        if (mPackagePopUp != null && mPackagePopUp.isShowing()) {
            Parcelable listState = mPackagePopUp.getListState();
            mBundle.putParcelable(KEY_PACKAGE_INFO_LIST_STATE, listState);
        }
        // Picker keys are written only once a picker has been created, and restore reads them only
        // when present.
        if (mOptionPicker != null) {
            mBundle.putBoolean(OPTIONS_PICKER, mOptionPicker.isPickerVisible());
            mBundle.putString(OPTIONS_PICKER_MODE, mOptionMode);
            mBundle.putInt(OPTIONS_PICKER_INDEX, mOptionPicker.getCurrentSelectedValue());
        }

        if (mRetailItemCommunication != null) {
            mBundle.putString("RETAIL_ITEM", "RETAIL_ITEM");
            AppTempStateCache.i().storeRetailItemCommInCache(mRetailItemCommunication);
        }

        // Stored as a serializable array; onRestoreInstanceState copies it back element by
        // element.
        mBundle.putSerializable(TOP_OPTIONS, mTopSelectionCriteriaValue);

        ss.bundle = mBundle;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;

        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        Bundle mBundle = ss.bundle;

        if (mBundle != null) {

            if (mBundle.containsKey("RETAIL_ITEM")) {
                // The cached item replaces the field; the sections are not rebuilt here.
                mRetailItemCommunication = AppTempStateCache.i().getProductInfoFromCache();
            }
            if (mBundle.containsKey(PACKAGE_POP_UP)) {

                final boolean isPackagePopUpShow = mBundle.getBoolean(PACKAGE_POP_UP, false);
                Timber.i("isPackagePopUpShow: %b", isPackagePopUpShow);
                // The pop-up reopens before the flags are restored, using the cached item's
                // children.
                if (isPackagePopUpShow) {
                    showPackagePopUp();
                }
            }

            // Each flag is set to the opposite of its saved value, and the toggle below flips it
            // back, so header, icon and content end in the saved state. A saved true becomes false
            // here, then the toggle makes it true, shows the content and reports an expansion.
            needOptions = !mBundle.getBoolean(CUSTOM_PRODUCT);
            needGoodToKnow = !mBundle.getBoolean(ABOUT_PRODUCT);
            needDocAndDown = !mBundle.getBoolean(CHUNK_DocAndDown);
            needEnvironment = !mBundle.getBoolean(CHUNK_Environment);
            needTechnical = !mBundle.getBoolean(CHUNK_TECHNICAL_INFO);
            needKeyFeature = !mBundle.getBoolean(CHUNK_KEY_FEATURE);
            needWhatInclude = !mBundle.getBoolean(CHUNK_WhatInclude);

            toggleCustomView();
            toggleAboutView();
            toggleDocAndDownView();
            toggleEnvironmentView();
            toggleKeyFeatureView();
            toggleWhatIncludeView();
            toggleTechnicalInfoView();

            // Read as Object[] and copied into a new GPRUISelectionValue array; a missing or empty
            // array keeps the current slots.
            Object[] objectArray = (Object[]) mBundle.getSerializable(TOP_OPTIONS);
            if (objectArray != null && objectArray.length > 0) {
                mTopSelectionCriteriaValue = new GPRUISelectionValue[objectArray.length];
                int index = 0;
                for (final Object row : objectArray) {
                    mTopSelectionCriteriaValue[index++] = (GPRUISelectionValue) row;
                }
            }

            if (mBundle.containsKey(OPTIONS_PICKER)) {
                final boolean isOptionVisible = mBundle.getBoolean(OPTIONS_PICKER);
                // The picker reopens at the saved index only when an item is available.
                if (isOptionVisible && mRetailItemCommunication != null) {
                    showOptionPicker(mBundle.getString(OPTIONS_PICKER_MODE), mBundle.getInt(OPTIONS_PICKER_INDEX));
                }
            }
        }
    }

    /**
     * Target that the navigation buttons of included parts use to show the product's POI on the
     * map.
     */
    public void setNavigationActions(@NonNull final ProductNavigation productNavigation) {
        mNavigationActions = productNavigation;
    }

    /**
     * Fills mOptionTitle, mOptionsValues and mOptionsGPR from the criterion whose code matches,
     * ignoring case; if several criteria match, the last one wins. When none matches, nothing
     * changes and earlier arrays remain.
     */
    private void iniOptionPickerListData(final String optionCode) {
        if (mRetailItemCommunication != null) {
            final GPRCommSelectionCriteriaList gprCommSelectionCriteriaList = mRetailItemCommunication.getGPRCommSelectionCriteriaList();
            if (gprCommSelectionCriteriaList != null) {
                final List<GPRCommSelectionCriteria> gprCommSelectionCriteria = gprCommSelectionCriteriaList.getGPRCommSelectionCriteria();
                if (gprCommSelectionCriteria != null && !gprCommSelectionCriteria.isEmpty()) {
                    for (final GPRCommSelectionCriteria gprSelectionCriteria : gprCommSelectionCriteria) {
                        if (optionCode.equalsIgnoreCase(gprSelectionCriteria.getSelectionCriteriaCode())) {
                            mOptionTitle = gprSelectionCriteria.getSelectionCriteriaName();
                            final List<GPRCommSelectionCriteriaValue> selectionCriteriaValueList = gprSelectionCriteria.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
                            mOptionsValues = new String[selectionCriteriaValueList.size()];
                            mOptionsGPR = new GPRUISelectionCriteriaValue[selectionCriteriaValueList.size()];
                            final String sortNumber = gprSelectionCriteria.getSortNo();

                            boolean shouldDisableSelection = false;

                            // If this criterion's sort number differs from that of slot 0, each
                            // value is enabled only when hasSupportedItemNumber finds it
                            // compatible with the preceding criterion's choice. With equal sort
                            // numbers, or when either is missing, all values are enabled. Slot 0
                            // must exist, so the array must not be empty.
                            if (sortNumber != null && mTopSelectionCriteriaValue[0] != null && mTopSelectionCriteriaValue[0].getSortNumber() != null) {
                                if (!sortNumber.equals(mTopSelectionCriteriaValue[0].getSortNumber())) {
                                    shouldDisableSelection = true;
                                }
                            }

                            for (int i = 0; i < selectionCriteriaValueList.size(); i++) {
                                final List<ItemRef> itemRefList = selectionCriteriaValueList.get(i).getItemRefList().getItemRefList();

                                if (shouldDisableSelection) {
                                    final boolean isSupported = hasSupportedItemNumber(gprCommSelectionCriteria, mTopSelectionCriteriaValue, sortNumber, itemRefList);
                                    mOptionsGPR[i] = new GPRUISelectionCriteriaValue(selectionCriteriaValueList.get(i).getSelectionCriteriaValue(), isSupported, itemRefList);
                                }
                                else {
                                    mOptionsGPR[i] = new GPRUISelectionCriteriaValue(selectionCriteriaValueList.get(i).getSelectionCriteriaValue(), true, itemRefList);
                                }

                                mOptionsValues[i] = selectionCriteriaValueList.get(i).getSelectionCriteriaValue();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tells whether a value with item refs list shares an item with the current choice of the
     * criterion whose sort number is one below sortNumber. With sortNumber 2 and criterion 1 set
     * to a value with refs X, Y, a value with Y, Z is supported and one with only Z is not.
     */
    private boolean hasSupportedItemNumber(@Nullable final List<GPRCommSelectionCriteria> gprCommSelectionCriteria, @NonNull final GPRUISelectionValue[] topSelectionCriteriaValue, @NonNull final String sortNumber,
        @NonNull final List<ItemRef> list) {

        if (gprCommSelectionCriteria == null || gprCommSelectionCriteria.isEmpty()) {
            return false;
        }

        for (final GPRCommSelectionCriteria gprCommSelectionCriteria2 : gprCommSelectionCriteria) {
            final String tempNumber = gprCommSelectionCriteria2.getSortNo();

            // Criteria without a sort number are skipped.
            if (tempNumber == null || tempNumber.isEmpty()) {
                continue;
            }

            int tempInt;
            int sotInt;
            try {
                tempInt = Integer.parseInt(tempNumber);
                sotInt = Integer.parseInt(sortNumber);
            }
            catch (final NumberFormatException e) {
                // Any non-numeric sort number, whether the criterion's or the given one, makes the
                // value unsupported.
                return false;
            }

            // only the criterion directly preceding the given sort number is relevant
            if (tempInt < 0 || tempInt != sotInt - 1) {
                continue;
            }

            final List<GPRCommSelectionCriteriaValue> gprCommSelectionCriteriaValues = gprCommSelectionCriteria2.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();

            for (int i = 0; i < gprCommSelectionCriteriaValues.size(); i++) {

                // Finds the slot holding the preceding criterion's current choice; only the value
                // equal to that choice is compared.
                final int indexTmp = getTmpIndex(tempNumber);

                if (indexTmp < 0 || topSelectionCriteriaValue[indexTmp] == null || topSelectionCriteriaValue[indexTmp].getmSelectionValue() == null
                    || !topSelectionCriteriaValue[indexTmp].getmSelectionValue().equalsIgnoreCase(gprCommSelectionCriteriaValues.get(i).getSelectionCriteriaValue())) {
                    continue;
                }

                final List<ItemRef> itemRefList = gprCommSelectionCriteriaValues.get(i).getItemRefList().getItemRefList();
                for (final ItemRef itemRef : itemRefList) {
                    if (list.contains(itemRef)) {
                        return true;
                    }
                }
                // The first value that equals the choice decides the result; the answer is also
                // false when no value of the preceding criterion equals it.
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the position of the first slot whose sort number equals tempIndex ignoring case, or
     * -1 if there is none; null slots are skipped.
     */
    private int getTmpIndex(@NonNull final String tempIndex) {
        for (int i = 0; i < mTopSelectionCriteriaValue.length; i++) {
            if (mTopSelectionCriteriaValue[i] != null && tempIndex.equalsIgnoreCase(mTopSelectionCriteriaValue[i].getSortNumber())) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Picks the item for a picker choice. It intersects the choice's item refs with those of the
     * current value of every other criterion, in list order, and returns the first ref that
     * remains. Refs A, B, C intersected with B, C, D and then with C give C.
     */
    private ItemRef getCurrentSettingItemRef(@NonNull final GPRUISelectionCriteriaValue optionsGPR,
        @NonNull final List<GPRCommSelectionCriteria> gprCommSelectionCriteria, @NonNull final GPRUISelectionValue[] topSelectionCriteriaValue, @NonNull final String sortNumber) {
        List<ItemRef> currentItemList = optionsGPR.getRelatedArticleNumbers();
        ItemRef newItemRef = null;
        // Fallback for when the intersection cannot be completed: the first ref of the chosen
        // value, or null if it has none.
        if (!currentItemList.isEmpty()) {
            newItemRef = currentItemList.get(0);
        }

        final List<ItemRef> filteredList = new ArrayList<>();

        if (gprCommSelectionCriteria.isEmpty()) {
            return newItemRef;
        }
        for (final GPRCommSelectionCriteria gprCommSelectionCriteria2 : gprCommSelectionCriteria) {
            final String tempNumber = gprCommSelectionCriteria2.getSortNo();

            if (tempNumber == null || tempNumber.isEmpty()) {
                continue;
            }

            try {
                final int tempInt = Integer.parseInt(tempNumber);
                final int sotInt = Integer.parseInt(sortNumber);

                // The picked criterion itself is skipped.
                if (sotInt == tempInt) {
                    continue;
                }

                final List<GPRCommSelectionCriteriaValue> selectionCriteriaValueList = gprCommSelectionCriteria2.getGPRCommSelectionCriteriaValueList().getGPRCommSelectionCriteriaValueList();
                for (final GPRCommSelectionCriteriaValue selectionCriteriaValue : selectionCriteriaValueList) {

                    final int index = getTmpIndex(tempNumber);

                    // Only the value equal to the criterion's current slot is used, and the break
                    // stops the loop after it.
                    if (index < 0 || topSelectionCriteriaValue[index] == null || !topSelectionCriteriaValue[index].getmSelectionValue().equalsIgnoreCase(selectionCriteriaValue.getSelectionCriteriaValue())) {
                        continue;
                    }
                    final List<ItemRef> itemRefList = selectionCriteriaValue.getItemRefList().getItemRefList();

                    for (final ItemRef itemRef : itemRefList) {
                        if (currentItemList.contains(itemRef)) {
                            filteredList.add(itemRef);
                        }
                    }

                    break;
                }
                // The intersection replaces the working list. If no value matched the slot or no
                // ref was shared, the list becomes empty, stays empty, and the fallback is
                // returned.
                currentItemList = new ArrayList<ItemRef>();

                for (final ItemRef filteredItem : filteredList) {
                    currentItemList.add(filteredItem);
                }
                filteredList.clear();
            }
            catch (final NumberFormatException e) {
                // A non-numeric sort number ends the search with the fallback.
                return newItemRef;
            }
        }

        if (!currentItemList.isEmpty()) {
            newItemRef = currentItemList.get(0);
        }
        return newItemRef;
    }

    /**
     * Code of the criterion the picker was last opened for; empty before any picker has opened.
     */
    public String getOptionMode() {
        return mOptionMode;
    }

    /**
     * Carries the superclass state plus one Bundle; CREATOR lets the framework rebuild it from a
     * Parcel.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
        Bundle bundle;

        SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: superclass state first, then the
            // bundle.
            bundle = in.readBundle();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeBundle(bundle);
        }
    }
}
