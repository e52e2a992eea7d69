/*
 * Builds a dialog holding a table of package measurements for a list of retail child items, with
 * one row per item. The constructor first scans every item's measures to decide which of the
 * width, height, length, diameter and weight columns have data. It hides the header cells of the
 * other columns, and addData later hides the matching cells in each row it inflates and appends.
 * Each cell joins the measure texts of its type, one line per consumer-pack number, in metric, or
 * in imperial with metric in brackets, depending on the app-wide setting read once at
 * construction. The dialog closes through its cross icon, a back press or an outside tap, and its
 * height is capped at 550 dp on displays taller than that.
 */
package com.selravik.kompis.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasure;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasureList;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.List;

public class PackageInfoPopUpTablet {

    /**
     * Table that addData appends one inflated row to for each item.
     */
    private final TableLayout mPackageTable;
    /**
     * Read once in the constructor: true prints only the metric text, false prints the imperial
     * text followed by the metric text in brackets.
     */
    private final boolean mMetric;
    /**
     * Column flags start false, and getColumnCount sets each one whose type appears in at least
     * one item's measures; both the header cells and every row's cells are hidden from these
     * flags.
     */
    private boolean mShowWidth = false;
    private boolean mShowHeight = false;
    private boolean mShowLength = false;
    private boolean mShowDiameter = false;
    private boolean mShowWeight = false;
    /**
     * Consumer-pack number of the previous measure in the row being built; it starts at 1 and is
     * set back to 1 after each row, so one row's packs never change the next row's quantity text.
     */
    private int mPrevConsumerNumber=1;
    /**
     * Assigned near the end of the constructor; the cross-icon listener only reads it on click, by
     * which time it is set.
     */
    private Dialog mAlertDialog;

    public PackageInfoPopUpTablet(@NonNull final Context context, @NonNull List<RetailItemCommChild> retailItemCommChild, @NonNull String popUpTitle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.package_pop_up_layout, null, false);

        TextView title = (TextView) popupView.findViewById(R.id.title);

        title.setText(popUpTitle);

        mPackageTable = (TableLayout) popupView.findViewById(R.id.package_info_table);
        mMetric = AppConfigManager.getInstance().isMetric();

        ImageView crossIcon = (ImageView) popupView.findViewById(R.id.package_cross_icon);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        // Must run before the visibility checks below and before addData, since both read the
        // column flags it sets.
        getColumnCount(retailItemCommChild);
        TextView widthHead = (TextView) popupView.findViewById(R.id.product_width);
        TextView heightHead = (TextView) popupView.findViewById(R.id.product_height);
        TextView lengthHead = (TextView) popupView.findViewById(R.id.product_length);
        TextView diameterHead = (TextView) popupView.findViewById(R.id.product_diameter);
        TextView weigthtHead = (TextView) popupView.findViewById(R.id.product_weight);

        final TextView widthrowHead = (TextView) popupView.findViewById(R.id.widthrow_head);
        final TextView heightrowHead = (TextView) popupView.findViewById(R.id.heightrow_head);
        final TextView lengthrowHead = (TextView) popupView.findViewById(R.id.lengthrow_head);
        final TextView diameterrowHead = (TextView) popupView.findViewById(R.id.diameterrow_head);
        final TextView weigthtrowHead = (TextView) popupView.findViewById(R.id.weightrow_head);

        // A column with no data in any item loses both its header cell and its row-header cell;
        // addData hides the matching cell in each row.
        if (!mShowWidth) {
            widthHead.setVisibility(View.GONE);
            widthrowHead.setVisibility(View.GONE);
        }

        if (!mShowDiameter) {
            diameterHead.setVisibility(View.GONE);
            diameterrowHead.setVisibility(View.GONE);
        }

        if (!mShowHeight) {
            heightHead.setVisibility(View.GONE);
            heightrowHead.setVisibility(View.GONE);
        }

        if (!mShowLength) {
            lengthHead.setVisibility(View.GONE);
            lengthrowHead.setVisibility(View.GONE);
        }

        if (!mShowWeight) {
            weigthtHead.setVisibility(View.GONE);
            weigthtrowHead.setVisibility(View.GONE);
        }


        addData(retailItemCommChild, context);

        mAlertDialog = new Dialog(context, R.style.package_popup_theme);
        mAlertDialog.setContentView(popupView);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);

        // Cap for the dialog height, converted from dp to pixels for this display.
        int requiredHeightinPx = (int)UiUtil2.pxFromDp(context, 550);

        //limit the dialog height when the screen is taller than required
        if (getDialogHeight() > requiredHeightinPx) {

            // Copies the window's current attributes so that only the height changes when they are
            // set back.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mAlertDialog.getWindow().getAttributes());
            lp.height = requiredHeightinPx;
            mAlertDialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Returns the height of the whole display in pixels, not of the dialog; it goes through
     * mAlertDialog's window, so it can only be called after the dialog is created.
     */
    private int getDialogHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        mAlertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void show() {
        if (mAlertDialog != null) {
            mAlertDialog.show();
        }
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    /**
     * Inflates one row per item in list order, fills its type, name, article number, measure cells
     * and quantity, then appends it to the table; an empty list adds no rows.
     */
    private void addData(@NonNull List<RetailItemCommChild> mRetailItemCommChild, @NonNull Context context) {
        for (RetailItemCommChild commChild : mRetailItemCommChild) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View popupView = inflater.inflate(R.layout.tablerow_layout, null, false);

            TextView productType = (TextView) popupView.findViewById(R.id.product_type);
            TextView productName = (TextView) popupView.findViewById(R.id.product_name);
            TextView productArticleNumber = (TextView) popupView.findViewById(R.id.product_detail_article_number);

            TextView productWidth = (TextView) popupView.findViewById(R.id.product_measurement_width);
            TextView productHeight = (TextView) popupView.findViewById(R.id.product_measurement_height);
            TextView productLength = (TextView) popupView.findViewById(R.id.product_measurement_length);
            TextView productDiameter = (TextView) popupView.findViewById(R.id.product_measurement_diameter);
            TextView productWeight = (TextView) popupView.findViewById(R.id.product_measurement_weight);
            TextView productQuantity = (TextView) popupView.findViewById(R.id.product_measurement_quan);

            String productTypeString = UiUtil2.capitalizeFirstLetter(commChild.getProductTypeName());
            // The type cell is made visible only when there is text; otherwise it keeps the
            // visibility the row layout gives it.
            if (!TextUtils.isEmpty(productTypeString)) {
                productType.setText(productTypeString);
                productType.setVisibility(View.VISIBLE);
            }
            productName.setText(commChild.getProductName());
            productArticleNumber.setText(UiUtil2.getFormattedArticle(commChild.getItemNo()));

            List<RetailItemCommPackageMeasure> measureList = null;
            RetailItemCommPackageMeasureList item = commChild.getRetailItemCommPackageMeasureList();

            if (item != null) {
                measureList = item.getRetailItemCommPackageMeasure();
            }

            // A dash stays in any cell whose type has no measure for this item; a measure with
            // consumer-pack number 1 replaces it, while a higher number is appended below it.
            String width = "-";
            String height = "-";
            String length = "-";
            String diameter = "-";
            String weight = "-";

            if (!mShowWidth) {
                productWidth.setVisibility(View.GONE);
            }

            if (!mShowDiameter) {
                productDiameter.setVisibility(View.GONE);
            }

            if (!mShowHeight) {
                productHeight.setVisibility(View.GONE);
            }

            if (!mShowLength) {
                productLength.setVisibility(View.GONE);
            }

            if (!mShowWeight) {
                productWeight.setVisibility(View.GONE);
            }

            int qty = commChild.getQuantity();
            // The base quantity is the item quantity times its package count, e.g. 2 and "3" give
            // "6"; an empty package count gives 0, and text that is not an integer makes
            // Integer.parseInt throw NumberFormatException.
            String quantity = String.valueOf(qty * (TextUtils.isEmpty(commChild.getItemNumberOfPackages()) ? 0 : Integer.parseInt(commChild.getItemNumberOfPackages())));


            if (measureList != null) {

                for (RetailItemCommPackageMeasure measure : measureList) {
                    if (measure != null && !TextUtils.isEmpty(measure.getPackageMeasureType())) {

                        // A measure without a consumer-pack number counts as pack 1; a non-integer
                        // value throws NumberFormatException.
                        int consumerNumber = 1;

                        if (!TextUtils.isEmpty(measure.getConsumerPackNumber()))
                            consumerNumber = Integer.parseInt(measure.getConsumerPackNumber());

                        // WEIGHT and WEIGHT_GROSS share the weight cell; a measure of any other
                        // type fills no cell but still reaches the quantity check below.
                        if ("HEIGHT".equalsIgnoreCase(measure.getPackageMeasureType())) {
                            height = formatMeasurementString(consumerNumber, height, measure);
                        } else if ("LENGTH".equalsIgnoreCase(measure.getPackageMeasureType())) {
                            length = formatMeasurementString(consumerNumber, length, measure);
                        } else if ("DIAMETER".equalsIgnoreCase(measure.getPackageMeasureType())) {
                            diameter = formatMeasurementString(consumerNumber, diameter, measure);
                        } else if ("WEIGHT".equalsIgnoreCase(measure.getPackageMeasureType())
                                || "WEIGHT_GROSS".equalsIgnoreCase(measure.getPackageMeasureType())) {
                            weight = formatMeasurementString(consumerNumber, weight, measure);
                        } else if ("WIDTH".equalsIgnoreCase(measure.getPackageMeasureType())) {
                            width = formatMeasurementString(consumerNumber, width, measure);
                        }
                        // When the consumer-pack number changes, the quantity becomes one line per
                        // pack group, each showing the item quantity. Example: quantity 2,
                        // packages "3", and measures for pack 1 then pack 2 give "6" after pack 1,
                        // then "2", and then "2\n2" once pack 2 appears.
                        if (mPrevConsumerNumber != consumerNumber) {
                            if (mPrevConsumerNumber == 1) {
                                quantity = "" + commChild.getQuantity();
                            }
                            quantity = quantity + "\n";
                            quantity = quantity + String.valueOf(commChild.getQuantity());
                            mPrevConsumerNumber = consumerNumber;
                        }
                    }
                }
            }

            productWidth.setText(width);
            productHeight.setText(height);
            productLength.setText(length);
            productQuantity.setText(quantity);
            productDiameter.setText(diameter);
            productWeight.setText(weight);

            // Reset counter to default for next row
            mPrevConsumerNumber = 1;

            mPackageTable.addView(popupView);
        }
    }

    /**
     * Builds a cell text from one measure. Pack number 1 starts fresh and drops
     * startCombinerString, while a higher number keeps it and adds a line break first, e.g. "-"
     * with pack 2 and "10 cm" gives "-\n10 cm". Zero or a negative number keeps the old text with
     * no break, and a null measure gives an empty string.
     */
    private String formatMeasurementString(int consumerNumber, @NonNull String startCombinerString, @Nullable RetailItemCommPackageMeasure measure) {
        if (measure == null) {
            return "";
        }
        final String startChar = "\n(";
        final String endChar = ")";

        StringBuilder sb = new StringBuilder(consumerNumber == 1 ? "" : startCombinerString);

        if (consumerNumber > 1) {
            sb.append("\n");
        }

        if (mMetric) {
            sb.append(measure.getPackageMeasureTextMetric());
        } else {
            // Imperial mode writes the imperial text, then the metric text on its own line in
            // brackets, e.g. "4 in\n(10 cm)".
            sb.append(measure.getPackageMeasureTextImperial())
                    .append(startChar)
                    .append(measure.getPackageMeasureTextMetric())
                    .append(endChar);
        }

        return sb.toString();
    }

    /**
     * Sets the column flags rather than returning a count: a flag turns true once any item has a
     * non-null measure of that type. Null lists, null measures and empty types are skipped, and no
     * flag is ever set back to false.
     */
    private void getColumnCount(@NonNull List<RetailItemCommChild> commChild) {

        for (RetailItemCommChild itemCommChild : commChild) {
            if (itemCommChild.getRetailItemCommPackageMeasureList() != null) {
                List<RetailItemCommPackageMeasure> measureList = itemCommChild.getRetailItemCommPackageMeasureList().getRetailItemCommPackageMeasure();

                if (measureList != null) {
                    for (RetailItemCommPackageMeasure pkgMeasure : measureList) {
                        if (pkgMeasure != null && !TextUtils.isEmpty(pkgMeasure.getPackageMeasureType())) {
                            if ("HEIGHT".equalsIgnoreCase(pkgMeasure.getPackageMeasureType()) && !mShowHeight) {
                                mShowHeight = true;
                            } else if ("WIDTH".equalsIgnoreCase(pkgMeasure.getPackageMeasureType()) && !mShowWidth) {
                                mShowWidth = true;
                            } else if ("LENGTH".equalsIgnoreCase(pkgMeasure.getPackageMeasureType()) && !mShowLength) {
                                mShowLength = true;
                            } else if ("DIAMETER".equalsIgnoreCase(pkgMeasure.getPackageMeasureType())
                                    && !mShowDiameter) {
                                mShowDiameter = true;
                            } else if ("WEIGHT".equalsIgnoreCase(pkgMeasure.getPackageMeasureType())
                                    || "WEIGHT_GROSS".equalsIgnoreCase(pkgMeasure.getPackageMeasureType())
                                    && !mShowWeight) {
                                mShowWeight = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
