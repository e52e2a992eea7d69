/*
 * Shows a dialog that holds only a progress spinner and tells the caller when the user cancels it.
 * The caller hands over its LoadingDialogEvent through show, and cancels reach onCancel. The
 * caller ends the dialog with dismissDilaog.
 */
package com.selravik.kompis.extendedcontent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The progress dialog shown while extended content for a scanned tag loads. Cancelling it (back)
 * tells the screen through its {@link LoadingDialogEvent}, so the screen can drop the request.
 */
public class LoadingContentDialogFragment extends DialogFragment {

    private static final String TAG = "dialog";

    /**
     * Set only by show; a fragment re-created by the system starts without it, and a cancel then
     * notifies no one.
     */
    private LoadingDialogEvent mLoadingDialogEvent;

    public static LoadingContentDialogFragment newInstance() {
        return new LoadingContentDialogFragment();
    }

    public void show(FragmentManager manager, LoadingDialogEvent event) {
        mLoadingDialogEvent = event;
        show(manager, TAG);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(new ProgressBar(requireActivity()));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mLoadingDialogEvent != null) {
            mLoadingDialogEvent.onEvent();
        }
    }

    public boolean isShowing() {
        // False before the dialog is created as well as after it closes.
        return getDialog() != null && getDialog().isShowing();
    }

    public void dismissDilaog() {
        // Because it allows state loss, the dialog can be dismissed after the host has saved its
        // state, without an exception.
        dismissAllowingStateLoss();
    }
}
