/*
 * Builds a cancelable dialog that shows a title, a country list backed by CountryListAdapter, and
 * a close icon. The caller's listener receives item clicks. On wide screens the dialog is capped
 * at 400dp, and otherwise it fills the width. The list's scroll state can be saved and restored
 * around recreation.
 */
package com.selravik.kompis.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.config.model.Country;

import java.util.List;

public class CountryPopUp {

    private Dialog mAlertDialog;
    private ListView mCountryListView;

    public CountryPopUp(Context context, List<Country> mCountryList, AdapterView.OnItemClickListener onItemClickListener, String title) {
        init(context, mCountryList, onItemClickListener, title);
    }

    private void init(Context context, List<Country> mCountryList, AdapterView.OnItemClickListener onItemClickListener, String title){

        // Inflated with no parent because the dialog takes ownership of the view when
        // setContentView is called.
        View view = LayoutInflater.from(context).inflate(R.layout.country_pop_up_layout, null, false);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        mCountryListView = (ListView) view.findViewById(R.id.country_info_list);
        // The adapter is not stored, so the list cannot be filtered or replaced after
        // construction.
        CountryListAdapter mCountryListAdapter = new CountryListAdapter(context, mCountryList);
        mCountryListView.setAdapter(mCountryListAdapter);
        mCountryListView.setOnItemClickListener(onItemClickListener);

        ImageView crossIcon = (ImageView) view.findViewById(R.id.country_cross_icon);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is assigned later in init. This is safe only because clicks cannot
                // arrive before the dialog has been built and shown.
                mAlertDialog.dismiss();
            }
        });

        mAlertDialog = new Dialog(context, R.style.package_popup_theme);
        mAlertDialog.setContentView(view);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);

        // For example, at density 2, 400dp becomes 800px. A display 1080px wide gets a width of
        // 800, and a display 720px wide gets MATCH_PARENT.
        int requiredWidthinPx = (int) UiUtil.pxFromDp(context, 400);
        int dialogWidth = getDialogWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(mAlertDialog.getWindow().getAttributes());
        if(dialogWidth > requiredWidthinPx) {
            lp.width = requiredWidthinPx;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        mAlertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Reads the whole display width through the dialog's window, so it can only be called after
     * mAlertDialog has been created.
     */
    private int getDialogWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        mAlertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void show(){
        if(mAlertDialog != null){
            mAlertDialog.show();
        }
    }

    public void dismiss(){
        if(mAlertDialog != null){
            mAlertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        // Unlike show and dismiss there is no null check. The constructor always assigns the
        // dialog.
        return mAlertDialog.isShowing();
    }

    @Nullable
    public Parcelable getListState() {
        return (mCountryListView != null) ? mCountryListView.onSaveInstanceState() : null;
    }

    /**
     * A null state is ignored, leaving the list at its current position.
     */
    public void setListState(Parcelable listState) {
        if (listState != null) {
            mCountryListView.onRestoreInstanceState(listState);
        }
    }

}
