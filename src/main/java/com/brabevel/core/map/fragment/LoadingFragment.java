/*
 * Shows a loading screen with a progress spinner, an optional message and a logo. Calls to
 * showProgress or setText made before onCreateView has bound the views are held in progressVisible
 * and message, and onViewCreated applies them once the layout exists. After that, the same calls
 * go straight to the views.
 */
package com.brabevel.core.map.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.core.R;
import com.brabevel.core.map.ui.PointrProgressSpinner;

public class LoadingFragment extends Fragment {
    public static final String TAG = LoadingFragment.class.getSimpleName();
    protected TextView loadingTextView;
    private String message;
    private PointrProgressSpinner progressBar;
    /**
     * The spinner starts shown unless showProgress(false) arrives before the view exists.
     */
    private boolean progressVisible = true;
    private ImageView logo;

    public static LoadingFragment newInstance () {
        return new LoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pointr_loading,
                container, false);

        loadingTextView = ((TextView) view.findViewById(R.id.text_loading));
        progressBar = ((PointrProgressSpinner) view.findViewById(R.id.pointr_progress));
        logo = ((ImageView) view.findViewById(R.id.toolbar_logo));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar.show(progressVisible);
        loadingTextView.setText(message);

        // The logo appears only for a buffered message that is not empty; a null or empty message
        // leaves the layout's own visibility.
        if (!TextUtils.isEmpty(message)) logo.setVisibility(View.VISIBLE);
    }

    public void showProgress(boolean show) {
        if (progressBar == null) {
            progressVisible = show;
        } else {
            progressBar.show(show);
        }
    }

    public void setText(String text) {
        if (loadingTextView == null) {
            message = text;
        } else {
            // Once the views exist, the logo is shown for any text, even an empty one.
            logo.setVisibility(View.VISIBLE);
            loadingTextView.setText(text);
        }
    }
}
