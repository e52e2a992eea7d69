/*
 * ListView adapter for a searchable country list. It keeps the full list and a filtered list;
 * count, items and rows all read the filtered one. CountryFilter builds a case-insensitive
 * substring match, records the search text and publishes the result, which swaps the filtered list
 * and redraws. Each row highlights using the current search text, marks the configured country as
 * selected, optionally shows a language-support line, and hides its divider on the last row.
 * setCountryList clears any active filter.
 */
package com.selravik.kompis.storepicker;

import android.content.Context;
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

import androidx.annotation.NonNull;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.util.CountryUtil;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UnknownFormatConversionException;

import timber.log.Timber;

public class CountryListAdapter extends BaseAdapter implements Filterable {

    /**
     * The unfiltered source the filter always searches.
     */
    private List<Country> mCountryList;
    /**
     * Starts as the same list instance as mCountryList and is replaced by the filter's result.
     */
    private List<Country> mFilteredCountryList;

    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Null until setCountryList or the filter first runs, and shared between the filter and
     * getView.
     */
    private String mSearchText;
    private CountryFilter mCountryFilter;

    public CountryListAdapter(@NonNull final Context context, @NonNull List<Country> countryList) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCountryList = countryList;
        mFilteredCountryList = countryList;
    }

    /**
     * @param countryList list to display, always resets to the unfiltered list
     */
    public void setCountryList(@NonNull List<Country> countryList) {
        mCountryList = countryList;
        mFilteredCountryList = countryList;
        mSearchText = "";
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Guards against a null published result by reporting zero rows.
        return (mFilteredCountryList != null) ? mFilteredCountryList.size() : 0;
    }

    @Override
    public Country getItem(int payload) {
        // Positions index the filtered list, not the full one.
        return mFilteredCountryList.get(payload);
    }

    @Override
    public long getItemId(int payload) {
        // The id is just the position, so an item's id changes whenever the filter changes.
        return payload;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row is inflated once and its views are cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.country_item, parent, false);
            viewHolder.countryName = convertView.findViewById(R.id.country_name);
            viewHolder.countryLangInfo = convertView.findViewById(R.id.country_lang_info);
            viewHolder.greyLine = convertView.findViewById(R.id.grey_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bind data to the holder and view
        String fullCountryName = getItem(position).getCountryName();
        SpannableString spannableString = UiUtil2.getHighlightedString(mContext, mSearchText, fullCountryName);
        viewHolder.countryName.setText(spannableString);

        // For rtl language, format bracket at the end of country name
        // Concat spannableString with unicode for rtl
        if (LocaleUtil.isLanguageRTLSupported() && fullCountryName.endsWith(")")) {
            // Appends U+200E LEFT-TO-RIGHT MARK and replaces the text set above. It applies only
            // when the name ends with ")", e.g. "Korea (South)".
            spannableString = new SpannableString(TextUtils.concat(spannableString, "\u200E"));
            viewHolder.countryName.setText(spannableString);
        }

        if (AppConfigManager.getInstance().getCountryName() != null
                && AppConfigManager.getInstance().getCountryName().equalsIgnoreCase(fullCountryName)) {
            viewHolder.countryName.setSelected(true);
        } else {
            viewHolder.countryName.setSelected(false);
        }

        if (CountryUtil.isSelectedLanguageSupported(getItem(position))) {
            String selectedLanguageName = AppConfigManager.getInstance().getLanguageName();
            String languageSupported = "";
            try {
                languageSupported = mContext.getString(R.string.full_langauge_support, selectedLanguageName);
            } catch (UnknownFormatConversionException e) {
                Timber.e(e);
            }

            SpannableString ss = new SpannableString(languageSupported);
            int startSpan = languageSupported.indexOf(selectedLanguageName);
            // The language name may be missing, e.g. when the text could not be formatted
            if (startSpan >= 0) {
                // Colors only the first occurrence of the language name.
                ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),
                        startSpan, startSpan + selectedLanguageName.length(), 0);
            }
            viewHolder.countryLangInfo.setText(ss);
            viewHolder.countryLangInfo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countryLangInfo.setVisibility(View.GONE);
        }

        // The last row's divider becomes INVISIBLE, keeping its space. With 5 rows, position 4
        // hides it and positions 0 to 3 show it.
        viewHolder.greyLine.setVisibility(position == getCount() - 1
                ? View.INVISIBLE
                : View.VISIBLE);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so every caller shares one filter.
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
                List<Country> tempList = new ArrayList<>();

                // keep countries whose name contains the search text
                for (Country s : mCountryList) {
                    if (!TextUtils.isEmpty(s.getCountryName()) &&
                            s.getCountryName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase(Locale.getDefault()))) {
                        tempList.add(s);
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
            // Runs on the UI thread. The cast holds because performFiltering always stores a
            // List<Country> in values.
            mFilteredCountryList = (List<Country>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Row view cache stored as each convertView's tag.
     */
    private static class ViewHolder {
        public TextView countryName;
        public View greyLine;
        public TextView countryLangInfo;
    }
}
