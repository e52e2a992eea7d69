/*
 * Supplies the list rows for PackageInfoPopUp, one per child item, after sorting the given list in
 * place by article number. Each row shows the name, the capitalized product type, the formatted
 * article number, a multi-line measurement block with bold labels, and a bold quantity label with
 * quantity times number of packages. Views are recycled through a PackageInfoHolder kept in the
 * view's tag, so getView sets or clears every field on each call. mPrevConsumerNumber carries the
 * consumer pack number between measures within one getView call and is reset to 1 at its end.
 */
package com.selravik.product.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasure;
import com.selravik.kompis.base.products.model.RetailItemCommPackageMeasureList;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;

import java.util.Collections;
import java.util.List;

public class PackageListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;

	private final Context mContext;

	private final List<RetailItemCommChild> mList;

	/**
	 * Shared across getView calls, so correct row output depends on the reset to 1 at the end of
	 * each call.
	 */
	private int mPrevConsumerNumber = 1;

	private final boolean mMetric;

	/**
	 * Caches the row's TextViews so a recycled row skips the findViewById lookups.
	 */
	private static class PackageInfoHolder {
		public TextView productName;
		public TextView productType;
		public TextView productArticleNr;
		public TextView productMeasurement;
		public TextView productPackageCount;
	}

	public PackageListAdapter(Context context, List<RetailItemCommChild> details) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mList = details;
		// Sorts the caller's list itself, not a copy, so the caller sees the new order too.
		Collections.sort(mList, new ArticleNumberComparator());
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
		// Every position returns the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PackageInfoHolder holder;
		// A null view means there is no recycled row, so a new row is inflated and its holder is
		// stored in the tag that the else branch reads back.
		if (view == null) {
			holder = new PackageInfoHolder();
			view = mInflater.inflate(R.layout.package_item, parent, false);
			holder.productName = (TextView) view
					.findViewById(R.id.product_name);
			holder.productType = (TextView) view
					.findViewById(R.id.product_type);
			holder.productArticleNr = (TextView) view
					.findViewById(R.id.product_detail_article_number);
			holder.productMeasurement = (TextView) view
					.findViewById(R.id.product_measurement);
			holder.productPackageCount = (TextView) view
					.findViewById(R.id.package_count);
			view.setTag(holder);

		} else {
			holder = (PackageInfoHolder) view.getTag();
		}

		holder.productName.setText(getItem(position).getProductName());
		
		String type = getItem(position).getProductTypeName();
		if (type != null) {
		  type = capitalize(type);
		}
		// Recycled views keep their earlier visibility. An empty type clears and hides the type
		// view.
		if (!TextUtils.isEmpty(type)) {
		  holder.productType.setText(type);
		  holder.productType.setVisibility(View.VISIBLE);
		} else {
		  holder.productType.setText("");
		  holder.productType.setVisibility(View.GONE);
		}
		
		String articleNr = getItem(position).getItemNo();
		articleNr = UiUtil2.getFormattedArticle(articleNr);
		// Hides the article number when formatting yields an empty value, and clears text a
		// recycled row may still hold.
		if (!TextUtils.isEmpty(articleNr)) {
		  holder.productArticleNr.setText(articleNr);
		  holder.productArticleNr.setVisibility(View.VISIBLE);
		} else {
		  holder.productArticleNr.setText("");
		  holder.productArticleNr.setVisibility(View.GONE);
		}

		List<RetailItemCommPackageMeasure> packageMeasureList = null;
		RetailItemCommPackageMeasureList measuerList = getItem(position)
				.getRetailItemCommPackageMeasureList();
		if (measuerList != null) {
			packageMeasureList = measuerList.getRetailItemCommPackageMeasure();
		}

		// An absent or empty measure list hides the whole measurement block.
		if (packageMeasureList != null && !packageMeasureList.isEmpty()) {
			String measureType = null;
			int packageConsumerNumber = 0;
			SpannableStringBuilder measureText = new SpannableStringBuilder();

			for (RetailItemCommPackageMeasure packageMeasure : packageMeasureList) {

				// Measures that are null or have no type add nothing, not even a line break.
				if (packageMeasure != null
						&& packageMeasure.getPackageMeasureType() != null
						&& !packageMeasure.getPackageMeasureType().isEmpty()) {
					measureType = packageMeasure.getPackageMeasureType();

					if ("HEIGHT".equalsIgnoreCase(measureType) || "LENGTH".equalsIgnoreCase(measureType)
							|| "DIAMETER".equalsIgnoreCase(measureType) || "WEIGHT".equalsIgnoreCase(measureType)
							|| "WEIGHT_GROSS".equalsIgnoreCase(measureType) || "WIDTH".equalsIgnoreCase(measureType)) {

						// Integer.parseInt throws NumberFormatException on a non-numeric pack
						// number. An empty one counts as 1.
						if (!TextUtils.isEmpty(packageMeasure.getConsumerPackNumber())) {
							packageConsumerNumber = Integer.parseInt(packageMeasure.getConsumerPackNumber());
						} else {
							packageConsumerNumber = 1;
						}

						// A change of consumer pack adds an extra line break, which leaves a blank
						// line between the measures of different packs. Example: HEIGHT on pack 1
						// then WEIGHT on pack 2 gives "Height: …\n\nWeight: …\n".
						if (mPrevConsumerNumber != packageConsumerNumber) {
							measureText.append("\n");
							mPrevConsumerNumber = packageConsumerNumber;
						}

						// The label text comes from UiUtil2.getLocalizeString for the raw type.
						// Its length marks where the bold span ends.
						String txt = UiUtil2.getLocalizeString(mContext,
								measureType)
								+ ": ";
						int end = txt.length();

						String measureValue;
						if (mMetric) {
							measureValue = packageMeasure
									.getPackageMeasureTextMetric();
						} else {
							measureValue = packageMeasure
									.getPackageMeasureTextImperial()
									+ " ("
									+ packageMeasure
											.getPackageMeasureTextMetric() + ")";
						}
						// Label part ("Type: ") is shown in bold
						SpannableString spanString = new SpannableString(
								txt + measureValue + "");
						StyleSpan span = new StyleSpan(Typeface.BOLD);
						// SPAN_EXCLUSIVE_EXCLUSIVE keeps the bold style from spreading to text
						// appended later at either edge.
						spanString.setSpan(span, 0, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						measureText.append(spanString);

					}
					// Runs for every typed measure, including types not in the list above, so an
					// unknown type still adds an empty line.
					measureText.append("\n");
				}
			}
			holder.productMeasurement.setText(measureText);
			holder.productMeasurement.setVisibility(View.VISIBLE);
		} else {
			holder.productMeasurement.setText("");
			holder.productMeasurement.setVisibility(View.GONE);
		}
		int quantity = getItem(position).getQuantity();
		int itemNumberOfPackages = 0;
		// An empty package count leaves the factor at 0. Example: quantity 2 with "3" packages
		// shows 6, and with an empty count shows 0.
		if (!TextUtils.isEmpty(getItem(position).getItemNumberOfPackages())) {
			itemNumberOfPackages = Integer.parseInt(getItem(position)
					.getItemNumberOfPackages());
		}
		int result = quantity * itemNumberOfPackages;

		holder.productPackageCount.setText(UiUtil2.fromHtml("<b>"
				+ mContext.getString(R.string.quantity) + "</b>: " + result));

		// Resets the shared state so the next row starts from consumer pack 1.
		mPrevConsumerNumber = 1;

		return view;

	}

  /**
   * Upper-cases only the first character, so "chair table" becomes "Chair table". An empty string
   * is returned unchanged, and a null value never reaches this method from getView.
   */
  private String capitalize(String value) {
    if (value.isEmpty()) {
      return value;
    }
    return Character.toUpperCase(value.charAt(0)) + value.substring(1);
  }

}
