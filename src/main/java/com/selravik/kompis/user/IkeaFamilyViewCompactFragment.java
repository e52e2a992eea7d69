/*
 * Tablet popup variant of the family card view. It inflates the popup layout, hides the remove
 * button when the full card is shown, and picks the profile family number over the locally stored
 * one. It renders that number as a CODE_39 barcode using the base-class size, rotated 90 degrees
 * on phones, and shows the spaced-out number. The close button clears the offline toast flag and
 * finishes the host activity.
 */
package com.selravik.kompis.user;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.ZxingBarcodeManager;

public class IkeaFamilyViewCompactFragment extends IkeaFamilyViewBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ikea_view_family_popup, container, false);
        ImageView mBarcodeImage = (ImageView) view.findViewById(R.id.ikea_family_barcode);
        TextView mIkeaNumber = (TextView) view.findViewById(R.id.ikea_user_number);
        TextView mRemoveCard = (TextView) view.findViewById(R.id.remove_card);
        mRemoveCard.setVisibility(isShowingFullCard() ? View.GONE : View.VISIBLE);
        mRemoveCard.setOnClickListener(this);

        // The profile number takes precedence and the local number is used only when it is null or
        // empty. When both are empty, the barcode image and number text keep their layout
        // defaults.
        if ((null != mUser.getIkeaFamilyNumber() && !mUser.getIkeaFamilyNumber().isEmpty()) ||
                (null != mUser.getLocalIkeaFamilyNumber() && !mUser.getLocalIkeaFamilyNumber().isEmpty())) {
            String value = "";
            if ((null != mUser.getIkeaFamilyNumber() && !mUser.getIkeaFamilyNumber().isEmpty())) {
                value = mUser.getIkeaFamilyNumber();
            } else if ((null != mUser.getLocalIkeaFamilyNumber() && !mUser.getLocalIkeaFamilyNumber().isEmpty())) {
                value = mUser.getLocalIkeaFamilyNumber();
            }
            Bitmap bitmap = ZxingBarcodeManager.createBarcode(value, BarcodeFormat.CODE_39, mBarcodeImageWidth, mBarcodeImageHeight, true, 0);
            Bitmap rotatedBitmap;
            // Rotating turns the bitmap's width and height around, which undoes the swapped phone
            // dimensions chosen in the base onCreate.
            if (!UiUtil.isTablet(getActivity())) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                rotatedBitmap = bitmap;
            }
            // The image is set only when a bitmap is available; otherwise the layout's image is
            // left in place.
            if (rotatedBitmap != null) {
                mBarcodeImage.setImageBitmap(rotatedBitmap);
            }
            mIkeaNumber.setText(getFormatedFamily(value));
        }

        view.findViewById(R.id.cross_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the offline toast flag before closing, then finishes the whole host
                // activity rather than only removing the fragment.
                Constant.i().setOfflineToastNeedToShow(false);
                closeFamily();
            }
        });
        setIkeaFamilyFont(view);
        return view;
    }

    private void closeFamily() {
        getActivity().finish();
    }
}
