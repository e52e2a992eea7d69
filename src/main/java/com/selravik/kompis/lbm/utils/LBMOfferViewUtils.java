/*
 * Inflates the coupon popup layout and fills it from an offer model. getLBMOfferView binds the
 * views into fields, fixes the image to a 4:3 shape after measurement and sizes the scroll area on
 * phones. It then calls applyOfferInView, which runs the offer through LBMOffers validation and
 * sets texts, status labels and the image. The fields are shared state, so the button setters act
 * only on the view from the latest getLBMOfferView call and do nothing before the first one.
 */
package com.selravik.kompis.lbm.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.UiUtil;

public class LBMOfferViewUtils {

    private RelativeLayout mScroll;

    private ImageView mCross;

    private Button mActionBtn;

    private TextView mDescription;

    private TextView mDescription2;

    private TextView mValidity;

    private TextView mTerms;

    private TextView mEndStartDateup;

    private TextView mEndStartDatedown;

    private LBMOfferModel mLbmOfferModel;

    private ImageView mCouponImage;

    private int lastImageHeight = 0;

    private Context mContext;

    /**
     * On non-tablets the context must be an Activity, because it is cast to one to read the screen
     * height. The popup height there is the screen height minus the popup_left_margin dimension.
     */
    public View getLBMOfferView(final Context context,
            boolean isCouponPopUp, final LBMOfferModel offer) {

        mContext = context;
        mLbmOfferModel = offer;
        View view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.coupon_popup,
                        null);
        mScroll = (RelativeLayout) view.findViewById(R.id.scroll);
        mDescription = (TextView) view.findViewById(R.id.coupon_description);

        mDescription2 = (TextView) view.findViewById(R.id.coupon_subtitle);

        mValidity = (TextView) view.findViewById(R.id.coupon_validity);

        mTerms = (TextView) view.findViewById(R.id.coupon_terms);

        mEndStartDateup = (TextView) view
                .findViewById(R.id.coupon_end_date_up);
        mEndStartDatedown = (TextView) view
                .findViewById(R.id.coupon_end_date_down);

        mActionBtn = (Button) view.findViewById(R.id.coupon_popup_btn);

        mCouponImage = (ImageView) view
                .findViewById(R.id.coupon_offer_image);

        final ViewTreeObserver vto = mCouponImage
                .getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the height is set only on the first draw
                // pass; otherwise each requestLayout would run it again. Example: a measured width
                // of 400 px gives a height of 300 px.
                mCouponImage.getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                mCouponImage.getMeasuredHeight();
                final int finalWidth = mCouponImage.getMeasuredWidth();
                // Keep the image at a 4:3 aspect ratio
                mCouponImage
                        .getLayoutParams().height = (int) (finalWidth * 0.75);
                mCouponImage.requestLayout();
                return true;
            }// end of onPreDraw
        });

        mCross = (ImageView) view.findViewById(R.id.coupon_cross_btn);

        if (!UiUtil.isTablet(mContext)) {

            final Activity activity = (Activity) mContext;

            final int popupHeight = UiUtil
                    .screenHeight(activity)
                    - (int) mContext.getResources().getDimension(
                            R.dimen.popup_left_margin);

            final LinearLayout.LayoutParams layout_description = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, popupHeight);
            mScroll.setLayoutParams(layout_description);

            mScroll.invalidate();
        }
        // The close cross is hidden when the view is shown as a coupon popup, and visible
        // otherwise.
        mCross.setVisibility(isCouponPopUp ? View.GONE : View.VISIBLE);
        applyOfferInView(offer);
        return view;
    }
    private String getDailyTimeMessage(){
    	String msg = "";
    	// Both times at zero means there is no daily window, so nothing is added. When both are
    	// non-negative, a line is appended using the from and to strings, for example 540 and 1020
    	// give 9:00 AM and 5:00 PM. A negative value also yields an empty message.
    	if(mLbmOfferModel.getDailyStartTime() == 0 && mLbmOfferModel.getDailyEndTime() == 0){
    		msg =  "";
    	}else if(mLbmOfferModel.getDailyStartTime() >= 0 && mLbmOfferModel.getDailyEndTime() >= 0){
    		msg = "\n"+mContext.getString(R.string.from)+" "+ DeviceUtils.getTimeFormat(mLbmOfferModel.getDailyStartTime()) + " "+mContext.getString(R.string.to)+" " + DeviceUtils.getTimeFormat(mLbmOfferModel.getDailyEndTime());
    	}
    	return msg;
    	
    }
    private String getDayOfWeekMessage(){
    	String msg = "";
    	// Only a list of one to six days is described; seven days means every day and adds no
    	// line. Days are joined with commas and a final " and ". For example, [1, 3, 5] becomes
    	// Monday, Wednesday and Friday, which is then wrapped by the only_on string on a new line.
    	if(mLbmOfferModel.getDaysOfWeekAvailable() != null && !mLbmOfferModel.getDaysOfWeekAvailable().isEmpty() && mLbmOfferModel.getDaysOfWeekAvailable().size() < 7){
    		int size = mLbmOfferModel.getDaysOfWeekAvailable().size();
    		for(int i=0; i<size; i++){
    			if(i==0){
    				msg = DeviceUtils.getDayName(mContext, mLbmOfferModel.getDaysOfWeekAvailable().get(i));
    			}else if(i==size-1){
    				msg = msg + " and "+ DeviceUtils.getDayName(mContext, mLbmOfferModel.getDaysOfWeekAvailable().get(i));
    			}else{
    				msg = msg + ", "+ DeviceUtils.getDayName(mContext, mLbmOfferModel.getDaysOfWeekAvailable().get(i));
    			}
    		}
    	}
    	return TextUtils.isEmpty(msg) ? "" : "\n"+mContext.getString(R.string.only_on,msg);
    	
    }
    private void applyOfferInView(final LBMOfferModel offer) {

        // Texts come from the validated model, but the status checks and the image URL below read
        // the offer passed in.
        mLbmOfferModel = LBMOffers.i(mContext).validateOffer(offer);

        if (!TextUtils.isEmpty(mLbmOfferModel.getOfferTitle())) {
            mDescription.setText(mLbmOfferModel.getOfferTitle().trim());
        }

        if (!TextUtils.isEmpty(mLbmOfferModel.getOfferSubTitle())) {
            mDescription2.setText(mLbmOfferModel.getOfferSubTitle()
                    .trim());
        }

        if (!TextUtils.isEmpty(mLbmOfferModel.getTermCondition())) {
            mTerms.setText(mLbmOfferModel.getTermCondition().trim());
        }

        // Status 1: not yet valid
        if (offer.getOfferStatus() == 1) {

            // Not-yet-valid offers show the dates in the upper field and hide the lower one; every
            // other status uses the lower field.
            mEndStartDateup.setText(mLbmOfferModel.getOfferValidity()+getDayOfWeekMessage()+getDailyTimeMessage());
            mEndStartDatedown.setVisibility(View.GONE);
        }
        else {

            mEndStartDatedown.setText(mLbmOfferModel.getOfferValidity()+getDayOfWeekMessage()+getDailyTimeMessage());
            mEndStartDateup.setVisibility(View.GONE);
        }

        // Status 2: expired
        if (offer.getOfferStatus() == 2) {
            // Expired offers disable the label. Not-yet-valid offers select it, and valid offers
            // clear the selection.
            mValidity.setText(mContext.getString(R.string.has_expired));
            mValidity.setEnabled(false);
        }
        else if (offer.getOfferStatus() == 1) {
            mValidity.setText(mContext.getString(R.string.not_valid_now));
            mValidity.setSelected(true);
        }
        else {
            mValidity.setText(mContext.getString(R.string.valid_now));
            mValidity.setSelected(false);
        }

        // With no image URL, a placeholder drawable is shown centered inside; otherwise the image
        // loads asynchronously from the URL.
        if (TextUtils.isEmpty(mLbmOfferModel.getImageUrl())) {

            ImageLoader.loadImageAsync(mContext, mCouponImage,
                    R.drawable.ic_no_coupon);
            mCouponImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        else {

            ImageLoader.loadImageAsyncWithPause(mContext, mCouponImage,
                    offer.getImageUrl());
        }

    }

    public void setPrimaryBtn(String btnName) {

        if (mActionBtn != null) {
            mActionBtn.setText(btnName);
        }
    }

    public void setPrimaryBtnEnable(final boolean enable) {

        if (mActionBtn != null) {
            mActionBtn.setEnabled(enable);
        }

    }

}
