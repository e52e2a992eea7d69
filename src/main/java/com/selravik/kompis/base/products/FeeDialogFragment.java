/*
 * Shows a dialog with no title that breaks one item's price down by its fees. The caller passes
 * the item as a JSON string through newInstance, and onAttach turns it back into a
 * RetailItemCommunication stored in mItem. onCreateView then reads mItem and inflates one row per
 * fee entry into the fee list. Each row shows the price without the fee, the fee itself and the
 * full price, plus an optional read-more link taken from the app config. The fragment lifecycle
 * runs onAttach before onCreateView, so mItem is already set when the rows are built.
 */
package com.selravik.kompis.base.products;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.products.model.DisplayPriceInfo;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.model.RetailItemFee;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;

import java.text.ParseException;

import timber.log.Timber;

public class FeeDialogFragment extends DialogFragment {
    private static final String RETAIL_ITEM_COMMUNICATION = "RETAIL_ITEM_COMMUNICATION";
    private RetailItemCommunication mItem;

    /**
     * The JSON string goes into the arguments bundle rather than a field, so it is still there
     * when the system recreates the fragment and onAttach runs again.
     */
    public static FeeDialogFragment newInstance(String data) {
        FeeDialogFragment fragment = new FeeDialogFragment();
        Bundle args = new Bundle();
        args.putString(RETAIL_ITEM_COMMUNICATION, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null && args.containsKey(RETAIL_ITEM_COMMUNICATION)) {
            // With no argument, mItem stays null and the dialog shows only its title and close
            // button. Malformed JSON makes Gson throw here.
            mItem = new Gson().fromJson(args.getString(RETAIL_ITEM_COMMUNICATION), RetailItemCommunication.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fee_pop_up_layout, container, false);
        // requestFeature has to run before the window's content is set, which is why it sits here
        // in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        TextView textView = view.findViewById(R.id.fee_pop_up_title);
        textView.setText(getResources().getString(R.string.dialogs_prf_title));
        view.findViewById(R.id.cross_button).setOnClickListener(v -> getDialog().dismiss());

        LinearLayout feeList = view.findViewById(R.id.fee_list);
        // A missing item, a missing fee list or an empty fee list all skip the loop, and no rows
        // are added.
        if (mItem != null && mItem.getRetailItemFeeList() != null && mItem.getRetailItemFeeList().getRetailItemFee() != null
                && !mItem.getRetailItemFeeList().getRetailItemFee().isEmpty()) {
            for (RetailItemFee retailItemFee : mItem.getRetailItemFeeList().getRetailItemFee()) {
                final String feeLevel = retailItemFee.getFeeType();

                LayoutInflater feeLayoutInflater = LayoutInflater.from(getContext());
                View feeLayout = feeLayoutInflater.inflate(R.layout.fee_pop_up_unit_layout, (ViewGroup) view, false);
                String feeTitle;
                // An ECO fee (matched case-insensitively) gets its title from the raw fee type
                // followed by the fee string. Every other fee type, whatever its value, gets the
                // prf_weee string for its title.
                if (ProductPresentationUtil.ECO.equalsIgnoreCase(feeLevel)) {
                    ((TextView) feeLayout.findViewById(R.id.fee_desc)).setText(getString(R.string.eco_desc));
                    feeTitle = feeLevel + " " + getString(R.string.fee);
                } else {
                    ((TextView) feeLayout.findViewById(R.id.fee_desc)).setText(getString(R.string.prf_desc));
                    feeTitle = getString(R.string.prf_weee);
                }

                ((TextView) feeLayout.findViewById(R.id.fee_title)).setText(feeTitle);
                // The same price info serves every fee, but it is checked once per row. When it is
                // null, the row is skipped after its title is set and is never added to the list.
                DisplayPriceInfo displayPriceInfo = mItem.getDisplayPriceInfo();
                if (displayPriceInfo == null) {
                    Timber.e("DisplayPriceInfo for item was null");
                    continue;
                }
                // If both flags are set, the regular price wins because it is assigned last. If
                // neither is set, price stays null and is passed to the parser as it is.
                String price = null;
                if (displayPriceInfo.isDisplayFamilyPrice()) {
                    price = displayPriceInfo.getFamilyPrice().getPrice();
                }
                if (displayPriceInfo.isDisplayRegPrice()) {
                    price = displayPriceInfo.getRegPrice().getPrice();
                }
                // If parsing fails, priceValue stays 0, and the "without" amount becomes minus the
                // fee.
                float priceValue = 0;
                try {
                    priceValue = BasePriceUtil.parseStringToFloat(price);
                } catch (ParseException e) {
                    Timber.e(e, "Parse item price to float failed");
                }
                // If the price parses to 499 and the fee is 5, the three amount views read 494, +
                // 5 and 499, each formatted with the currency symbol.
                float feeValue = retailItemFee.getFeeAmount();
                ((TextView) feeLayout.findViewById(R.id.less_fee_level)).setText(String.format("%s %s", getString(R.string.without), feeTitle));
                ((TextView) feeLayout.findViewById(R.id.less_fee_amount)).setText(ProductPresentationUtil.getPriceWithCurrency(priceValue - feeValue));
                ((TextView) feeLayout.findViewById(R.id.fee_level)).setText(feeTitle);
                String feeWithCurrency = "+ " + ProductPresentationUtil.getPriceWithCurrency(feeValue);
                ((TextView) feeLayout.findViewById(R.id.fee_amount)).setText(feeWithCurrency);
                ((TextView) feeLayout.findViewById(R.id.total_fee_level)).setText(getString(R.string.total_cost));
                ((TextView) feeLayout.findViewById(R.id.total_fee_amount)).setText(ProductPresentationUtil.getPriceWithCurrency(priceValue));

                // The read-more link is shown only when the config holds a non-empty URL. On
                // click, the browser gets the URL with a tracking id appended, while the exit
                // event logs the plain URL.
                final String url = AppConfigManager.getInstance().getPrfUrl();
                if (!TextUtils.isEmpty(url)) {
                    TextView moreInfo = feeLayout.findViewById(R.id.more_info);
                    moreInfo.setVisibility(View.VISIBLE);
                    moreInfo.setText(String.format("%s %s", getString(R.string.read_more_on), feeTitle));
                    moreInfo.setOnClickListener(v -> {
                        ChromeCustomTabsHelper.openUrl(getActivity(), UsageTracker.i().appendTrackingIdToEcoFeeUri(url));
                        UsageTracker.i().trackExitApp("eco_fee", url, UsageTracker.ScreenType.PIP);
                    });
                }
                feeList.addView(feeLayout);
            }
        }
        return view;
    }
}
