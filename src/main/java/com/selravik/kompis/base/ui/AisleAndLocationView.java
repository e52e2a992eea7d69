/*
 * Row view that shows a product's aisle and location values and hides the whole block for some
 * stock states. onFinishInflate looks up the child views, so every other method depends on
 * inflation having finished, or the fields are still null. update fills the texts and resets the
 * aisle and location sub-views. updateLocation decides whether the outer layout shows.
 * updateCollectedState dims it when the item is collected.
 */
package com.selravik.kompis.base.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.R;
import com.selravik.kompis.base.products.RetailProductLocation;
import com.selravik.kompis.base.products.service.ProductService;

public class AisleAndLocationView extends LinearLayout {

    private View mAisleLayout;
    private View mAisleView;
    private View mLocationView;
    private TextView mAisleTextView;
    private TextView mLocationTextView;

    public AisleAndLocationView(Context context) {
        this(context, null);
    }

    public AisleAndLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AisleAndLocationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAisleLayout = findViewById(R.id.aisle_and_bin);
        mAisleView = findViewById(R.id.aisle);
        mAisleTextView = findViewById(R.id.aisle_value);
        mLocationView = findViewById(R.id.location);
        mLocationTextView = findViewById(R.id.location_value);
    }

    public void updateLocation(RetailProductLocation retailProductLocation, ProductService.STOCK_STATUS stockStatus, String offlineStockStatus){
        // The layout is shown first, and is then hidden only in the stock cases below.
        mAisleLayout.setVisibility(VISIBLE);

        // Hiding applies only to IN_STOCK and LOW_STOCK. Within those, an empty offline status or
        // the codes "0", "2" or "3" hide the layout, and any other code leaves it visible.
        boolean inAreaIsEmpty = (stockStatus == ProductService.STOCK_STATUS.IN_STOCK) || (stockStatus == ProductService.STOCK_STATUS.LOW_STOCK);

        if(inAreaIsEmpty) {
            if (TextUtils.isEmpty(offlineStockStatus)) {
                // hide aisle & bin
                mAisleLayout.setVisibility(GONE);
            } else if (offlineStockStatus.equals("3") || offlineStockStatus.equals("2")) {
                mAisleLayout.setVisibility(GONE);
            } else if (offlineStockStatus.equals("0")) {
                mAisleLayout.setVisibility(GONE);
            }
        }
    }

    public void hide(){
        mAisleLayout.setVisibility(View.GONE);
    }

    /**
     * This only ever turns the two views on, never off. update hides them first, so a VISIBLE
     * state from an earlier product does not carry over.
     */
    private void updateAisleAndLocation(RetailProductLocation retailProductLocation) {
        if (!"N/A".equalsIgnoreCase(retailProductLocation.getAisle()) && !"N/A".equalsIgnoreCase(retailProductLocation.getLocation())) {
            mAisleView.setVisibility(VISIBLE);
            mLocationView.setVisibility(VISIBLE);
        }
    }

    public void updateCollectedState(RetailProductLocation retailProductLocation, boolean isItemCollected) {
        updateAisleAndLocation(retailProductLocation);
        // A collected item is shown at half opacity, and any other item at full opacity.
        mAisleLayout.setAlpha(isItemCollected ? 0.5f : 1f);
    }

    public void clearAisleAndLocationText(){
        mAisleTextView.setText("N/A");
        mLocationTextView.setText("N/A");
    }

    public void update(RetailProductLocation retailProductLocation){

        mAisleView.setVisibility(GONE);
        mLocationView.setVisibility(GONE);

        // An empty aisle or location is displayed as "N/A".
        mAisleTextView.setText(TextUtils.isEmpty(retailProductLocation.getAisle()) ? "N/A" : retailProductLocation.getAisle());
        mLocationTextView.setText(TextUtils.isEmpty(retailProductLocation.getLocation()) ? "N/A" : retailProductLocation.getLocation());

        updateAisleAndLocation(retailProductLocation);
    }
}
