/*
 * Feeds a ViewPager with one offer page per list entry, each 95% of the width. Each page's action
 * button carries its index as a tag, and the button's label decides what a tap does. Delete
 * removes the offer, with a fade-out and a rebuild of the pages, and finishes the activity when it
 * was the last one. Redeem may first ask for confirmation, then redeems the offer through the VMob
 * SDK and opens the barcode activity. Show reopens the barcode activity with the stored text. The
 * fields mActionButton and mOfferPosition are rewritten on each tap and read later by delayed and
 * asynchronous callbacks. getItemPosition forces every page to be rebuilt whenever the list
 * changes.
 */
package com.selravik.kompis.lbm.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.content.offer.model.RedeemedOffer;

import com.selravik.kompis.R;
import com.selravik.kompis.lbm.activity.LBMBarcodeActivity;
import com.selravik.kompis.lbm.activity.LBMCouponActivity;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.utils.LBMOfferViewUtils;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.selravik.kompis.util.UiUtil;

import java.util.Date;
import java.util.List;

public class CouponPagerAdapter extends PagerAdapter {


    /**
     * Used both as a context and as the activity that is finished or that starts the barcode
     * screen for a result.
     */
    private final LBMCouponActivity mContext;
    /**
     * Same list as the caller's; refreshView removes entries from it and generateBarcode updates
     * entries in place.
     */
    private final List<LBMOfferModel> listOffer;
    /**
     * Made visible while a redeem request is pending and hidden when it succeeds, fails or is not
     * needed.
     */
    private final View mLoading;
    private final ViewPager mViewpager;
    private boolean isNotShowing = true;
    private Button mActionButton;
    /**
     * Holds the tag of the most recently tapped button; the delayed delete and the redeem dialog
     * callback read it only when they run.
     */
    private Integer mOfferPosition;
    /**
     * Set by showAnimation and cleared by instantiateItem after the first page built at
     * animatingItemPosition triggers the fade-in.
     */
    private boolean animate = false;
    private int animatingItemPosition = 0;
    private TextView mExpireMessage;
    private int scrollX;
    private int scrollY;
    /**
     * Handles the action button and the close image of every page.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                case R.id.coupon_popup_btn:
                    onActionBtnClick(v);
                    break;

                case R.id.coupon_cross_btn:
                    // Closing returns RESULT_OK with an empty intent and finishes the host
                    // activity.
                    Intent returnIntent = new Intent();
                    mContext.setResult(Activity.RESULT_OK, returnIntent);
                    mContext.finish();

                    break;
                default:
                    break;
            }
        }
    };

    public CouponPagerAdapter(LBMCouponActivity context, List<LBMOfferModel> arrayLog, View loading, ViewPager viewpager) {
        mContext = context;
        this.listOffer = arrayLog;
        mLoading = loading;
        mViewpager =  viewpager;
    }

    @Override
    public int getCount() {
        return listOffer.size();
    }

    /**
     * Compares the button label, case-insensitively, with the string resources that
     * instantiateItem or openCouponBarcode put on it.
     */
    private void onActionBtnClick(final View v) {
        mActionButton = (Button) v;
        mOfferPosition = (Integer) v.getTag();
        if (mActionButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.delete))) {
            // With a single offer left, it is removed from the store and the activity finishes at
            // once, without the fade.
            if (getCount() == 1) {
                LBMOffers.i(mContext).removeLBMOffer(listOffer.get(mOfferPosition));
                mContext.finish();
            } else {
                Animation fadeOutAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                // Finds the page through the "pos" + index tag that instantiateItem gave it.
                View baseView = mViewpager.findViewWithTag("pos" + mOfferPosition);
                baseView.startAnimation(fadeOutAnimation);
                // Removal waits for the fade-out's duration so the page disappears before the
                // pager is rebuilt; this Handler is bound to the looper of the thread handling the
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LBMOffers.i(mContext).removeLBMOffer(listOffer.get(mOfferPosition));

                            // getCount is read after the store removal but before refreshView
                            // shortens the list; the fade-in targets the same index, or the one
                            // before it when the index has reached the end.
                            if (mOfferPosition < getCount()) {
                                refreshView(mOfferPosition);
                                showAnimation(mOfferPosition);

                            } else {
                                refreshView(mOfferPosition);
                                showAnimation(mOfferPosition - 1);
                            }
                        } catch (Exception e)

                        {
                            // Any failure in the delayed removal is printed, so it does not
                            // propagate out of the posted runnable.
                            e.printStackTrace();
                        }
                    }
                }, (int) fadeOutAnimation.getDuration());

            }
        } else if (mActionButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.redeem))) {
            // A tap on Redeem does nothing when the offer's status is 3.
            if (!(listOffer.get(mOfferPosition).getOfferStatus() == 3)) {
                // When the stored flag is false or absent, a confirmation popup must be accepted
                // before redeeming.
                if (!LBMSharedPrefs.getInstance(mContext).getBool("coupon_redeem_check_state", false)) {
                    RedeemPopup mRedeemPopup = new RedeemPopup(mContext);
                    // Not cancelable, so the popup is closed through its buttons.
                    mRedeemPopup.setCancelable(false);
                    mRedeemPopup.show(new RedeemPopup.CouponPopUpClickListener() {
                        @Override
                        public void onOkBtnClick() {
                            // Redeeming needs a network connection and an initialized SDK;
                            // otherwise a toast explains why nothing happened.
                            if (UiUtil.isConnectionAvailable(mContext)) {
                                if(VMob.isInitialized())
                                generateBarcode(mOfferPosition);
                                else {
                                    UiUtil.showCustomToast(mContext.getString(R.string.redeem_character_error),mContext);
                                }

                            } else {
                                UiUtil.showNetworkToast(mContext, false);
                            }
                        }

                        @Override
                        public void onCancelBtnClick() {

                        }

                        @Override
                        public void onCheckBtnClick() {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public boolean onBackKeyPressed() {

                            return false;
                        }
                    });
                } else {
                    // Same checks as the popup's OK path, without asking for confirmation.
                    if (UiUtil.isConnectionAvailable(mContext)) {
                        if(VMob.isInitialized())
                            generateBarcode(mOfferPosition);
                        else {
                            UiUtil.showCustomToast(mContext.getString(R.string.redeem_character_error),mContext);
                        }

                    } else {
                        UiUtil.showNetworkToast(mContext, false);
                    }
                }

            }

        } else if (mActionButton.getText().toString().equalsIgnoreCase(mContext.getString(R.string.show))) {
            // Show uses the redeem text already stored on the model, so no network request is
            // made.
            mLoading.setVisibility(View.GONE);
            openCouponBarcode(mOfferPosition, listOffer.get(mOfferPosition).getRedeemText());

        }

    }

    /**
     * Relabels the button to Show so a later tap reopens the barcode instead of redeeming again,
     * then hides the pager and starts the barcode activity with the text, position and offer id;
     * the result returns to the activity under LBMBarcodeActivity.REQUEST_CODE.
     */
    private void openCouponBarcode(Integer mPosition, String redeemText) {
        mActionButton.setText(mContext.getString(R.string.show));
        mViewpager.animate().setDuration(200).alpha(0);
        mViewpager.setVisibility(View.GONE);
        Intent intent = new Intent(mContext, LBMBarcodeActivity.class);
        intent.putExtra("COUPON_REDEEM_TEXT", redeemText);
        intent.putExtra("COUPON_POSITION", mPosition);
        intent.putExtra("COUPON_ID", listOffer.get(mPosition).getOfferId());
        mContext.startActivityForResult(intent, LBMBarcodeActivity.REQUEST_CODE);
        mContext.overridePendingTransition(R.anim.slid_in, R.anim.slid_out);
    }

    /**
     * Redeems with the offer id parsed as an int plus the gift and instance ids; the callbacks
     * hide the loading view on both outcomes.
     */
    private void generateBarcode(final Integer position) {
        mLoading.setVisibility(View.VISIBLE);
        VMob.getInstance()
                .getOffersManager().redeemOffer(Integer.parseInt(listOffer.get(position).getOfferId()), listOffer.get(position).getGiftId(), listOffer.get(position).getInstanceId(), new VMob.ResultCallback<RedeemedOffer>() {
            @Override
            public void onSuccess(final RedeemedOffer data) {
                mLoading.setVisibility(View.GONE);
                String redeemText = data.getRedemptionText();
                // Accepts the text only if every character is ASCII, and empty text also passes;
                // "ABC123" passes, while text containing "é" shows the character error toast and
                // opens nothing.
                boolean isValid = redeemText.matches("\\A\\p{ASCII}*\\z");
                    if(isValid){
                // Stores the redeem text and the current time in milliseconds on the model; if
                // persisting fails, the error is printed and the barcode still opens.
                listOffer.get(position).setRedeemText(redeemText);
                listOffer.get(position).setRedeemTime(new Date().getTime());

                try {
                    LBMOffers.i(mContext).updateLBMOffer(listOffer.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                openCouponBarcode(position, data.getRedemptionText());}

                else
                {
                    UiUtil.showCustomToast( mContext.getString(R.string.redeem_character_error), mContext);
                }

            }

            @Override
            public void onFailure(VMobException exception) {
                mLoading.setVisibility(View.GONE);
                // Any SDK failure shows a single generic error toast.
                UiUtil.showCustomToast( mContext.getString(R.string.redeem_errors), mContext);

            }
        });

    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key object is compared by identity
        // with the view.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LBMOfferModel offer = listOffer.get(position);
        LBMOfferViewUtils lbmOfferViewUtils = new LBMOfferViewUtils();
        View customV = lbmOfferViewUtils.getLBMOfferView(mContext, false, offer);
        // This tag is what the delete fade-out searches for; the button's tag below is the index
        // read by onActionBtnClick.
        customV.setTag("pos" + position);

        Button mActionBtn = (Button) customV.findViewById(R.id.coupon_popup_btn);
        // Overwritten by each page that is built, so it refers to the most recently instantiated
        // page.
        mExpireMessage = (TextView) customV.findViewById(R.id.coupon_validity);

        mActionBtn.setTag(position);
        ImageView mCancelImage = (ImageView) customV.findViewById(R.id.coupon_cross_btn);
        mCancelImage.setOnClickListener(mOnClickListener);

        offer.getRedeemTime();
        // Status 1 shows a disabled Redeem, status 2 an enabled Delete, and any other status,
        // including 3, an enabled Redeem.
        if (offer.getOfferStatus() == 1) {
            lbmOfferViewUtils.setPrimaryBtn(mContext.getString(R.string.redeem));
            lbmOfferViewUtils.setPrimaryBtnEnable(false);
        } else if (offer.getOfferStatus() == 2) {
            lbmOfferViewUtils.setPrimaryBtn(mContext.getString(R.string.delete));
            lbmOfferViewUtils.setPrimaryBtnEnable(true);
            mExpireMessage.setSelected(false);
        } else {
            mExpireMessage.setSelected(false);
            lbmOfferViewUtils.setPrimaryBtn(mContext.getString(R.string.redeem));
            lbmOfferViewUtils.setPrimaryBtnEnable(true);

        }


        ((ViewPager) container).addView(customV);
        mActionBtn.setOnClickListener(mOnClickListener);
        // A one-shot fade-in of the whole pager, armed by showAnimation, runs when the page at the
        // armed index is rebuilt.
        if (animate) {
            if (animatingItemPosition == position) {
                animate = false;
                Animation fadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
                mViewpager.startAnimation(fadeInAnimation);
            }

        }

        return customV;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so page tags
        // and button indexes match the shortened list.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 95% of the pager width, leaving part of the next page visible.
        return 0.95f;
    }


    /**
     * Only arms the fade-in; it runs when instantiateItem next builds this position.
     */
    public void showAnimation(int position) {
        animate = true;
        animatingItemPosition = position;
    }

    /**
     * Removes the entry by index and rebuilds the pages; indexes after it shift down by one.
     */
    public void refreshView(int position) {
        listOffer.remove(position);
        notifyDataSetChanged();
    }


}
