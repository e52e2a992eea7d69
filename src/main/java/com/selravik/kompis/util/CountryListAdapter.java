/*
 * Backs a filterable country list. The full list is kept in mCountryList, and the rows come from
 * mFilteredCountryList. CountryFilter replaces the filtered list and records the search text, and
 * getView uses that text to highlight matches in each name. Each row also shows whether the
 * country is the configured country (through selected state). When the app's selected language is
 * supported for that country, the row shows a language-support note. The divider is hidden on the
 * last row.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Country;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class CountryListAdapter extends BaseAdapter implements Filterable {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<Country> mCountryList;
    private List<Country> mFilteredCountryList;
    private CountryFilter mCountryFilter;
    private String mSearchText;

    public CountryListAdapter(Context context, @NonNull List<Country> countryList) {
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCountryList = countryList;
        // Both fields start out referring to the caller's list, with no copy. Filtering only
        // reassigns the filtered reference.
        mFilteredCountryList = mCountryList;
    }
    public void setCountryList(@NonNull List<Country> countryList) {
        mCountryList = countryList;
        mFilteredCountryList = countryList;
        // Clears the highlight text and shows the full new list. Any filter text still typed in
        // the UI is not applied again here.
        mSearchText = "";
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Guards against a null filtered list by reporting zero rows.
        return (mFilteredCountryList != null)? mFilteredCountryList.size() : 0 ;
    }

    @Override
    public Country getItem(int position) {
        return mFilteredCountryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so a country's ID changes whenever filtering shifts its
        // row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row reuses its ViewHolder from the tag. Only new rows are inflated and looked
        // up.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.country_item, parent, false);

            viewHolder.countryName = (TextView) convertView.findViewById(R.id.country_name);
            viewHolder.countryLangInfo = (TextView) convertView.findViewById(R.id.country_lang_info);
            viewHolder.greyLine = convertView.findViewById(R.id.grey_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String countryName = getItem(position).getCountryName();
        SpannableString spannableStringSearch =  UiUtil.getHighlightedString(mContext, mSearchText, countryName);
        viewHolder.countryName.setText(spannableStringSearch);

        // In RTL, append a left-to-right mark after a trailing bracket so it renders at the end.
        if (UiUtil.isLanguageRTLSupported() && countryName.endsWith(")")) {
            // Adds a left-to-right mark (U+200E) after the highlighted text, so any highlight
            // spans are kept.
            SpannableString rtlSpannableString = new SpannableString(TextUtils.concat(spannableStringSearch, "\u200e"));
            viewHolder.countryName.setText(rtlSpannableString);
        }

        // Compares against the configured country name case-insensitively. The selected state must
        // be reset in the else branch because recycled rows keep their old state.
        if (AppConfigManager.getInstance().getCountryName() != null &&
                AppConfigManager.getInstance().getCountryName().equalsIgnoreCase(countryName)) {
            viewHolder.countryName.setSelected(true);
        } else {
            viewHolder.countryName.setSelected(false);
        }

        if (CountryUtil.isSelectedLanguageSupported(getItem(position))) {
            String lang = AppConfigManager.getInstance().getLanguageName();
            String countryInfo = "";
            // If formatting throws, the note falls back to an empty string and the error is
            // logged.
            try {
                countryInfo = mContext.getString(R.string.full_langauge_support, lang);
            } catch (UnknownFormatConversionException ex) {
                Timber.e(ex);
            }
            SpannableString spannableString = new SpannableString(countryInfo);
            // Colors only the first occurrence of the language name. For example, with note
            // "English supported" and lang "English", index is 0 and the span covers 0 to 7.
            int index = countryInfo.indexOf(lang);
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), index, (index+lang.length()), 0);
            }
            viewHolder.countryLangInfo.setText(spannableString);
            viewHolder.countryLangInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countryLangInfo.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the divider's space on the last row, so every row keeps the same height.
        viewHolder.greyLine.setVisibility(position == (getCount() - 1) ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused, so every call shares the same filter instance.
        if (mCountryFilter == null) {
            mCountryFilter = new CountryFilter();
        }
        return mCountryFilter;
    }

    private class CountryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                mSearchText = constraint.toString();
                ArrayList<Country> tempList = new ArrayList<>();
                for (Country country : mCountryList) {
                    if (!TextUtils.isEmpty(country.getCountryName()) && country.getCountryName().toLowerCase(Locale.getDefault())
                            .contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                        tempList.add(country);
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
            } else {
                mSearchText = "";
                filterResults.count = mCountryList.size();
                filterResults.values = mCountryList;
            }
            return filterResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces the displayed list with the list built in
            // performFiltering.
            mFilteredCountryList = (List<Country>) results.values;
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {

        TextView countryName;
        TextView countryLangInfo;
        View greyLine;
    }

}
