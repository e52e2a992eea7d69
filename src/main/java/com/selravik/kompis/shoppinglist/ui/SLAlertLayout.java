/*
 * Swipeable alert row for shopping-list items whose price was updated. The host calls
 * updateAlertView with the count of such items to build the message and set the icons. Swiping in
 * either direction hides the row and clears the updated-price items in ShoppingListRepository. The
 * views are looked up once after inflation, so updateAlertView must not run before
 * onFinishInflate.
 */
package com.selravik.kompis.shoppinglist.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.productlist.ui.ProductListSwipeableLayout;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.shoppinglist.R;

import java.util.UnknownFormatConversionException;

import timber.log.Timber;

/**
 * Swipeable alert row telling the user that items in the shopping list have an updated price.
 */
public class SLAlertLayout extends ProductListSwipeableLayout {

    /**
     * These are found in onFinishInflate and are null until then.
     */
    private ImageView mImageAlertDiscontinued, mImageAlertPrice;
    private TextView mAlertText;

    public SLAlertLayout(Context context) {
        this(context, null);
    }

    public SLAlertLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLAlertLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void handleClick() {
        Timber.d("handleClick");
        // A tap only snaps a swiped-open front view back to rest; on an unswiped row it does
        // nothing.
        if (mFrontView.getTranslationX() != 0) {
            moveToDefault();
        }
    }

    @Override
    protected boolean isSwipeToCollectSupported() {
        return true;
    }

    @Override
    protected boolean isSwipeToRemoveSupported() {
        return true;
    }

    /**
     * Both swipe directions end the same way, with the row dismissed.
     */
    @Override
    protected void collectItem() {
        removeItem();
    }

    @Override
    protected void removeItem() {
        setVisibility(GONE);
        ShoppingListRepository.getInstance().clearUpdatedPriceItems();
    }

    private void initSLAlertItem() {
        mImageAlertDiscontinued = (ImageView) findViewById(R.id.alert_discontinued);
        mImageAlertPrice = (ImageView) findViewById(R.id.alert_updated_price);
        mAlertText = (TextView) findViewById(R.id.alert_text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSLAlertItem();
    }

    /**
     * With a count of 3, the plural string is formatted with "3" and the updated-price label is
     * appended after a space; the span then bolds from the label to the end. A count of 1 uses the
     * singular string instead. For a count above zero the discontinued icon is hidden. For zero or
     * less the text is left as it was and that icon is shown.
     */
    public void updateAlertView(Context context, int updatedPriceCount) {
        int visibility = View.VISIBLE;
        SpannableString messageInfo = null;
        if (updatedPriceCount > 0) {
            visibility = View.GONE;
            String updatedPriceString = context.getResources().getString(R.string.updated_price);
            String message = "";
            try {
                if(updatedPriceCount == 1) {
                    message = context.getResources().getString(R.string.items_in_your_shopping_bag_has_updated_price_one,
                            Integer.toString( updatedPriceCount )) + " " + updatedPriceString;
                } else {
                    message = context.getResources().getString(R.string.items_in_your_shopping_bag_has_updated_price,
                            Integer.toString( updatedPriceCount )) + " " + updatedPriceString;
                }
            } catch (UnknownFormatConversionException e) {
                // If formatting fails, the message stays empty and no span is applied below.
                Timber.e(e);
            }
            messageInfo = new SpannableString( message );
            // indexOf finds the first occurrence, so if the formatted sentence already contains
            // the label, bolding starts there.
            int boldStart = message.indexOf(updatedPriceString);
            if (boldStart >= 0) {
                messageInfo.setSpan( new StyleSpan( Typeface.BOLD ),
                        boldStart, message.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
            }
        }

        if (messageInfo != null) {
            mAlertText.setText( messageInfo );
        }
        mImageAlertDiscontinued.setVisibility( visibility );
        // The price icon is shown whatever the count.
        mImageAlertPrice.setVisibility( View.VISIBLE );

    }

}
