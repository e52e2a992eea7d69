/*
 * Shows a dialog that breaks a product's price down per fee. newInstance stores the product as a
 * JSON string in the fragment arguments, and onAttach decodes it into mItem. onCreate then caches
 * the context and currency symbol, and onCreateView reads both to inflate one row per fee. Each
 * row shows the price without the fee, the fee, the total and, when a URL is configured, a link
 * that opens it. The fragment lifecycle runs onAttach, then onCreate, then onCreateView, so all
 * three fields are set before any row is built.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravik.kompis.R;
import com.selravik.kompis.util.ChromeCustomTabsHelper;
import com.selravik.kompis.util.PriceUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.products.model.DisplayPriceInfo;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.text.ParseException;

import timber.log.Timber;

public class FeeDialogFragment extends DialogFragment {

    /**
     * Set from getActivity in onCreate and used for inflating rows, reading strings and tracking
     * the link click.
     */
    private Context mContext = null;

    /**
     * Read once in onCreate and put in front of every amount shown in the rows.
     */
    private String mCurrencySymbol;

    /**
     * Argument key shared by newInstance, which writes the JSON, and onAttach, which reads it
     * back.
     */
    private static final String RETAIL_ITEM_COMMUNICATION = "RETAIL_ITEM_COMMUNICATION";

    /**
     * Stays null when there are no arguments or the key is absent, and then onCreateView adds no
     * fee rows.
     */
    private RetailItemCommunication mItem;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        this.mCurrencySymbol = AppConfigManager.getCurrencySymbol();
    }

    /**
     * Passing the item as a JSON string in the arguments Bundle lets the fragment rebuild mItem
     * whenever it is recreated from that Bundle.
     */
    public static FeeDialogFragment newInstance(final String itemAsJson) {
        final FeeDialogFragment feeDialogFragment = new FeeDialogFragment();
        Bundle parameter = new Bundle();
        parameter.putString(RETAIL_ITEM_COMMUNICATION, itemAsJson);
        feeDialogFragment.setArguments(parameter);
        return feeDialogFragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey(RETAIL_ITEM_COMMUNICATION)) {
            final Gson gson = new Gson();
            this.mItem = gson.fromJson(bundle.getString(RETAIL_ITEM_COMMUNICATION), RetailItemCommunication.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fee_pop_up_layout, container, false);
        // Removes the dialog's title bar; the feature is requested here because a window feature
        // has to be set before the dialog's content view is installed.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView title = (TextView) rootView.findViewById(R.id.fee_pop_up_title);
        title.setText(getResources().getString(R.string.dialogs_prf_title));

        rootView.findViewById(R.id.cross_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getDialog().dismiss();
            }
        });

        /**
         *  Load WEEE Fee List
         *  Loading of WEEE Fee list views */
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.fee_list);

        // Each level of the fee list is checked for null, so a product with no fee data gives an
        // empty list instead of a crash.
        if (mItem != null &&
                mItem.getRetailItemFeeList() != null && mItem.getRetailItemFeeList().getRetailItemFee() != null) {
            // at least one fee needs to be reported to load data into a view
            if (mItem.getRetailItemFeeList().getRetailItemFee().size() > 0) {
                for (int index = 0, feeListSize = mItem.getRetailItemFeeList().getRetailItemFee().size(); index < feeListSize; index++) {


                    // A fee type that matches R.string.ECO ignoring case keeps its own text with
                    // the "fee" string added, so "eco" becomes "eco fee". Any other type is shown
                    // under the prf_weee string instead.
                    String title_holder = mItem.getRetailItemFeeList().getRetailItemFee().get(index).getFeeType();
                    // Inflated with rootView only for layout parameters and not attached; it is
                    // added to the fee list at the end of the loop.
                    View feeView = LayoutInflater.from(mContext).inflate(R.layout.fee_pop_up_unit_layout, (ViewGroup) rootView, false);
                    if (title_holder.equalsIgnoreCase(mContext.getResources().getString(R.string.ECO))) {
                        TextView eco_desc = (TextView) feeView.findViewById(R.id.fee_desc);
                        eco_desc.setText(mContext.getResources().getString(R.string.eco_desc));
                        title_holder = title_holder + " " + mContext.getResources().getString(R.string.fee);
                    } else {
                        TextView eco_desc = (TextView) feeView.findViewById(R.id.fee_desc);
                        eco_desc.setText(mContext.getResources().getString(R.string.prf_desc));
                        title_holder = mContext.getResources().getString(R.string.prf_weee);
                    }
                    TextView feeTitle = (TextView) feeView.findViewById(R.id.fee_title);
                    feeTitle.setText(title_holder);

                    /**
                     * update total price
                     * */
                    String totalPrice = null;
                    // If both flags are set, the regular price overwrites the family price. If
                    // neither is set, totalPrice stays null.
                    DisplayPriceInfo dPriceInfo = mItem.getDisplayPriceInfo();
                    if (dPriceInfo.isDisplayFamilyPrice()) {
                        totalPrice = dPriceInfo.getFamilyPrice().getPrice();
                    }
                    if (dPriceInfo.isDisplayRegPrice()) {
                        totalPrice = dPriceInfo.getRegPrice().getPrice();
                    }

                    float total = 0.0f;
                    // When parsing fails with a ParseException, total stays 0, so the row shows a
                    // zero total and a negative price without the fee.
                    try {
                        total = PriceUtil.parseStringToFloat(totalPrice);
                    } catch (ParseException e) {
                        Timber.e(e, "Parse item price to float failed");
                    }
                    float afterFee = mItem.getRetailItemFeeList().getRetailItemFee().get(index).getFeeAmount();
                    // The displayed price is treated as already including the fee: with a total of
                    // 105.00 and a fee of 5.00, the row shows 100.00 without the fee, "+ 5.00" as
                    // the fee and 105.00 as the total cost.
                    float beforeFee = total - afterFee;
                    /*    Set value for less Fee Starts   */
                    ((TextView) feeView.findViewById(R.id.less_fee_level)).setText(String.format("%s %s", mContext.getResources().getString(R.string.without), title_holder));
                    String withOutFee = PriceUtil.getFormattedPrice(beforeFee, true);
                    ((TextView) feeView.findViewById(R.id.less_fee_amount)).setText(String.format("%s%s", this.mCurrencySymbol, withOutFee));
                    /*    Set value for less Fee Ends   */

                    ((TextView) feeView.findViewById(R.id.fee_level)).setText(title_holder);
                    String feeAmount = "+ " + mCurrencySymbol + PriceUtil.getFormattedPrice(afterFee, true);

                    ((TextView) feeView.findViewById(R.id.fee_amount)).setText(feeAmount);
                    /*    Set value for total Price Starts   */
                    ((TextView) feeView.findViewById(R.id.total_fee_level)).setText(mContext.getResources().getString(R.string.total_cost));
                    ((TextView) feeView.findViewById(R.id.total_fee_amount)).setText(String.format("%s%s", this.mCurrencySymbol, PriceUtil.getFormattedPrice(total, true)));
                    /*   Set value for total price ends    */

                    /* Set link for More Info Starts */
                    final String url = AppConfigManager.getInstance().getPrfUrl();
                    // If no URL is configured, the more-info view keeps whatever visibility the
                    // row layout gives it.
                    if (url != null && !url.isEmpty()) {
                        TextView more_info_text = (TextView) feeView.findViewById(R.id.more_info);
                        more_info_text.setVisibility(View.VISIBLE);
                        String more_info_to_set = String.format("%s %s",
                                mContext.getResources().getString(R.string.read_more_on), title_holder);
                        more_info_text.setText(more_info_to_set);

                        final String linkUrl = url;
                        more_info_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The exit is tracked first, and the URL is then opened with the
                                // tracking id added to it.
                                UsageTracker.i().trackExitAppForEcoFee(mContext, linkUrl, 2078);
                                ChromeCustomTabsHelper.openUrl(getActivity(), UsageTracker.i().appendTrackingIdToEcoFeeUri(linkUrl));
                            }
                        });
                    }
                    /* Set link for More Info Ends */
                    layout.addView(feeView);
                }
            }
        }
        /**
         *  Loading of WEEE Fee list ends------- */

        return rootView;
    }
}
