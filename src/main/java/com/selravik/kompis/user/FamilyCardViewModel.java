/*
 * Supplies data-binding values for the family-card screen, reading the current user from
 * UserService on each getter call, so bound values follow whichever user is signed in when the
 * binding is evaluated. The card number drives both the displayed text, grouped with spaces, and a
 * data matrix image encoded at the size given to the constructor. The name line and full-card flag
 * depend on membership and config. Card removal is forwarded to the listener the host passes in,
 * and two static binding adapters let layouts set a start drawable and a bitmap.
 */
package com.selravik.kompis.user;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.DataMatrixUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.NamePresentationUtil;

public class FamilyCardViewModel extends BaseObservable {

  public interface FamilyCardClickListener {
    void removeCard();
  }

  private final FamilyCardClickListener mFamilyCardClickListener;

  //Fixed sizes of the barcode and data matrix images.
  private final int mBarcodeImageWidth;
  private final int mBarcodeImageHeight;
  private final int mDataMatrixSize;

  private boolean mIsLandscape;

  public FamilyCardViewModel(final FamilyCardClickListener familyCardClickListener,
                             final int barcodeImageWidth, final int barcodeImageHeight,
                             final int dataMatrixSize) {
    mFamilyCardClickListener = familyCardClickListener;
    mBarcodeImageWidth = barcodeImageWidth;
    mBarcodeImageHeight = barcodeImageHeight;
    mDataMatrixSize = dataMatrixSize;
  }

  /**
   * Empty unless the user is a full family member with a non-empty formatted name; the result
   * passes through forceLtrText either way.
   */
  @Bindable
  public String getFamilyCardText() {
    String familyCardText = "";
    boolean isFullFamilyMember = UserService.getInstance().getUser().isFullFamilyMember();

    if (isFullFamilyMember) {
      String formattedName =
          NamePresentationUtil.getUserName(UserService.getInstance().getUser(), null);
      if (!TextUtils.isEmpty(formattedName)) {
        familyCardText = formattedName;
      }
    }
    return UiUtil2.forceLtrText(familyCardText);
  }

  @Bindable
  public boolean isShowingFullCard() {
    return AppConfigManager.getInstance().isMemberFull() && UserService.getInstance().getUser()
        .isFamilyAccount();
  }

  public void removeCard() {
    mFamilyCardClickListener.removeCard();
  }

  /**
   * Uses the relative start position, so in right-to-left layouts the drawable sits on the right.
   */
  @BindingAdapter({"textDrawableStart"})
  public static void setTextDrawableStart(TextView textView,
                                          @DrawableRes int leftDrawable) {
    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
        AppCompatResources.getDrawable(textView.getContext(),
            leftDrawable),
        null, null, null);
  }

  @BindingAdapter({"bitmap"})
  public static void setBitmap(ImageView imageView, Bitmap bitmap) {
    imageView.setImageBitmap(bitmap);
  }

  /**
   * Returns null when the user has no card number, so nothing is encoded; otherwise a new bitmap
   * is encoded on each call, with no caching.
   */
  private Bitmap getDataMatrixBitmap() {
    String barcodeNumber = getFamilyCardNumber();

    if (TextUtils.isEmpty(barcodeNumber)) {
      return null;
    }

    return DataMatrixUtil.getEncodedBitmap(barcodeNumber, mDataMatrixSize);
  }

  @Bindable
  public Bitmap getFamilyCardBitmap() {
    return getDataMatrixBitmap();
  }

  // Inserts a space after the first 6 digits and then after every further 4 digits
  private String getFormattedFamily(String barcodeNumber) {
    // barcodeNumber must be non-null, since the StringBuilder constructor throws on null. Each
    // insert shifts later digits by one, hence the step of 5. Example: 16 digits give spaceCount 4
    // and a bound of 20, so spaces go at 6, 11 and 16, giving 123456 7890 1234 56.
    StringBuilder sb = new StringBuilder(barcodeNumber);
    int spaceCount = barcodeNumber.length() / 4;
    for (int i = 6; i < (barcodeNumber.length() + spaceCount); i = i + 5) {
      sb.insert(i, " ");
    }

    return sb.toString();
  }

  public String getFormattedFamilyCardNumber() {
    return getFormattedFamily(UserService.getInstance().getUser().getIkeaFamilyNumber());
  }

  public String getFamilyCardNumber() {
    return UserService.getInstance().getUser().getIkeaFamilyNumber();
  }

  public void setBarcodeMode(final boolean isShowingBarcode) {
    notifyPropertyChanged(102);
  }

  @Bindable
  public boolean isShowingDataMatrix() {
    return true;
  }

  @Bindable
  public boolean isDataMatrixSupported() {
    return true;
  }


  void setOrientation(boolean isLandscape) {
    mIsLandscape = isLandscape;
  }

}
