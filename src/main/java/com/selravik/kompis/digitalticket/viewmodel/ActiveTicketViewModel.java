/*
 * Exposes the user's active ticket to data-bound views by turning repository LiveData into
 * observable fields. The constructor subscribes two observers with observeForever. One copies the
 * ticket and recomputes the error flag. The other copies the queue status and derives the
 * near-front reminder and the called title. The general error flag combines the ticket's error
 * state with internet availability pushed in through setInternetAvailable, and both paths go
 * through updateGeneralErrorState. leaveQueue and markTicketUsed forward straight to the
 * repository, and onCleared unregisters both observers.
 */
package com.selravik.kompis.digitalticket.viewmodel;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.network.model.ServiceModel;

public class ActiveTicketViewModel extends AndroidViewModel {

    /**
     * Queue position at or below which the reminder is shown: position 5 turns it on, position 6
     * leaves it off.
     */
    private static final int POSITION_IN_QUEUE_REMINDER_TRIGGER = 5;

    private final QueueMarketRepository mQueueMarketRepository;

    private final ObservableField<TicketEntity> mTicket = new ObservableField<>();
    private final ObservableField<TicketMonitorEntity> mMonitorTicket = new ObservableField<>();
    private final ObservableField<ServiceModel> mService = new ObservableField<>();
    private final ObservableBoolean mQueuePositionReminder = new ObservableBoolean(false);
    /**
     * Starts true, so the general error stays visible until a non-null ticket or
     * setInternetAvailable recalculates it.
     */
    private final ObservableBoolean mShowGeneralError = new ObservableBoolean(true);
    private final ObservableField<String> mCalledTitle = new ObservableField<>();
    /**
     * Assumed online until the view reports otherwise through setInternetAvailable.
     */
    private boolean mIsInternetAvailable = true;

    /**
     * Whether the active ticket is in an error state. Together with the internet availability
     * this decides if the general error is shown.
     */
    private boolean mDoTicketHaveAnError = false;
    /**
     * A null ticket still clears mTicket but leaves the error flag at its last value, because the
     * recalculation runs only for a non-null ticket.
     */
    private final Observer<TicketEntity> mTicketObserver = ticket -> {
        mTicket.set(ticket);

        if (ticket != null) {
            // Only the ERROR queue state counts as an error, and any other status clears the flag.
            boolean gotError = ticket.getStatus() == TicketMonitorEntity.QueueState.ERROR;
            mDoTicketHaveAnError = gotError;
            updateGeneralErrorState();
        }
    };

    /**
     * Null updates are ignored, so the fields keep the last known queue status.
     */
    private final Observer<TicketMonitorEntity> mTicketQueueObserver = monitorTicket -> {
        if (monitorTicket != null) {
            mMonitorTicket.set(monitorTicket);

            // Any position up to and including the trigger turns the reminder on, zero and
            // negative values included.
            mQueuePositionReminder.set(monitorTicket.getPosition() <= POSITION_IN_QUEUE_REMINDER_TRIGGER);

            String staffFirstName = monitorTicket.getStaffFirstName();
            // With a null or empty staff first name the generic called text is used; otherwise the
            // name is formatted into the called-title string.
            String calledDisplayText = TextUtils.isEmpty(staffFirstName) ?
                    getApplication().getString(R.string.digital_ticket_default_called_title) :
                    getApplication().getString(R.string.digital_ticket_called_title, staffFirstName);
            mCalledTitle.set(calledDisplayText);

        }
    };

    ActiveTicketViewModel(@NonNull Context applicationContext,
                          QueueMarketRepository queueMarketRepository) {
        super((Application) applicationContext.getApplicationContext());
        mQueueMarketRepository = queueMarketRepository;
        // observeForever is used because a ViewModel has no lifecycle owner, and the matching
        // removals in onCleared stop the repository from holding this instance afterwards.
        mQueueMarketRepository.getActiveTicket().observeForever(mTicketObserver);
        mQueueMarketRepository.getActiveTicketStatus().observeForever(mTicketQueueObserver);
    }

    public ObservableField<TicketEntity> getTicket() {
        return mTicket;
    }

    public ObservableField<ServiceModel> getService() {
        return mService;
    }

    public ObservableBoolean showQueuePositionReminder() {
        return mQueuePositionReminder;
    }

    public ObservableField<TicketMonitorEntity> getMonitorTicket() {
        return mMonitorTicket;
    }

    public ObservableBoolean getShowGeneralError() {
        return mShowGeneralError;
    }

    public ObservableField<String> getCalledTitle() {
        return mCalledTitle;
    }

    public void setInternetAvailable(boolean isInternetAvailable) {
        mIsInternetAvailable = isInternetAvailable;
        updateGeneralErrorState();
    }

    private void updateGeneralErrorState() {
        // The error shows when offline or when the ticket is in error: online with an ERROR ticket
        // gives true, and online with any other status gives false.
        mShowGeneralError.set(!mIsInternetAvailable || mDoTicketHaveAnError);
    }

    public void leaveQueue() {
        mQueueMarketRepository.leaveQueue();
    }

    public void markTicketUsed() {
        mQueueMarketRepository.markTicketAsUsed();
    }

    @Override
    protected void onCleared() {
        mQueueMarketRepository.getActiveTicket().removeObserver(mTicketObserver);
        mQueueMarketRepository.getActiveTicketStatus().removeObserver(mTicketQueueObserver);
        super.onCleared();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private final Context mContext;
        private final QueueMarketRepository mQueueMarketRepository;

        public Factory(@NonNull Context applicationContext, @NonNull QueueMarketRepository queueMarketRepository) {
            mQueueMarketRepository = queueMarketRepository;
            mContext = applicationContext;
        }

        /**
         * Builds an ActiveTicketViewModel whatever class is requested, so because of the unchecked
         * cast the caller must ask for this class.
         */
        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new ActiveTicketViewModel(mContext, mQueueMarketRepository);
        }
    }
}
