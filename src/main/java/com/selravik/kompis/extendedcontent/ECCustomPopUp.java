/*
 * Extended-content pop-up that hands each constructor straight to CustomPopUp and adds a setter
 * for the title description.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Context;
import android.view.View;

import com.selravik.kompis.util.CustomPopUp;

public class ECCustomPopUp extends CustomPopUp {

	public ECCustomPopUp(Context context, String buttonName, String title) {
		super(context, buttonName, title);
	}

	public ECCustomPopUp(Context context, String buttonName, String title, String subTitle) {
		super(context, buttonName, title, subTitle);
	}

	public ECCustomPopUp(Context context, String buttonName, String title, String subTitle, String linkTitle) {
		super(context, buttonName, title, subTitle, linkTitle);
	}

	public ECCustomPopUp(Context context, String buttonName, String secondaryButton, String title, String subTitle, String linkTitle) {
		super(context, buttonName, secondaryButton, title, subTitle, linkTitle);
	}

	/**
	 * An empty description hides the view with GONE and any other text shows it; the argument must
	 * not be null, since length() is called on it.
	 */
	public void setTitleDesc(CharSequence titleDesc) {
		mTitleDesc.setText(titleDesc);
		mTitleDesc.setVisibility(titleDesc.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
