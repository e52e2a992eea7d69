/*
 * Lists the child packages of a product, one row per package, sorted by ArticleNumberComparator
 * when the adapter is built. Each row shows the name, product type, formatted article number,
 * package measures and total quantity, and reuses its views through PackageInfoHolder. Each
 * measure is printed as a bold label followed by its value. The value is metric only, or imperial
 * with metric in parentheses, depending on the app's metric setting. Measures are grouped by
 * consumer pack number with a blank line between groups, and mPrevConsumerNumber carries the group
 * number from one measure to the next while a row is built.
 */
package com.selravik.kompis.products;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasure;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.ArticleNumberComparator;

import java.util.Collections;
import java.util.List;

public class PackageListAdapter extends BaseAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<RetailItemCommChild> mList;
    private final boolean mMetric;
    /**
     * Consumer pack number of the last printed measure in the row being built. It is reset to 1 at
     * the end of getView so that every row starts from the first group.
     */
    private int mPrevConsumerNumber = 1;

    public PackageListAdapter(Context context, List<RetailItemCommChild> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        // Sorts the caller's list in place, so the caller sees the new order as well.
        Collections.sort(mList, new ArticleNumberComparator());
        // Read once here, so a later change of the metric setting does not reach this adapter.
        mMetric = AppConfigManager.getInstance().isMetric();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RetailItemCommChild getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageInfoHolder holder;
        // A new row inflates the layout and caches its text views in a holder stored as the view's
        // tag. A recycled row reads that holder back.
        if (convertView == null) {
            holder = new PackageInfoHolder();
            convertView = mInflater.inflate(R.layout.package_item, parent, false);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.productType = (TextView) convertView.findViewById(R.id.product_type);
            holder.productArticleNr = (TextView) convertView.findViewById(R.id.product_detail_article_number);
            holder.productMeasurement = (TextView) convertView.findViewById(R.id.product_measurement);
            holder.productPackageCount = (TextView) convertView.findViewById(R.id.package_count);
            convertView.setTag(holder);
        } else {
            holder = (PackageInfoHolder) convertView.getTag();
        }
        holder.productName.setText(getItem(position).getProductName());

        String productTypeName = capitalize(getItem(position).getProductTypeName());
        // Views are recycled, so a row with an empty value hides the field instead of keeping the
        // text of the row whose view it reused.
        if (!TextUtils.isEmpty(productTypeName)) {
            holder.productType.setText(productTypeName);
            holder.productType.setVisibility(View.VISIBLE);
        } else {
            holder.productType.setVisibility(View.GONE);
        }

        String articleNumber = UiUtil2.getFormattedArticle(getItem(position).getItemNo());
        if (!TextUtils.isEmpty(articleNumber)) {
            holder.productArticleNr.setText(articleNumber);
            holder.productArticleNr.setVisibility(View.VISIBLE);
        } else {
            holder.productArticleNr.setVisibility(View.GONE);
        }

        // Stays null when either the measure list wrapper or its inner list is missing, which
        // leads to an empty measurement text below.
        List<RetailItemCommPackageMeasure> measureList = null;
        if (getItem(position).getRetailItemCommPackageMeasureList() != null && getItem(position).getRetailItemCommPackageMeasureList().getRetailItemCommPackageMeasure() != null) {
            measureList = getItem(position).getRetailItemCommPackageMeasureList().getRetailItemCommPackageMeasure();
        }
        if (measureList != null && !measureList.isEmpty()) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

            for (RetailItemCommPackageMeasure packageMeasure : measureList) {
                // Measures that are null or have no type are skipped without output. Any other
                // type appends a newline, but only the six listed types also append text, so an
                // unlisted type yields an empty line.
                if (packageMeasure != null && packageMeasure.getPackageMeasureType() != null && !packageMeasure.getPackageMeasureType().isEmpty()) {
                    final String measureType = packageMeasure.getPackageMeasureType();

                    if ("HEIGHT".equalsIgnoreCase(measureType) || "LENGTH".equalsIgnoreCase(measureType) || "DIAMETER".equalsIgnoreCase(measureType) || "WEIGHT".equalsIgnoreCase(measureType) || "WEIGHT_GROSS".equalsIgnoreCase(measureType) || "WIDTH".equalsIgnoreCase(measureType)) {
                        int mConsumerNumber;
                        // An empty consumer pack number counts as 1. A non-empty one must be a
                        // decimal integer, since Integer.parseInt throws otherwise.
                        if (!TextUtils.isEmpty(packageMeasure.getConsumerPackNumber())) {
                            mConsumerNumber = Integer.parseInt(packageMeasure.getConsumerPackNumber());
                        } else {
                            mConsumerNumber = 1;
                        }
                        // A change of pack number adds a newline before this measure, and together
                        // with the newline after the previous measure this leaves a blank line.
                        // Example: measures in packs 1, 1 and 2 give two lines, a blank line, then
                        // the third line.
                        if (mPrevConsumerNumber != mConsumerNumber) {
                            stringBuilder.append("\n");
                            mPrevConsumerNumber = mConsumerNumber;
                        }
                        String dataString = UiUtil2.getLocalizeString(mContext, measureType) + ": ";
                        // end is the length of the label plus the colon and space, which is the
                        // part made bold below. In imperial mode the value reads as the imperial
                        // text followed by the metric text in parentheses, such as Width: 12 in
                        // (30 cm).
                        final int end = dataString.length();
                        dataString += (mMetric ? packageMeasure.getPackageMeasureTextMetric() : packageMeasure.getPackageMeasureTextImperial() + " (" + packageMeasure.getPackageMeasureTextMetric() + ")") + "";
                        final SpannableString temp = new SpannableString(dataString);
                        temp.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(temp);
                    }
                    stringBuilder.append("\n");
                }
            }
            holder.productMeasurement.setText(stringBuilder);
        } else {
            // Cleared so that a recycled row does not keep the previous row's measures.
            holder.productMeasurement.setText("");
        }
        // Shows the quantity multiplied by the number of packages, where an empty package count
        // counts as 0. Example: quantity 2 and packages "3" give 6.
        holder.productPackageCount.setText(UiUtil2.fromHtml("<b>" + mContext.getString(R.string.quantity) + "</b>: " + (getItem(position).getQuantity() * (TextUtils.isEmpty(getItem(position).getItemNumberOfPackages()) ? 0 : Integer.parseInt(getItem(position).getItemNumberOfPackages())))));
        mPrevConsumerNumber = 1;
        return convertView;
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged, so "sofa bed" becomes
     * "Sofa bed".
     */
    private String capitalize(String line) {
        // A null or empty input is returned unchanged.
        return line != null && !line.isEmpty() ? Character.toUpperCase(line.charAt(0)) + line.substring(1) : line;
    }

    /**
     * Cached text views of one row, stored as the row view's tag.
     */
    private static class PackageInfoHolder {
        public TextView productName;
        public TextView productType;
        public TextView productArticleNr;
        public TextView productMeasurement;

        public TextView productPackageCount;
    }
}
