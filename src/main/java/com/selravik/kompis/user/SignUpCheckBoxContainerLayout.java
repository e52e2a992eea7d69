/*
 * Builds a vertical list of sign-up consent rows, one per check box entry in the app config, each
 * inflated from the same row layout, with an optional master row appended last. A row's text comes
 * from a string resource looked up by the entry's key, falling back to the entry's configured
 * content, and becomes a tappable link to the entry's URL when a key-to-map value is set. One
 * shared click listener keeps the master and the other rows in step. Callers read or restore all
 * checked states as a boolean array ordered like the children.
 */
package com.selravik.kompis.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.SignUpCheckBox;
import com.selravik.kompis.base.config.model.SignUpCheckBoxAll;
import com.selravik.kompis.base.util.ChromeCustomTabsHelper;
import com.selravik.kompis.base.util.ResourceUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.util.LinkTouchMovementMethod;

import java.util.List;

import timber.log.Timber;

/**
 * Add checkBoxes dynamically to the Signup page
 */
public class SignUpCheckBoxContainerLayout extends LinearLayout {

    /**
     * Tag for the master row's check box; the other rows are tagged with their config index
     * starting at 0, so this negative value never clashes with them.
     */
    public static final int CHECK_BOX_ALL_TAG = -1;

    public SignUpCheckBoxContainerLayout(final Context context) {
        this(context, null);
    }

    public SignUpCheckBoxContainerLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignUpCheckBoxContainerLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);

        // Rows are built once, from the config as it stands at construction; a later config change
        // neither adds nor removes rows.
        initView();
    }

    private void initView() {

        List<SignUpCheckBox> signUpCheckBoxFields = AppConfigManager.getInstance().getSignUpCheckBoxFields();
        // The loop index becomes the row's tag, so a row's tag equals its position among the
        // config rows.
        for (int i = 0; i < signUpCheckBoxFields.size(); i++) {

            String checkBoxUrl = signUpCheckBoxFields.get(i).getCheckBoxUrl();
            String checkBoxCsid = signUpCheckBoxFields.get(i).getCheckBoxKey();
            // A non-empty key-to-map value only turns the text into a link; the address it opens
            // is the entry's own URL field.
            boolean createLink = !TextUtils.isEmpty(signUpCheckBoxFields.get(i).getCheckBoxKeyToMap());
            String resource = ResourceUtil.getString(getContext(), checkBoxCsid);
            // A null lookup falls back to the content text carried in the config.
            if (resource == null) {
                resource = signUpCheckBoxFields.get(i).getCheckBoxContent();
            }
            // Adding the row to the view
            addCheckBoxToView(i, checkBoxUrl, resource, createLink);

        }

        // A master check box to select / deselect all other check boxes
        final SignUpCheckBoxAll signUpCheckBoxAll = AppConfigManager.getInstance().getSignUpCheckBoxAll();
        // isSelectAllCheckBoxEnabled already requires a non-null config object with non-empty
        // content. The master row is added after every config row, so it is the last child, and
        // the click listener and isAllCheckBoxChecked depend on that position.
        if (isSelectAllCheckBoxEnabled() && (signUpCheckBoxAll != null)) {
            String checkBoxContentAllUrl = signUpCheckBoxAll.getCheckBoxAllUrl();
            String resource = ResourceUtil.getString(getContext(), signUpCheckBoxAll.getCheckBoxAllKey());
            if (resource == null) {
                resource = signUpCheckBoxAll.getCheckBoxAllContent();
            }
            addCheckBoxToView(CHECK_BOX_ALL_TAG, checkBoxContentAllUrl, resource, !TextUtils.isEmpty(signUpCheckBoxAll.getCheckBoxAllKeyToMap()));
        }
    }

    /**
     * Returns one entry per child in child order, with the master's state as the last entry when
     * it is shown; for example, two config rows plus a master give an array of length 3.
     */
    public boolean[] getCheckBoxValues() {
        boolean checkBoxValues[] = new boolean[getChildCount()];

        for (int i = 0; i < getChildCount(); i++) {
            final CheckBox childCheckBox = (CheckBox) getChildAt(i).findViewById(R.id.signup_checkbox);
            checkBoxValues[i] = childCheckBox.isChecked();
        }
        return checkBoxValues;
    }

    /**
     * Expects an array laid out as getCheckBoxValues returns it. On a length mismatch it logs and
     * changes no box. setChecked does not fire the click listener, so the master is not recomputed
     * here and takes whatever value the array holds.
     */
    public void setCheckBoxValues(final boolean checkBoxValues[]) {
        if (checkBoxValues.length != getChildCount()) {
            Timber.e("Incompatible number of values and view children!");
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            final CheckBox childCheckBox = (CheckBox) getChildAt(i).findViewById(R.id.signup_checkbox);
            childCheckBox.setChecked(checkBoxValues[i]);
        }
    }

    /**
     * The row is inflated with no parent, so the attributes on the row layout's root are not
     * applied, and addView gives it this layout's default params instead.
     */
    private void addCheckBoxToView(final int tag, final String checkBoxUrl, final String checkBoxTitle, final boolean createLink) {
        View rowView = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_signup_checkbox, null);

        CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.signup_checkbox);
        TextView checkBoxTextView = (TextView) rowView.findViewById(R.id.signup_checkbox_description);
        if (createLink) {
            // The title is passed both as the text and as the linked part. The URL is checked only
            // at click time, so a link whose URL is empty does nothing when tapped.
            checkBoxTextView.setText(UiUtil2.makeSpannableString(getContext(), checkBoxTitle, checkBoxTitle,
                    view -> {
                        if (!TextUtils.isEmpty(checkBoxUrl)) {
                            ChromeCustomTabsHelper.openUrl(getContext(), checkBoxUrl);
                        }
                    }));
        } else {
            checkBoxTextView.setText(checkBoxTitle);
        }
        // The tag lets the shared listener tell the master row apart from the others.
        checkBox.setTag(tag);
        checkBox.setChecked(false);
        checkBox.setOnClickListener(mCheckBoxClickListener);

        checkBoxTextView.setMovementMethod(new LinkTouchMovementMethod());
        addView(rowView);
    }

    /**
     * Clicking the master copies its new state to every child, the master included. Clicking any
     * other row while the master is shown sets the master to checked only if every other row is
     * now checked. For example, with rows A and B checked, unchecking A unchecks the master, and
     * checking A again checks it.
     */
    private final View.OnClickListener mCheckBoxClickListener = v -> {
        // The tag is stored boxed, so equals compares it by value with the boxed constant -1.
        if (v.getTag().equals(CHECK_BOX_ALL_TAG)) {
            boolean checkBoxValue = ((CheckBox) v).isChecked();
            for (int i = 0; i < getChildCount(); i++) {
                View llChild = getChildAt(i);
                final CheckBox childCheckBox = (CheckBox) llChild.findViewById(R.id.signup_checkbox);
                childCheckBox.setChecked(checkBoxValue);
            }
        } else if (isSelectAllCheckBoxEnabled()) {
            // The master is the last child because initView adds it last.
            View llChild = getChildAt(getChildCount() - 1);
            final CheckBox childCheckBox = (CheckBox) llChild.findViewById(R.id.signup_checkbox);
            childCheckBox.setChecked(isAllCheckBoxChecked());
        }
    };

    public boolean isSelectAllCheckBoxEnabled() {
        SignUpCheckBoxAll signUpCheckBoxAll = AppConfigManager.getInstance().getSignUpCheckBoxAll();
        return (signUpCheckBoxAll != null) && !TextUtils.isEmpty(signUpCheckBoxAll.getCheckBoxAllContent());
    }

    /**
     * Skips the last child when the master is shown, so the master's own state is not counted. For
     * example, with three config rows plus a master, childCount drops from 4 to 3. With no config
     * rows the loop never runs and the result is true.
     */
    public boolean isAllCheckBoxChecked() {
        int childCount = getChildCount();
        if (isSelectAllCheckBoxEnabled()) {
            childCount--;
        }
        for (int i = 0; i < childCount; i++) {
            View llChild = getChildAt(i);
            final CheckBox childCheckBox = (CheckBox) llChild.findViewById(R.id.signup_checkbox);
            if (!childCheckBox.isChecked()) {
                return false;
            }
        }
        return true;
    }
}
