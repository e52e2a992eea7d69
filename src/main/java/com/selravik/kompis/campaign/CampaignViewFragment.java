/*
 * Shows one campaign. setCampaign copies the campaign's image URL, headlines, body-text headline
 * and campaign-level links into fields, and onCreateView reads those fields to fill the layout, so
 * setCampaign (or the restore in onCreate) has to run before the view is created. On every
 * onResume the detail text is rebuilt from the campaign's body texts as HTML, with numbered
 * placeholders replaced by anchor tags, and each anchor is turned into a clickable span. Inline
 * links and the row of campaign-level link items take the same path: UsageTracker records an exit
 * event, a tracking id is appended to the URL, and the URL opens in a Chrome custom tab. The
 * campaign is saved to and restored from the instance-state bundle as a Serializable.
 */
package com.selravik.kompis.campaign;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.campaign.model.BodyText;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.model.Link;
import com.selravik.kompis.base.model.stores.Paragraph;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.List;

import timber.log.Timber;

/**
 * Fragment to display a campaign
 */
public class CampaignViewFragment extends ContentFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the campaign and onCreate looks it up
     * again.
     */
    private static final String CAMPAIGN_DATA = "CAMPAIGN_DATA";

    /**
     * Source for every derived field below and the campaign passed to each tracking call; set by
     * setCampaign or restored in onCreate.
     */
    private Campaign mCampaign = null;

    /**
     * Set by setCampaign to the headline of the last body text that has at least one paragraph,
     * and rendered as HTML in the title view.
     */
    private String mTitle = "";
    /**
     * setCampaign only clears this; onResume rebuilds it from the campaign each time.
     */
    private String mDetails = "";
    private String mMainTitle = "";

    private TextView mDetailView;
    private String mImageUrl;
    private LinearLayout mLinkLayout = null;
    /**
     * Parallel arrays of campaign-level link names and URLs that share an index. They stay null
     * when the campaign has no link list, and onCreateView then adds no link rows.
     */
    private String[] mLinkTitle = null;
    private String[] mLinkUrl = null;

    /**
     * initLinkView tags each link row with its array index, so this one listener serves every row.
     */
    private final View.OnClickListener mOnLinkClickListener = v -> {
        int pos = (int) v.getTag();
        openLink(pos);
    };

    private void openLink(int pos) {
        // The raw URL is tracked before the tracking id is appended, so the exit event records the
        // link exactly as the campaign defines it.
        UsageTracker.i().trackExitAppForCampaign(mLinkUrl[pos], mCampaign);
        String url = UsageTracker.i().appendTrackingIdToLinkToCampaignLink(mLinkUrl[pos]);
        ChromeCustomTabsHelper.openUrl(getActivity(), url);
    }


    /**
     * Generates the paragraph text for the campaign details section
     */
    private String getCampaignParagraph() {
        StringBuilder html = new StringBuilder();
        if (mCampaign.getBodyTextList() == null) {
            Timber.e("Error creating paragraph");
            return "";
        }
        String paragraph = "";
        // Each body text is wrapped paragraph by paragraph in <p> tags and handled on its own. A
        // body text with no paragraph list is logged and skipped, so it contributes nothing.
        for (BodyText bodyText : mCampaign.getBodyTextList().getBodyText()) {
            if (bodyText.getParagraphList() == null || bodyText.getParagraphList().getParagraph() == null) {
                Timber.e("Error creating paragraph using BodyText: %s", bodyText);
                continue;
            }

            // loop over paragraphs
            StringBuilder bodyHtml = new StringBuilder();
            for (Paragraph pg : bodyText.getParagraphList().getParagraph()) {
                bodyHtml.append("<p>").append(pg.getParagraphText()).append("</p>");
            }

            // text might contain placeholders for links
            paragraph = bodyHtml.toString();
            // Link numbering starts at 1, so {0} can never receive a link; it is removed rather
            // than left as literal text.
            paragraph = paragraph.replace("{0}", "");

            // add links
            if (bodyText.getLinkList() == null || bodyText.getLinkList().getLink() == null || bodyText
                    .getLinkList().getLink().isEmpty()) {
                html.append(paragraph);
                continue;
            }

            // replace placeholders with links
            int matchNbr = 1;
            for (Link l : bodyText.getLinkList().getLink()) {
                if (paragraph.contains("{" + matchNbr + "}") && l.getLinkName() != null && l.getLinkUrl() != null) {
                    paragraph = paragraph.replace("{" + matchNbr + "}", "<a  href=\"" + l
                            .getLinkUrl() + "\" style=\"text-decoration: none\">" + l.getLinkName() + "</a>");
                }
                matchNbr++;
            }
            html.append(paragraph);

        }
        // Returns the text of all body texts that had paragraphs.
        return html.toString();
    }

    /**
     * Expects a non-null campaign and only fills fields; the views are built later from them in
     * onCreateView. Campaign-level links are copied index for index into mLinkTitle and mLinkUrl.
     */
    public void setCampaign(Campaign campaign) {
        mCampaign = campaign;
        mImageUrl = campaign.getImageUrl();
        mMainTitle = mCampaign.getMainHeadline();
        mDetails = "";

        // These are the campaign-level links, not the per-body-text ones.
        if (mCampaign.getLinkList() != null && mCampaign.getLinkList().getLink() != null) {
            List<Link> links = mCampaign.getLinkList().getLink();
            mLinkTitle = new String[links.size()];
            mLinkUrl = new String[links.size()];

            for (int child = 0; child < links.size(); ++child) {
                mLinkTitle[child] = links.get(child).getLinkName();
                mLinkUrl[child] = links.get(child).getLinkUrl();
            }
        }

        // The inner loop rewrites mTitle once per paragraph, so mTitle ends as the headline of the
        // last body text that has a paragraph. If the body-text list or a paragraph list is
        // missing, the exception is logged and mTitle keeps whatever value was set before it.
        try {
            int count = mCampaign.getBodyTextList().getBodyText().size();

            for (int i = 0; i < count; i++) {
                int paraCount = mCampaign.getBodyTextList().getBodyText().get(i).getParagraphList()
                        .getParagraph().size();

                for (int j = 0; j < paraCount; j++) {
                    mTitle = mCampaign.getBodyTextList().getBodyText().get(i).getBodyTextHeadline();
                }

            }
        } catch (Exception e) {
            Timber.e(e, "Setting campaign data failed");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rerunning setCampaign after a restore rebuilds the title, image URL and link arrays,
        // because only the campaign itself is saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMPAIGN_DATA)) {
            mCampaign = (Campaign) savedInstanceState.getSerializable(CAMPAIGN_DATA);
            setCampaign(mCampaign);
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CAMPAIGN_DATA, mCampaign);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.campaign_view_fragment_layout, container, false);

        ImageView imageView = view.findViewById(R.id.campaign_icon);
        TextView hiddenTitle = view.findViewById(R.id.campaign_hidden_title);
        mLinkLayout = view.findViewById(R.id.compaign_link_layout);
        // Stays hidden unless initLinkView runs, which needs at least one campaign-level link.
        mLinkLayout.setVisibility(View.GONE);

        Timber.i("Width: %d, Height: %d", imageView.getLayoutParams().width,
                imageView.getLayoutParams().height);
        // On phones the image height is set to the full screen width; tablets keep the height from
        // the layout.
        if (!UiUtil2.isTablet(getActivity())) {
            imageView.getLayoutParams().height = (int) UiUtil2.getScreenWidth(getActivity());
            imageView.requestLayout();
        }

        ImageLoader.loadImageAsync(getActivity(), imageView, mImageUrl);

        TextView titleView = view.findViewById(R.id.campaign_title);
        titleView.setText(UiUtil2.fromHtml(mTitle));

        TextView headerView = view.findViewById(R.id.campaign_header);
        headerView.setText(UiUtil2.fromHtml(mMainTitle));
        // The main headline is filled in but the view is kept hidden.
        headerView.setVisibility(View.GONE);

        mDetailView = view.findViewById(R.id.campaign_details);
        mDetailView.setClickable(true);
        // The movement method is needed so that taps on the spans set in onResume reach their
        // ClickableSpans.
        mDetailView.setMovementMethod(LinkMovementMethod.getInstance());

        UiUtil2.setHiddenTitle(getActivity(), hiddenTitle, mCampaign);

        if ((mLinkTitle != null) && (mLinkTitle.length > 0)) {
            initLinkView();
        }

        // Set toolbar back button
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The host must be an AppCompatActivity. The toolbar becomes its action bar, and the
        // navigation icon triggers the activity's back handling.
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());

        return view;
    }

    @Override
    protected CharSequence getTitle() {
        // The same string resource is used for every campaign, whatever its headline.
        return getActivity().getResources().getString(R.string.offers_events);
    }

    /**
     * Puts a ClickableSpan over the same range, with the same flags, as the given URLSpan, then
     * removes the URLSpan. That leaves a single clickable span there, so a tap goes through
     * tracking and the custom tab. The URL is trimmed before both uses.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UsageTracker.i().trackExitAppForCampaign(span.getURL().trim(), mCampaign);
                String url = UsageTracker.i().appendTrackingIdToLinkToCampaignLink(span.getURL().trim());
                ChromeCustomTabsHelper.openUrl(getActivity(), url);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = UiUtil2.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        int length = sequence.length();

        // Every URLSpan across the whole parsed text is swapped in place before the text is set.
        URLSpan[] urls = strBuilder.getSpans(0, length, URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // only track if this is a back action
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewCampaignDetails(mCampaign, false);
        }
        // Rebuilding on each resume means the detail view is refilled each time the fragment
        // returns to the foreground.
        mDetails = getCampaignParagraph();

        Spannable span = Spannable.Factory.getInstance().newSpannable(mDetails);
        span = UiUtil2.removeUnderlines(span);

        setTextViewHTML(mDetailView, span.toString());
    }

    private void initLinkView() {
        mLinkLayout.setVisibility(View.VISIBLE);

        // Adds one row per campaign-level link into the layout found by the current onCreateView.
        // Each row's tag is its index into mLinkUrl, which mOnLinkClickListener reads back.
        for (int i = 0; i < mLinkTitle.length; i++) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.campaign_link_item, mLinkLayout, false);
            TextView textView = layout.findViewById(R.id.title);
            textView.setText(mLinkTitle[i]);
            layout.setOnClickListener(mOnLinkClickListener);
            layout.setClickable(true);
            layout.setTag(i);
            mLinkLayout.addView(layout);
        }
    }
}
