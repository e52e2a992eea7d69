package com.selravik.kompis.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.products.PackageListAdapter;

import java.util.List;

/**
 * Builds a cancelable dialog that lists package items under a title, with a cross icon that
 * dismisses it. The dialog and its views are all created in the constructor, so show, isShowing
 * and the list-state methods can be used right after construction. getListState and setListState
 * let a caller save the list's scroll position and restore it after recreation.
 */
public class PackageInfoPopUp {

    private Dialog mAlertDialog;
    private ListView mPackageList;

    public PackageInfoPopUp(Context context,List<RetailItemCommChild> packageItemList,  String title) {
        init(context, packageItemList, title);
    }

    private void init(Context context, List<RetailItemCommChild> packageItemList,String title) {
        // The layout is inflated without a parent because the dialog's content view hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.package_pop_up_layout, null, false);

        TextView titleView = (TextView)view.findViewById(R.id.title);
        titleView.setText(title);
        mPackageList = (ListView) view.findViewById(R.id.package_info_list);
        PackageListAdapter adapter = new PackageListAdapter(context,packageItemList);
        mPackageList.setAdapter(adapter);
        ImageView crossIcon = (ImageView)view.findViewById(R.id.package_cross_icon);
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = new Dialog(context,R.style.package_popup_theme);
        mAlertDialog.setContentView(view);
        mAlertDialog.setCancelable(true);
        mAlertDialog.setCanceledOnTouchOutside(true);
        // The width is capped at 400dp when the display is wider than that, and otherwise fills
        // the display. For example, if 400dp converts to 800px, a 1080px-wide display gets an
        // 800px dialog while a 720px one gets MATCH_PARENT.
        int requiredWidthinPx = (int) UiUtil2.pxFromDp(context, 400.0F);
        // This must run after mAlertDialog is assigned, because getDialogWidth reads the dialog's
        // window.
        int dialogWidth  = getDialogWidth();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from the window's current attributes means only the width changes when they are
        // applied back.
        lp.copyFrom(mAlertDialog.getWindow().getAttributes());
        if (dialogWidth > requiredWidthinPx){
            lp.width = requiredWidthinPx;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        mAlertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Measures the default display through the dialog's window manager, so the result is the
     * screen width in pixels, not the dialog's width.
     */
    private int getDialogWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mAlertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return   displayMetrics.widthPixels;
    }

    public void show(){
        if (mAlertDialog != null){
            mAlertDialog.show();
        }
    }

    public boolean isShowing(){
       return  mAlertDialog.isShowing();
    }

    public  Parcelable getListState(){
        return (mPackageList != null) ? mPackageList.onSaveInstanceState() : null;
    }

    /**
     * A null state is ignored, so the list keeps its current position.
     */
    public void setListState(Parcelable listState){
        if (listState != null){
            mPackageList.onRestoreInstanceState(listState);
        }

    }

}
