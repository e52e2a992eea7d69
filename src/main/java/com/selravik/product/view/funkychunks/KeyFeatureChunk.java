/*
 * Builds the product-details fold-out for one product. init clears the fold-out, then adds the
 * customer-benefit text, the assembled size, an assembly note, a package-measurement row and, for
 * list display, a disclaimer block, and reveals the chunk only when something was added.
 * showPackagePopUp lazily creates the package pop-up from the communication that init stored;
 * device size and orientation pick the phone or tablet form. init drops any earlier pop-up.
 * saveState records whether that pop-up was showing, and popUpState reads the flag back.
 * setWarningText and showTitleDisclaimer must be called before init, because init reads their
 * values while it builds the disclaimers.
 */
package com.selravik.product.view.funkychunks;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.product.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.RetailItemCommunicationUtil;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommMeasure;
import com.selravik.kompis.base.products.model.RetailItemCommMeasureList;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasure;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasureList;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemCustomerBenefit;
import com.selravik.kompis.base.products.model.RetailItemCustomerBenefitList;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.util.PackageInfoPopUp;
import com.selravik.product.util.PackageInfoPopUpTablet;

import java.util.List;

/**
 * Chunk for the product details section
 */
class KeyFeatureChunk
        extends ExpandableChunk {
    /**
     * Used to refer this chunk in the saved state
     */
    private static final String CHUNK_KEY_FEATURE = "CHUNK_KEY_FEATURE";
    /**
     * Saved as the negation-checked flag read back by popUpState; true means a package pop-up was
     * showing when state was saved.
     */
    private static final String PACKAGE_POP_UP = "PACKAGE_POP_UP";
    /**
     * Holds the list state of the phone pop-up so its scroll position can be restored; written
     * only while that pop-up is showing.
     */
    private static final String KEY_PACKAGE_INFO_LIST_STATE = "KEY_PACKAGE_INFO_LIST_STATE";
    /**
     * Assembly code value meaning the product requires assembly
     */
    private static final String YES = "y";
    /**
     * Set by init and read by showPackagePopUp, which does nothing while this is still null.
     */
    private RetailItemCommunication mCommunication;
    /**
     * Phone pop-up, built on the first showPackagePopUp call and set back to null by init, so a
     * new product gets a new pop-up.
     */
    private PackageInfoPopUp mPackagePopUp;
    /**
     * Tablet pop-up, used on tablets other than 7-inch ones in portrait; init clears it the same
     * way as the phone pop-up.
     */
    private PackageInfoPopUpTablet mPackagePopUpTablet;
    // Differentiate same package measurements
    private int mPrevConsumerNumber = 1;

    /**
     * Empty by default so no warning paragraph is added to the disclaimers until setWarningText
     * supplies one.
     */
    private String mWarning = "";

    /**
     * When true and the light source warning is enabled in config, the disclaimer text is rendered
     * as HTML with a link instead of plain text.
     */
    private boolean mShowTitleDisclaimer;

    /**
     * The flipper view is the header whose visibility init switches; the fold-out view is the
     * container that init empties and refills on each call.
     */
    KeyFeatureChunk(@NonNull Context context, @NonNull View flipperView, @NonNull LinearLayout foldOutView) {
        super(context, false, flipperView, foldOutView );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    protected Bundle saveState(@NonNull Bundle outState) {
        // The expanded flag is stored under CHUNK_KEY_FEATURE, the same key getStateKey returns.
        outState.putBoolean(getStateKey(), mExpanded);
        // The pop-up checked here is the same one showPackagePopUp uses for the same device state.
        if (UiUtil2.isTablet(mContext) && (!UiUtil2.isTablet7(mContext) || UiUtil2.isLandscape(mContext))) {
            // A pop-up counts only if it exists and is showing; a pop-up that was never built
            // saves false.
            outState.putBoolean(PACKAGE_POP_UP, mPackagePopUpTablet != null && mPackagePopUpTablet.isShowing());
        } else {
            outState.putBoolean(PACKAGE_POP_UP, mPackagePopUp != null && mPackagePopUp.isShowing());
        }
        // Only the phone pop-up's list state is stored; the tablet pop-up keeps none across
        // recreation.
        if (mPackagePopUp != null && mPackagePopUp.isShowing()) {
            outState.putParcelable(KEY_PACKAGE_INFO_LIST_STATE, mPackagePopUp.getListState());
        }
        // The superclass receives the same bundle after these entries are written, and its result
        // is what gets returned.
        return super.saveState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @StringRes
    protected int getTitleRes() {
        return R.string.product_details;
    }

    @Override
    @NonNull
    protected String getStateKey() {
        // Same key that saveState uses for the expanded flag.
        return CHUNK_KEY_FEATURE;
    }

    /**
     * Rebuilds the fold-out view from scratch on every call, so calling it again for a new product
     * replaces the old rows. The chunk stays hidden unless at least one section produces content.
     * Always returns null.
     */
    @Override
    @Nullable
    public String init(@NonNull RetailItemCommunication communication, boolean isInList) {
        //set the communication object
        mCommunication = communication;
        // Dropping both pop-ups makes showPackagePopUp build new ones from the new communication
        // instead of reopening the pop-up for the previous product.
        mPackagePopUp = null;
        mPackagePopUpTablet = null;

        //clear the fold out view
        mFoldOutView.removeAllViews();

        //hide the entire chunk
        mFlipperView.setVisibility(View.GONE);

        // set the Product details key features from CustomerBenefits
        final StringBuffer keyFeature = new StringBuffer();
        // Any level of the benefit list may be null or empty; a missing level leaves keyFeature
        // empty, and the feature text is then skipped.
        final RetailItemCustomerBenefitList retailItemCustomerBenefitList =
                communication.getRetailItemCustomerBenefitList();
        if (retailItemCustomerBenefitList != null) {
            final List<RetailItemCustomerBenefit> retailItemCustomerBenefits =
                    retailItemCustomerBenefitList.getRetailItemCustomerBenefit();
            if (retailItemCustomerBenefits != null && !retailItemCustomerBenefits.isEmpty()) {
                for (final RetailItemCustomerBenefit retailItemCustomerBenefit : retailItemCustomerBenefits) {
                    // Each benefit is followed by a blank line, so the text always ends with two
                    // newlines when any benefit exists.
                    keyFeature.append(retailItemCustomerBenefit.getCustomerBenefitText()).append("\n\n");
                }
            }
        }

        // parent container to inflate
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Receives the single package-measurement row from setPackageMeasurement; it starts GONE
        // until the end of init finds a child in it.
        final LinearLayout assembleLayout = new LinearLayout(mContext);
        assembleLayout.setLayoutParams(llp);
        assembleLayout.setOrientation(LinearLayout.VERTICAL);
        assembleLayout.setVisibility(View.GONE);

        // Receives the disclaimer item only when isInList is true and one of the disclaimer
        // branches below adds it.
        final LinearLayout disclaimerLayout = new LinearLayout(mContext);
        disclaimerLayout.setLayoutParams(llp);
        disclaimerLayout.setOrientation(LinearLayout.VERTICAL);
        disclaimerLayout.setVisibility(View.GONE);

        //set key features
        if (!TextUtils.isEmpty(keyFeature)) {
            // The key feature text has no heading.
            showInfoView("", keyFeature.toString());
            //show the entire chunk
            mFlipperView.setVisibility(View.VISIBLE);
        }

        // Read once and passed to both measurement helpers, so assembled and package sizes use the
        // same unit system.
        final boolean isMetric = AppConfigManager.getInstance().isMetric();
        // Assembled size
        setAssembledSize(communication, isMetric);

        // Product assembly
        final String assemblyCode = communication.getAssemblyCode();
        // Case-insensitive, so "Y" also counts; null or any other code adds nothing.
        if (YES.equalsIgnoreCase(assemblyCode)) {
            showInfoView("", mContext.getString(R.string.this_product_requires_assembly) + "\n");
        }

        // Product measurement
        setPackageMeasurement(communication, isMetric, assembleLayout);

        // Disclaimers are only built when the chunk is shown in a list.
        if (isInList) {

            boolean isToShowLightDisclaimerText = false;

            // One inflated item serves as the disclaimer block: its title gets the disclaimers
            // heading and its details get the collected text. It is inflated without being
            // attached, so nothing shows unless a branch below adds it.
            View disclaimer = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mFoldOutView, false);
            final TextView title = (TextView) disclaimer.findViewById(R.id.title);
            final TextView details = (TextView) disclaimer.findViewById(R.id.details);
            // The title is forced visible because the disclaimer block always carries its heading.
            title.setVisibility(View.VISIBLE);
            title.setText(mContext.getString(R.string.product_disclaimers));

            // Built from fragments that each end in two newlines, in this order: the price note,
            // the warning, then, on the HTML path, the light-source text with its link.
            String disclaimerText = "";
            // Product GPR text.
            final DisplayPriceInfo displayPriceInfo = communication.getDisplayPriceInfo();
            // A null price info, or one that says not to display the note, adds no price note.
            if (displayPriceInfo != null) {
                if (displayPriceInfo.isDisplayGPR()) {
                    disclaimerText += mContext.getString(R.string.price_reflects_selected_options) + "\n" + "\n";
                }
            }
            if (!TextUtils.isEmpty(mWarning)) {
                disclaimerText += mWarning + "\n" + "\n";
            }

            //Statement where warning is not null and CA Prop warning text is enabled
            if (mShowTitleDisclaimer && AppConfigManager.getInstance().isLightSourceWarning()) {
                final String caPropUrl = AppConfigManager.getInstance().getCaliforniaPropUrl();
                // Without a configured URL the HTML path is skipped and the plain-text branch runs
                // instead, so the light-source text and its link are left out.
                if (!TextUtils.isEmpty(caPropUrl)) {
                    // The link text is the localized more-information string, and the inline style
                    // asks for no link decoration.
                    String htmlTag = "<a  href=\"" + caPropUrl + "\" style=\"text-decoration: none\">"
                            + mContext.getResources().getString(R.string.more_information) + "</a>" + "<br>";
                    // The leading break puts the link on its own line, so the text reads
                    // "<price>\n\n<warning>\n\n<title text><br><a>more</a><br>" before the
                    // newlines are converted.
                    htmlTag = "<br>" + htmlTag;
                    disclaimerText += mContext.getResources().getString(R.string.title_diaclaimer_text)
                            + htmlTag;
                    // Newlines are converted only on the HTML path, because fromHtml would
                    // otherwise collapse them into spaces.
                    disclaimerText = disclaimerText.replaceAll("\n", "<br>");
                    // The HTML result is wrapped in a Spannable so removeUnderlines can strip link
                    // underlines before the text is displayed.
                    Spannable sp = Spannable.Factory.getInstance().newSpannable(UiUtil2.fromHtml(disclaimerText));
                    sp = UiUtil2.removeUnderlines(sp);
                    // Making the view clickable and giving it LinkMovementMethod lets taps on the
                    // anchor open the link.
                    details.setClickable(true);
                    details.setMovementMethod(LinkMovementMethod.getInstance());
                    details.setText(sp);
                    // Setting this flag stops the plain-text branch below from adding the same
                    // disclaimer view a second time.
                    disclaimerLayout.addView(disclaimer);
                    isToShowLightDisclaimerText = true;
                }

            }

            //Statement where check for light condition not done
            if (!isToShowLightDisclaimerText) {

                //Removal of uneccessary \n
                if (!TextUtils.isEmpty(disclaimerText)) {
                    // Every fragment ends in two newlines; dropping one leaves a single trailing
                    // newline. For example "A\n\n" becomes "A\n".
                    disclaimerText =
                            disclaimerText.substring(0, disclaimerText.length()
                                    - "\n".length());
                    details.setText(disclaimerText);
                    // On this path the block is added only when some text was collected; with
                    // neither a price note nor a warning, disclaimerLayout stays empty and hidden.
                    disclaimerLayout.addView(disclaimer);
                }
            }


        }

        // The addView calls below pass these params, which replace the params given when the
        // layouts were created.
        llp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Layouts are added even when empty and stay GONE, so the fold-out order is always
        // features, assembly, then disclaimers.
        mFoldOutView.addView(assembleLayout, llp);
        if (assembleLayout.getChildCount() > 0) {
            //show the entire chunk
            mFlipperView.setVisibility(View.VISIBLE);
            assembleLayout.setVisibility(View.VISIBLE);
        }

        mFoldOutView.addView(disclaimerLayout, llp);
        // Disclaimers alone can make the chunk visible even when no features or measures exist.
        if (disclaimerLayout.getChildCount() > 0) {
            //show the entire chunk
            mFlipperView.setVisibility(View.VISIBLE);
            disclaimerLayout.setVisibility(View.VISIBLE);
        }

        return null;
    }

    /**
     * Stores the flag that init reads when building disclaimers; it takes effect on the next init
     * call.
     */
    void showTitleDisclaimer(boolean mShowTitleDisclaimer) {
        this.mShowTitleDisclaimer = mShowTitleDisclaimer;
    }

    /**
     * The text becomes its own paragraph in the disclaimers, after the price note; an empty string
     * adds nothing.
     */
    void setWarningText(@NonNull final String warning) {
        mWarning = warning;
    }

    /**
     * Reads the flag that saveState wrote under PACKAGE_POP_UP.
     */
    boolean popUpState(@NonNull Bundle state) {
        // True means no pop-up needs reopening; a missing key counts as not showing.
        return !state.getBoolean(PACKAGE_POP_UP, false);
    }

    /**
     * Opens the package pop-up for the communication set by init, reusing a pop-up that was
     * already built. The call does nothing before init, or when the child list is missing.
     */
    public void showPackagePopUp() {
        if (null != mCommunication) {

            // Large tablets in any orientation and 7-inch tablets in landscape use the tablet
            // pop-up; phones and 7-inch portrait use the phone pop-up.
            if (UiUtil2.isTablet(mContext) && (!UiUtil2.isTablet7(mContext) || UiUtil2.isLandscape(mContext))) {
                // The pop-up built is reused until init is called again.
                if (null != mPackagePopUpTablet) {
                    mPackagePopUpTablet.show();
                } else {
                    // The tablet pop-up also needs a product name. If any part is null, no pop-up
                    // is made and the call returns silently, so the next call checks again.
                    if (null != mCommunication.getRetailItemCommChildList()
                            && null != mCommunication.getRetailItemCommChildList().getRetailItemCommChild()
                            && null != mCommunication.getProductName()) {
                        mPackagePopUpTablet = new PackageInfoPopUpTablet(mContext,
                                mCommunication.getRetailItemCommChildList().getRetailItemCommChild(),
                                mCommunication.getProductName());
                        mPackagePopUpTablet.show();
                    }
                }
            } else {
                // Phones and 7-inch tablets in portrait use this pop-up; it is the only one whose
                // list state saveState stores.
                if (null != mPackagePopUp) {
                    mPackagePopUp.show();
                } else {
                    // Unlike the tablet branch, the product name may be null here.
                    if (null != mCommunication.getRetailItemCommChildList()
                            && null != mCommunication.getRetailItemCommChildList().getRetailItemCommChild()) {
                        mPackagePopUp = new PackageInfoPopUp(mContext,
                                mCommunication.getRetailItemCommChildList().getRetailItemCommChild(),
                                mCommunication.getProductName());
                        mPackagePopUp.show();
                    }
                }
            }


        }
    }

    /**
     * Formats one line per measure as "type: value", using metric only or imperial with metric in
     * brackets, and passes the lines under the assembled-size heading to showInfoView. A missing
     * or empty measure list adds nothing.
     */
    private void setAssembledSize(@NonNull RetailItemCommunication communication, boolean isMetric) {
        RetailItemCommMeasureList retailItemCommMeasureList = communication.getRetailItemCommMeasureList();
        if (retailItemCommMeasureList != null) {
            List<RetailItemCommMeasure> retailItemCommMeasures = communication.getRetailItemCommMeasureList().getRetailItemCommMeasure();
            if (retailItemCommMeasures != null && !retailItemCommMeasures.isEmpty()) {
                final StringBuffer assembled = new StringBuffer();
                for (final RetailItemCommMeasure retailItemCommMeasure : retailItemCommMeasures) {
                    assembled.append(retailItemCommMeasure.getItemMeasureTypeName()).append(": ");
                    // Imperial mode shows the metric value in brackets, for example "Width: 31 1/2
                    // \" (80 cm)".
                    assembled.append(isMetric
                            ? retailItemCommMeasure.getItemMeasureTextMetric()
                            : retailItemCommMeasure.getItemMeasureTextImperial() + " (" + retailItemCommMeasure.getItemMeasureTextMetric() + ")"
                    ).append('\n');
                }

                // Always true once the list has an entry, since each entry adds at least ": " and
                // a newline.
                if (!TextUtils.isEmpty(assembled)) {
                    showInfoView(mContext.getString(R.string.assembled_size), assembled.toString());
                }
            }
        }
    }

    /**
     * Fills one inflated item: the title holds the package heading, the link holds the package
     * count, and the details hold the measure lines. The item is then always added to
     * assembleLayout.
     */
    private void setPackageMeasurement(@NonNull RetailItemCommunication communication, boolean isMetric, @NonNull LinearLayout assembleLayout) {
        StringBuffer packMeasurement = new StringBuffer();

        // Product packages
        final int noOfPack;
        // A null or empty count means zero packages, which hides the heading and the count row
        // below.
        if (TextUtils.isEmpty(communication.getItemNumberOfPackages())) {
            noOfPack = 0;
        } else {
            // A non-numeric package count throws NumberFormatException, which is not caught here.
            noOfPack = Integer.parseInt(communication.getItemNumberOfPackages());
        }

        List<RetailItemCommPackageMeasure> retailItemCommPackageMeasures;
        // The fold-out is passed as parent so the layout params resolve, but the item is not
        // attached; it is attached through assembleLayout at the end.
        View productDetails = LayoutInflater.from(mContext).inflate(R.layout.product_details_chunk_item, mFoldOutView, false);
        TextView pRMPackage = (TextView) productDetails.findViewById(R.id.link);
        TextView pROMPackage = (TextView) productDetails.findViewById(R.id.title);
        TextView pRMPackageOneLine = (TextView) productDetails.findViewById(R.id.details);
        RetailItemCommPackageMeasureList retailItemCommPackageMeasureList =
                communication.getRetailItemCommPackageMeasureList();
        // A null list object leaves the measures null, which the child fallback below treats like
        // an empty list.
        retailItemCommPackageMeasures = null == retailItemCommPackageMeasureList ? null : retailItemCommPackageMeasureList.getRetailItemCommPackageMeasure();
        // Falls back to the child's package measures only when the item has none of its own and
        // exactly one child; with several children nothing is listed here and the pop-up is used
        // instead.
        if (null != communication.getRetailItemCommChildList() && (null == retailItemCommPackageMeasures || retailItemCommPackageMeasures.isEmpty())) {
            List<RetailItemCommChild> retailItemCommChilds = communication.getRetailItemCommChildList().getRetailItemCommChild();
            if (null != retailItemCommChilds && retailItemCommChilds.size() == 1) {
                final RetailItemCommPackageMeasureList childMeasureList = retailItemCommChilds.get(0).getRetailItemCommPackageMeasureList();
                retailItemCommPackageMeasures = null == childMeasureList ? null : childMeasureList.getRetailItemCommPackageMeasure();
                // The single child's article number, formatted by UiUtil2, goes above its measures
                // with blank lines around it, even when that child has no measures of its own.
                packMeasurement.append('\n');
                packMeasurement.append(UiUtil2.getFormattedArticle(retailItemCommChilds.get(0).getItemNo()));
                packMeasurement.append("\n \n");
            }
        }

        if (retailItemCommPackageMeasures != null) {
            for (final RetailItemCommPackageMeasure retailItemCommPackageMeasure : retailItemCommPackageMeasures) {
                // Only these measure types are shown; any other type is skipped before it can
                // change the consumer number.
                if (!"HEIGHT".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())
                        && !"LENGTH".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())
                        && !"DIAMETER".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())
                        && !"WEIGHT".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())
                        && !"WEIGHT_GROSS".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())
                        && !"WIDTH".equalsIgnoreCase(retailItemCommPackageMeasure.getPackageMeasureType())) {
                    continue;
                }

                int consumerNumber;
                try {
                    consumerNumber = Integer.parseInt(retailItemCommPackageMeasure.getConsumerPackNumber());
                } catch (NumberFormatException e) {
                    // A missing or non-numeric pack number is treated as pack 1.
                    consumerNumber = 1;
                }
                // A blank line separates measures of different packs. mPrevConsumerNumber is a
                // field, so it carries over from an earlier init call and is not reset to 1.
                if (mPrevConsumerNumber != consumerNumber) {
                    // Starting from pack 1, pack numbers 1, 1, 2, 2 give two lines, a blank line,
                    // then two more lines.
                    packMeasurement.append('\n');
                    mPrevConsumerNumber = consumerNumber;
                }

                // The raw measure type, such as "WIDTH", is localized through UiUtil2 to form the
                // label before ": " and the value.
                packMeasurement
                        .append(UiUtil2.getLocalizeString(
                                mContext, retailItemCommPackageMeasure.getPackageMeasureType()))
                        .append(": ");
                // Same metric-or-imperial format as setAssembledSize.
                packMeasurement.append(isMetric
                        ? retailItemCommPackageMeasure.getPackageMeasureTextMetric()
                        : retailItemCommPackageMeasure.getPackageMeasureTextImperial() + " (" + retailItemCommPackageMeasure.getPackageMeasureTextMetric() + ")"
                ).append('\n');
            }
        }
        // Empty only when no single-child fallback applied and no measure of a listed type exists.
        if (!TextUtils.isEmpty(packMeasurement)) {
            pRMPackageOneLine.setText(packMeasurement);
            pRMPackageOneLine.setVisibility(View.VISIBLE);
        } else {
            pRMPackageOneLine.setVisibility(View.GONE);
        }

        // With zero or unknown package count the heading and count row are hidden, but measures
        // may still show.
        if (noOfPack > 0) {
            pROMPackage.setText(mContext.getString(R.string.package_measurement_and_weight));
            // For example, three packages give "3 " followed by the packages string and two
            // newlines.
            String packageText = noOfPack
                    + " " + mContext.getString(R.string.packages) + "\n\n";
            pRMPackage.setText(packageText);
            pRMPackage.setVisibility(View.VISIBLE);
        } else {
            pROMPackage.setVisibility(View.GONE);
            pRMPackage.setVisibility(View.GONE);
        }


        // With more than one child item the count becomes a blue link that opens the package
        // pop-up; the post puts the call on the handler instead of running it inside the click.
        if (RetailItemCommunicationUtil.getChildItems(communication).size() > 1) {
            pRMPackage.setTextColor(mContext.getResources().getColor(R.color.blue));
            pRMPackage.setOnClickListener(v -> mHandler.post(this::showPackagePopUp));
        } else {
            // With zero or one child the count is black and gets no click listener; the item is
            // inflated fresh on each init, so no earlier listener remains.
            pRMPackage.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Always adds this row, so assembleLayout always has a child and init always makes the
        // chunk visible, even when every text view is hidden.
        assembleLayout.addView(productDetails);

    }
}
