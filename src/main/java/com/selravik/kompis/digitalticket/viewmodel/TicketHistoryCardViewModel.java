/*
 * Formats one used ticket for a history card: the ticket number, the service name and an expiry
 * line built from the served time.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;

import java.text.DateFormat;
import java.util.Date;

public class TicketHistoryCardViewModel extends BaseObservable {
    private final TicketEntity mTicket;
    private final Context mContext;

    TicketHistoryCardViewModel(@NonNull Context applicationContext,
                               @NonNull TicketEntity ticketEntity) {
        mTicket = ticketEntity;
        mContext = applicationContext;
    }

    @Bindable
    public String getTicketNumber() {
        return mTicket.getTicketNumber();
    }

    @Bindable
    public SpannableStringBuilder getExpiredTimeText() {
        // Builds the text anew on each call: the expired label in red bold, then, when a served
        // time is set, a space and that time.
        SpannableStringBuilder expiredTimeText = new SpannableStringBuilder();
        final String expired = mContext.getResources().getString(R.string.digital_ticket_expired);
        expiredTimeText.append(expired);
        // The spans cover only the label, so the appended time keeps the default style.
        expiredTimeText.setSpan(new ForegroundColorSpan(Color.RED), 0, expired.length(), 0);
        expiredTimeText.setSpan(new StyleSpan(Typeface.BOLD), 0, expired.length(), 0);

        // The served time is read as milliseconds since the epoch; zero or a negative value means
        // no time is shown, leaving just the label.
        if (mTicket.getServedTime() > 0) {
            expiredTimeText.append(' ');
            // Uses the default locale's date and time format in the default style.
            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
            expiredTimeText.append(dateTimeInstance.format(new Date(mTicket.getServedTime())));
        }
        return expiredTimeText;
    }

    @Bindable
    public String getServiceName() {
        return mTicket.getServiceName();
    }
}
