/*
 * Adapts a list of offer models to rows showing a title and an expiry line. Each bind first passes
 * the item through LBMOffers.validateOffer and takes the texts from the model it returns, then
 * styles the expiry line by the item's status code. For status 3 the line becomes a countdown;
 * once it reads "0:00" the offer is removed and a CouponNotificationEvent is posted on the
 * application's Otto bus. Every bind also reports an offer view to LBMTagService.
 */
package com.selravik.kompis.lbm.views;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.events.CouponNotificationEvent;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.squareup.otto.Bus;

import java.util.List;

/**
 * Custom adaptor created for lbm listing which displays AD/Coupons
 */
public class CouponAdaptor extends ArrayAdapter {
    /**
     * Application-wide bus, so the expiry event reaches subscribers registered on that same
     * instance.
     */
    public final Bus mBus = IkeaApplication.mBus;
    private final Activity context;
    /**
     * The same reference given to the superclass; getCount and getItem read it directly.
     */
    private List<LBMOfferModel> list;

    /**
     * intisalize listView
     *
     * @param context  refers to the context of the calling screen
     * @param arrayLog refers to the collection of the displayed item
     */

    public CouponAdaptor(Activity context, List<LBMOfferModel> arrayLog) {
        super(context, 0, arrayLog);
        this.context = context;
        list = arrayLog;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LBMOfferModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder tag, so findViewById runs only when a row
        // is first inflated.
        View view = convertView;
        if (view == null) {
            view = context.getLayoutInflater().inflate(R.layout.coupon_holder, null);

            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(R.id.coupon_title);
            viewHolder.mExpiry = (TextView) view.findViewById(R.id.coupon_expiry);

            view.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        LBMOfferModel lbmOfferModel = LBMOffers.i(context).validateOffer(getItem(position));
        holder.mTitle.setText(lbmOfferModel.getOfferTitle());
        holder.mExpiry.setText(lbmOfferModel.getExpiryMessage());
        // Status checks use the list item itself, while the displayed texts come from the
        // validated copy.
        if (getItem(position).getOfferStatus() == 3) {
            long expDate = lbmOfferModel.getRedeemTime();
            holder.mExpiry.setSelected(true);
            String expTime = DeviceUtils.getCountdownTime(expDate);
            holder.mExpiry.setText(Html.fromHtml(context.getString(R.string.time_left_to_scan, expTime)));
            // The check expDate > 0 keeps an offer whose redeem time was never set from being
            // removed just because its countdown string reads "0:00".
            if (expTime.equalsIgnoreCase("0:00") && expDate > 0) {
                LBMOffers.i(context).removeRedeemOffer(getItem(position));
                mBus.post(new CouponNotificationEvent());
            }
        } else if (getItem(position).getOfferStatus() == 2) {
            // Enabled and selected are set in every branch because a recycled row may carry the
            // state of another offer.
            holder.mExpiry.setEnabled(false);
            holder.mExpiry.setSelected(false);
        } else {
            holder.mExpiry.setEnabled(true);
            holder.mExpiry.setSelected(false);
        }
        // Runs on every bind, including rebinds while scrolling; a non-numeric offer id throws
        // NumberFormatException, which is caught and logged so the row is still returned.
        try {
            LBMTagService.i(context).offerViewTracker(Integer.parseInt(getItem(position).getOfferId()), "", "");
        } catch (Exception e) {
            e.printStackTrace();
            L.E("exception while track Offer view ", e.getMessage());
        }
        return view;
    }


    public static class ViewHolder {

        public TextView mExpiry;
        protected TextView mTitle;
    }
}
