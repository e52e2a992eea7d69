/*
 * Tablet counterpart of the phone product-detail share feature. It reads the share config in
 * onCreate and, when its status is true, adds a share icon next to the product name. A tap saves
 * the current pager image to a cache file served through FileProvider. It then assembles a title
 * from name, type and colour plus a link built from the config template, and calls
 * KSAUtils.shareData.
 */
package com.selravik.kompis.ksa.products;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.ksa.utils.CustomTouchListener;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.products.ProductDetailsTabFragment;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Share;

public class KSAProductDetailsTabFragment extends ProductDetailsTabFragment {
    /**
     * Null without a share block in config, in which case no icon or click handler is attached.
     */
    private Share mShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfigManager.i(getActivity()).getAppConfigData() != null
                && AppConfigManager.i(getActivity()).getAppConfigData().getShare() != null) {
            mShare = AppConfigManager.i(getActivity()).getAppConfigData().getShare();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null && mShare != null && mShare.getStatus()) {
            RelativeLayout productNameLayout = (RelativeLayout) rootView.findViewById(R.id.product_name_lay);
            TextView view1 = (TextView) rootView.findViewById(R.id.product_detail_type);
            // Not attached to the container on inflation; the product-name layout below becomes
            // its parent.
            View shareView = inflater.inflate(R.layout.share_view, container, false);
            ImageView shareIcon = (ImageView) shareView.findViewById(R.id.shareicon);
            shareIcon.setOnTouchListener(new CustomTouchListener());
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareImage();
                }
            });
            productNameLayout.addView(shareView);
        }
        return rootView;
    }

    protected void shareImage() {

        // Without a current pager view the tap does nothing.
        if (mViewPagerAdapter.getCurrentView() != null) {
            //Convert imageView to bitmap
            ImageView view = (ImageView) mViewPagerAdapter.getCurrentView();
            // Requires the current view to be an ImageView holding a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();

            // This call has no try block, so an exception while saving ends shareImage before
            // anything is shared.
            KSAUtils.saveBitmap(bitmap, getActivity(), "productimage.jpg");
            // Points at the same cache file the previous line wrote; the authority must match the
            // app's declared FileProvider.
            Uri uriToImage = FileProvider.getUriForFile(getActivity(), "com.selravik.kompis.fileprovider", KSAUtils.getCacheFile(getActivity(),"productimage.jpg"));
            String body = getKeyFeature();
            String productName = "";
            String productType = "";
            String productColor = "";
            if( !TextUtils.isEmpty(mName.getText()) ) {
                productName = mName.getText().toString();
            }
            if( !TextUtils.isEmpty(mColorDimenCabinet.getText()) ) {
                productColor = mColorDimenCabinet.getText().toString();
            }
            if( !TextUtils.isEmpty(mType.getText()) ) {
                productType = mType.getText().toString();
            }

            // Example: "Chair", "Armchair", "grey" give "Chair Armchair grey - " plus the
            // R.string.ikea text; empty parts still keep their separating spaces.
            String title = productName + " " + productType + " " + productColor + " - " + getResources().getString(R.string.ikea);
            String link="";
            // An empty config link leaves link as an empty string for shareData.
            if (!TextUtils.isEmpty(mShare.getLink())) {
                link = mShare.getLink();
                if( mRetailItemCommunication != null && mRetailItemCommunication.getItemType().equalsIgnoreCase("SPR") ){
                    // Every [productID] placeholder becomes the item number; SPR items gain an "S"
                    // prefix, so 12345678 turns into S12345678.
                    link = link.replaceAll("\\[productID\\]", "S" + mRetailItemCommunication.getItemNo());
                }else if( mRetailItemCommunication != null ) {
                    // Runs for items of any other type.
                    link = link.replaceAll("\\[productID\\]", mRetailItemCommunication.getItemNo());
                }
            }
            KSAUtils.shareData(getActivity(),title,body,link,uriToImage);
        }
    }
}
