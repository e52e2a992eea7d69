/*
 * Shows one location-based promotion, looked up through LBMPromotion by the id passed in the
 * arguments. onCreateView fills the image, title, description, a multi-line validity text and a
 * list of clickable links. The links are built from the promotion's extendedData JSON: parseLink
 * reads them, getLinks turns them into HTML, and the result is shown in blue without underlines.
 * If no promotion was found, the view shows a toast and pops the activity's back stack instead.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.lbm.models.LBMPromotionModel;
import com.selravik.kompis.lbm.service.LBMPromotion;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionViewFragment extends SecondLevelContentFragment {

    private static final String PROMOTION_ID = "PROMOTION_ID";
    private String mPromotionId;
    private LBMPromotionModel mLBMPromotionModel = null;
    private Locale mAppLocale;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(PROMOTION_ID)) {
            mPromotionId = bundle.getString(PROMOTION_ID);
            mLBMPromotionModel = LBMPromotion.i(activity).getPromotionById(mPromotionId);

        }
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getString(R.string.lbm_offers_events);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mParent is set by the superclass, and the action bar is shown explicitly for this page.
        mParent.getSupportActionBar().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promotion_view_fragment_layout, container, false);
        mAppLocale = DeviceUtils.getAppsLocale(getActivity());
        ImageView imageView = (ImageView) view.findViewById(R.id.promotion_icon);
        TextView hiddenTitle = (TextView) view.findViewById(R.id.promotion_hidden_title);
        TextView promotion_desc = (TextView) view.findViewById(R.id.promotion_description);
        TextView promotion_validity = (TextView) view.findViewById(R.id.promotion_validity);
        TextView promotion_link = (TextView) view.findViewById(R.id.promotion_link);
        TextView promotion_create_date = (TextView) view
                .findViewById(R.id.promotion_event_time);
        // On phones the image is made square by setting its height to the screen width.
        if (!UiUtil.isTablet(getActivity())) {
            imageView.getLayoutParams().height = (int) UiUtil.screenWidth(getActivity());
            imageView.requestLayout();
        }
        if (mLBMPromotionModel != null) {
            ImageLoader.loadImageAsyncWithPause(getActivity(), imageView, mLBMPromotionModel.getImageUrl());
            hiddenTitle.setText(mLBMPromotionModel.getTitle());
            promotion_desc.setText(mLBMPromotionModel.getDescription());
            promotion_create_date.setVisibility(View.GONE);
            // Line one is the date range; the day list and daily hours are each added as their own
            // line only when present.
            promotion_validity.setText(getValidityMessage() + getDayOfWeekMessage() + getDailyTimeMessage());
            promotion_link.setClickable(true);
            promotion_link.setMovementMethod(LinkMovementMethod.getInstance());
            String links = getLinks();
            // Blue is applied below as a span over the whole text, so all link labels share one
            // color.
            int labelColor = getResources().getColor(R.color.blue);
            Spannable spannedText = Spannable.Factory.getInstance()
                    .newSpannable(Html.fromHtml(links));
            Spannable processedText = UiUtil.removeUnderlines(spannedText);
            processedText.setSpan(new ForegroundColorSpan(labelColor), 0, processedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            promotion_link.setText(processedText);
        } else {
            UiUtil.showCustomToast(getString(R.string.prmotion_expried_error), getActivity());
            // Leaves the page when the promotion is missing, for example when it expired and is no
            // longer stored.
            getActivity().getSupportFragmentManager().popBackStack();
        }

        return view;
    }

    /**
     * Formats both dates as full month name, two-digit day and year in the app's locale, joined by
     * the "from" and "until" strings.
     */
    private String getValidityMessage() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MMMM dd, yyyy", mAppLocale);
        return getString(R.string.from) + " " + simpleDateFormat.format(mLBMPromotionModel.getStartDate()) + " " +
                getString(R.string.until) + " " + simpleDateFormat.format(mLBMPromotionModel.getEndDate());
    }

    private String getDailyTimeMessage() {
        // Requires both daily times to be greater than zero; if either is zero the line is omitted
        // entirely.
        return ((mLBMPromotionModel.getDailyStartTime() > 0 && mLBMPromotionModel.getDailyEndTime() > 0)
                ? "\n" + getString(R.string.from) + " " + DeviceUtils.getTimeFormat(mLBMPromotionModel.getDailyStartTime()) + " " +
                getString(R.string.to) + " " + DeviceUtils.getTimeFormat(mLBMPromotionModel.getDailyEndTime()) : "");
    }

    private String getDayOfWeekMessage() {
        String msg = "";
        // Lists days only for a partial week, so a null list, an empty list, or one with seven or
        // more entries adds nothing.
        if (mLBMPromotionModel.getDaysOfWeekAvailable() != null && !mLBMPromotionModel.getDaysOfWeekAvailable().isEmpty() &&
                mLBMPromotionModel.getDaysOfWeekAvailable().size() < 7) {
            int size = mLBMPromotionModel.getDaysOfWeekAvailable().size();
            for (int i = 0; i < size; i++) {
                // Joins day names into a phrase: with three entries whose names are A, B and C,
                // the result is "A, B and C", and a single entry is just its name.
                if (i == 0)
                    msg = DeviceUtils.getDayName(getActivity(), mLBMPromotionModel.getDaysOfWeekAvailable().get(i));
                else if (i == size - 1)
                    msg = msg + " " + getString(R.string.and) + " " + DeviceUtils.getDayName(getActivity(), mLBMPromotionModel.getDaysOfWeekAvailable().get(i));
                else {
                    msg = msg + ", " + DeviceUtils.getDayName(getActivity(), mLBMPromotionModel.getDaysOfWeekAvailable().get(i));
                }
            }
        }
        // The joined names are passed as the format argument of the only_on string.
        return TextUtils.isEmpty(msg) ? "" : "\n" + getString(R.string.only_on, msg);
    }

    /**
     * Formats the creation date as month, day and year, the literal "at", then 12-hour time with
     * an AM/PM marker.
     */
    private String getDateCreatedMessage() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "MMMM dd, yyyy 'at' hh:mm aaa", mAppLocale);
        return simpleDateFormat.format(mLBMPromotionModel.getCreatedDate());
    }


    /*
	 * Links in html doc
	 */
    private String getLinks() {
        // Each link becomes an anchor followed by two line breaks, all inside one paragraph. When
        // there are no links the result is an empty string.
        List<PromotionLink> promotionLinks = parseLink();
        StringBuilder htmlBuffer = new StringBuilder();
        if (promotionLinks != null && !promotionLinks.isEmpty()) {
            htmlBuffer.append("<p>");

            for (PromotionLink promotionLink : promotionLinks) {
                htmlBuffer.append("<a  href=\"" + promotionLink.getLink()
                        + "\" style=\"text-decoration: none\">" + promotionLink.getLabel()
                        + "</a> <br><br>");
            }
            htmlBuffer.append("</p>");
        }
        return htmlBuffer.toString();
    }

	/*
     * Parsing of links in the promotion's extendedData,
	 * returns List<PromotionLink>
	 */

    private List<PromotionLink> parseLink() {
        // Expects extendedData to be a JSON object whose "promotion" array holds objects with
        // "label" and "link"; missing keys read as empty strings. On a JSON error, the links
        // parsed before the failure remain in the list.
        List<PromotionLink> promotionLinks = new ArrayList<>();
        if (!TextUtils.isEmpty(mLBMPromotionModel.getExtendedData())) {
            try {
                JSONArray jsonArray = new JSONObject(mLBMPromotionModel.getExtendedData()).optJSONArray("promotion");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PromotionLink promotionLink = new PromotionLink();
                        JSONObject promotionObj = jsonArray.getJSONObject(i);
                        promotionLink.setLabel(promotionObj.optString("label"));
                        promotionLink.setLink(promotionObj.optString("link"));
                        promotionLinks.add(promotionLink);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return promotionLinks;
    }

    /**
     * Stores the id in the arguments so that onAttach can look up the promotion after the fragment
     * is recreated.
     */
    public static PromotionViewFragment newInstance(String promotionId) {
        PromotionViewFragment frag = new PromotionViewFragment();
        Bundle param = new Bundle();
        param.putString(PROMOTION_ID, promotionId);
        frag.setArguments(param);
        return frag;
    }

    /**
     * Holds the label and target of one link read from extendedData.
     */
    class PromotionLink {
        private String mLabel;
        private String mLink;

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String mLabel) {
            this.mLabel = mLabel;
        }

        public String getLink() {
            return mLink;
        }

        public void setLink(String mLink) {
            this.mLink = mLink;
        }

    }
}
