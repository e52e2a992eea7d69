/*
 * Holds the order id shown on the confirmation screen and, when the id is tapped, copies it to the
 * system clipboard and confirms this with a short toast.
 */
package com.selravik.kompis.mcommerce.confirmation.viewmodel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.selravik.kompis.mcommerce.R;

import timber.log.Timber;

public class ConfirmationOrderDetailsViewModel {

    private final String mOrderId;

    public ConfirmationOrderDetailsViewModel(String confirmationOrderId) {
        mOrderId = confirmationOrderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void copyOrderId(View view) {
        Timber.log(-1, "copyOrderId: %s", mOrderId);
        ClipboardManager clipboard = (ClipboardManager)
                view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If no clipboard service is returned, a warning is logged and neither the copy nor the
        // toast happens.
        if (clipboard == null) {
            Timber.w("Unable to copy id");
            return;
        }

        // The order id serves as both the clip's label and its text.
        ClipData clip = ClipData.newPlainText(mOrderId, mOrderId);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(view.getContext(), R.string.mcom_confirmation_order_id_copied, Toast.LENGTH_SHORT).show();
    }
}
