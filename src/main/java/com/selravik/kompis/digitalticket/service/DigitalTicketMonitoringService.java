/*
 * Keeps a foreground service running while a customer holds a queue ticket, polling the visit's
 * status and mirroring it into an ongoing notification. onStartCommand reads the branch id, visit
 * id and checksum from the intent built by getServiceIntent and shows the first notification.
 * startMonitoring then subscribes a repeating poll whose interval, held in mPollingPeriodTime,
 * shrinks as the queue position falls and switches to the error interval after failures. Each good
 * response is written to QueueMarketRepository. The service also observes that repository's active
 * ticket and stops itself once the ticket leaves the error, in-queue, called or delayed states.
 */
package com.selravik.kompis.digitalticket.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import androidx.lifecycle.LifecycleService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.analytics.DigitalTicketAnalytics;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.network.DigitalTicketService;
import com.selravik.kompis.digitalticket.ui.DigitalTicketActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class DigitalTicketMonitoringService extends LifecycleService {

    /**
     * Number of failures tolerated: handlePollingFails compares the count with this before
     * incrementing, so the ticket is given up on the 14th consecutive failure.
     */
    private static final int NUMBER_OF_RETRIES = 12;

    // Polling periods in seconds
    private static final int HIGH_POLLING = 4;
    private static final int MEDIUM_POLLING = 25;
    private static final int LOW_POLLING = 60;
    private static final int ERROR_POLLING = 10;
    /**
     * Exclusive upper bounds of the fast and medium polling bands used by getPollingPeriodTime.
     */
    private static final int HIGH_PRIORITY_QUEUE_POSITION_THRESHOLD = 3;
    private static final int MEDIUM_PRIORITY_QUEUE_POSITION_THRESHOLD = 7;

    /**
     * Extra keys shared by getServiceIntent, which writes them, and onStartCommand, which reads
     * them.
     */
    private static final String BRANCH_ID_KEY = "BranchIdKey";
    private static final String VISIT_ID_KEY = "VisitIdKey";
    private static final String CHECKSUM_KEY = "ChecksumKey";
    /**
     * Used both for the builder and for the channel created on API 26+, so the notification lands
     * in that channel.
     */
    private static final String DIGITAL_TICKET_CHANNEL_ID = "digital_tickets_channel_id";

    /**
     * mState guards against starting a second polling pipeline when the service receives another
     * start command.
     */
    @MonitorState
    private static final int NOT_RUNNING = 0;
    @MonitorState
    private static final int RUNNING = 1;

    /**
     * Positions that tryToUpdateNotification handles specially: 0 means the customer has been
     * called, and 5 triggers a max-priority reminder.
     */
    @PollingPriority
    private static final int REMINDER_POSITION = 5;

    @PollingPriority
    private static final int CALLED_POSITION = 0;

    /**
     * The same id is passed to startForeground and to later notify calls, so each update replaces
     * the foreground notification instead of adding a new one.
     */
    private static final int FOREGROUND_SERVICE_ID = 3001;

    private int mBranchId;
    private int mVisitId;
    private String mChecksum;
    private PendingIntent mPendingIntent;
    private NotificationCompat.Builder mBuilder;
    private Disposable mDisposable;
    private QueueMarketRepository mQueueMarketRepository;


    /**
     * Only ever set to RUNNING in this class, so it stays RUNNING for the life of the instance
     * once a start intent carries extras.
     */
    @MonitorState
    private int mState = NOT_RUNNING;
    /**
     * Seconds to wait before the next poll. It is read each time a repeat or retry timer is
     * created, so a change takes effect on the next cycle; it stays at 1 until the first response
     * or failure sets it.
     */
    private final AtomicInteger mPollingPeriodTime = new AtomicInteger(1);
    /**
     * Last position shown in the notification; -1 means none yet, so the first real position
     * always triggers an update.
     */
    private final AtomicInteger mCurrentPositionInQueue = new AtomicInteger(-1);

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so the repository exists before onStartCommand and the poll callbacks use
        // it.
        mQueueMarketRepository = QueueMarketRepository.getInstance(
                QueueMarketDatabase.getInstance(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        // Null when the service stopped before startMonitoring ran, for example after invalid
        // arguments.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A repeated start while monitoring returns early, and the new intent's extras are
        // ignored.
        if (mState == RUNNING) {
            return START_STICKY;
        }

        //Get arguments
        if (intent != null && intent.getExtras() != null) {
            // Marked running as soon as extras exist, before the ids are checked.
            mState = RUNNING;
            mBranchId = intent.getIntExtra(BRANCH_ID_KEY, -1);
            mVisitId = intent.getIntExtra(VISIT_ID_KEY, -1);
            mChecksum = intent.getStringExtra(CHECKSUM_KEY);
        } else {
            // A null intent, or one without extras, leaves nothing to monitor, so the service
            // stops and asks not to be restarted.
            stopSelf();
            return START_NOT_STICKY;
        }
        // -1 is the default for a missing int extra, so it doubles as the "not supplied" marker,
        // and a real id of -1 is rejected too.
        if (mBranchId == -1 || mVisitId == -1 || mChecksum == null) {
            Timber.e(new IllegalArgumentException("Must supply real arguments."));
            stopSelf();
            return START_NOT_STICKY;
        }

        // Kept in a field because tryToUpdateNotification rebuilds every later notification from
        // this same builder.
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), DIGITAL_TICKET_CHANNEL_ID);

        // Enters the foreground with the welcome notification before the first poll is subscribed.
        startForeground(FOREGROUND_SERVICE_ID, initializeNotification());

        startMonitoring();

        return START_STICKY;
    }

    @Nullable
    private Notification initializeNotification() {
        Intent notificationIntent = new Intent(this, DigitalTicketActivity.class);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        // Stored so every later notification update reuses the same tap target, which opens
        // DigitalTicketActivity.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager, no channel can be created, so the service asks to stop and passes
        // null on.
        if (notificationManager == null) {
            Timber.e("Notification manager was null");
            stopSelf();
            return null;
        }
        // On API 26+ the channel must exist before a notification can be posted to it.
        initTicketNotificationChannel(getApplicationContext(), notificationManager);
        return mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(getString(R.string.digital_ticket_notification_welcome_title))
                .setContentText(getString(R.string.digital_ticket_notification_first_message))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setOngoing(true)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setLocalOnly(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_digital_ticket_white)
                .setContentIntent(mPendingIntent).build();
    }

    private void tryToUpdateNotification(int position, @Nullable String servicePoint,
                                         @Nullable String staffFirstName) {
        // Avoid unnecessary updates
        if (position == mCurrentPositionInQueue.get()) {
            return;
        }
        // Reached only for a changed position; recording it before building means later polls that
        // report the same position skip the rebuild.
        Timber.d("Update notification for position %d", position);
        mCurrentPositionInQueue.set(position);

        int priority;
        CharSequence title;
        CharSequence body;

        // Position 0 (called) and position 5 (reminder) get PRIORITY_MAX, and every other position
        // gets a quiet low-priority update; for example, moving from 6 to 5 alerts, but moving
        // from 5 to 4 does not.
        switch (position) {

            case CALLED_POSITION:
                priority = NotificationCompat.PRIORITY_MAX;
                title = getString(R.string.digital_ticket_notification_welcome_title);
                // Builds "<called-by text or please-go-to> <service point or counter>", with
                // generic strings standing in for a missing staff name or service point.
                StringBuilder callMessage = new StringBuilder();
                if (staffFirstName != null) {
                    callMessage.append(getString(R.string.digital_ticket_called_title, staffFirstName));
                } else {
                    callMessage.append(getString(R.string.digital_ticket_please_go_to));
                }
                callMessage.append(' ');
                if (servicePoint != null) {
                    callMessage.append(servicePoint);
                } else {
                    callMessage.append(getString(R.string.digital_ticket_counter));
                }
                body = callMessage.toString();
                break;
            case REMINDER_POSITION:
                priority = NotificationCompat.PRIORITY_MAX;
                title = getString(R.string.digital_ticket_notification_reminder_title);
                body = getString(R.string.digital_ticket_your_place_in_queue, position);
                break;
            default:
                priority = NotificationCompat.PRIORITY_LOW;
                title = getString(R.string.digital_ticket_notification_default_title);
                body = getString(R.string.digital_ticket_your_place_in_queue, position);
                break;
        }

        // Alert-once is turned off only at PRIORITY_MAX, so the called and reminder updates sound
        // even though the notification is already showing.
        mBuilder
                .setPriority(priority)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(true)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setLocalOnly(true)
                .setOnlyAlertOnce(priority != NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_digital_ticket_white)
                .setContentIntent(mPendingIntent);

        // drawTextToBitmap returns null for position 0, so the called notification sets no number
        // icon.
        Bitmap largeIcon = drawTextToBitmap(getApplication(), position);
        mBuilder.setLargeIcon(largeIcon);
        if (priority == NotificationCompat.PRIORITY_MAX) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        }
        Notification notification = mBuilder.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(FOREGROUND_SERVICE_ID, notification);
        } else {
            Timber.e("Unable to update notification displaying Digital Ticket");
        }
        if (largeIcon != null) {
            largeIcon.recycle();
        }
    }


    private void startMonitoring() {
        // Counts consecutive failed polls from three paths: the retry path, responses that are not
        // 200 or have an empty body, and the error callback. Only a 200 response with a body
        // resets it.
        final AtomicInteger atomicFailCount = new AtomicInteger(0);

        // Each subscription to getTicketStatus yields one Response. repeatWhen resubscribes
        // mPollingPeriodTime seconds after each completed poll, and retryWhen does the same after
        // each network error, so the period set by the latest response or failure governs the next
        // gap.
        mDisposable = DigitalTicketService.getTicketStatus(mBranchId, mVisitId, mChecksum)
                .subscribeOn(Schedulers.io())
                .repeatWhen(observable -> observable.flatMap(o ->
                        Observable.timer(mPollingPeriodTime.get(), TimeUnit.SECONDS)
                ))
                .retryWhen(observable -> observable.observeOn(AndroidSchedulers.mainThread()).flatMap(throwable -> {
                        // timeout or other error
                        Timber.d(throwable, "Failed to poll ticket");
                        // Runs on the main thread, like the response handler, and sets the 10 s
                        // error period before the timer below reads it.
                        handlePollingFails(atomicFailCount);
                        return Observable.timer(mPollingPeriodTime.get(), TimeUnit.SECONDS);
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Because the body is wrapped in Response, HTTP error codes arrive here; only
                    // network-level errors go through retryWhen.
                    switch (response.code()) {
                        case 200:
                            Timber.d("Update ticket");
                            TicketMonitorEntity monitorEntity = response.body();
                            // A 200 with an empty body counts as a failure, so it switches to the
                            // error period without touching the stored ticket or the notification.
                            if (monitorEntity == null) {
                                Timber.e("Ticket monitoring failed with null body.");
                                // Response was bad, count it as a failed poll
                                handlePollingFails(atomicFailCount);
                                return;
                            }
                            mQueueMarketRepository.updateTicketStatus(response.body());
                            int position = monitorEntity.getPosition();
                            // The next interval follows the new position; for example, position 2
                            // gives 4 s and position 5 gives 25 s.
                            mPollingPeriodTime.set(getPollingPeriodTime(position));
                            tryToUpdateNotification(position, monitorEntity.getServicePointName(), monitorEntity.getStaffFirstName());
                            atomicFailCount.set(0);
                            break;

                        // 404 is taken to mean the visit is gone: the ticket is marked served and
                        // the poll is disposed, so no further repeats run.
                        case 404:
                            Timber.d("Invalidate ticket");
                            mQueueMarketRepository.markTicketAsServed();
                            mDisposable.dispose();
                            break;

                        default:
                            // Response was bad, count it as a failed poll
                            Timber.d("Bad response when polling ticket.");
                            // The stream still completes normally here, so repeatWhen schedules
                            // the next poll after the ERROR_POLLING period that handlePollingFails
                            // just set.
                            handlePollingFails(atomicFailCount);
                    }
                }, throwable -> {
                    // timeout or other error
                    Timber.d(throwable, "Failed to poll ticket");
                    handlePollingFails(atomicFailCount);
                });

        // Observed with the service as lifecycle owner, so the observer is removed when the
        // service is destroyed.
        mQueueMarketRepository.getActiveTicket().observe(this, ticket -> {
            if (ticket == null) {
                return;
            }
            int serviceId = ticket.getServiceId();
            int waitTime = ticket.getWaitTime();
            // CALLED and DELAYED are tracked for analytics. Any status other than ERROR, IN_QUEUE,
            // CALLED or DELAYED disposes the poll and stops the service.
            switch (ticket.getStatus()) {
                case ERROR:
                case IN_QUEUE:
                    break;
                case CALLED:
                    DigitalTicketAnalytics.trackTicketCalled(serviceId, waitTime);
                    break;
                case DELAYED:
                    DigitalTicketAnalytics.trackTicketDelayed(serviceId, waitTime);
                    break;
                default:
                    Timber.d("Stop monitoring and service.");
                    mDisposable.dispose();
                    stopSelf();
                    break;
            }
        });
    }

    /**
     * Handle a failed poll of the ticket status.
     *
     * @param atomicFailCount An atomic integer that is incremented on error and reset on success.
     */
    private void handlePollingFails(AtomicInteger atomicFailCount) {
        int failCount = atomicFailCount.get();
        // Once more than NUMBER_OF_RETRIES failures are already counted, polling is disposed and
        // the ticket is marked used rather than errored. Counts 0 to 12 each lead to an error
        // mark, and the 14th failure, seeing 13, ends polling.
        if (failCount > NUMBER_OF_RETRIES) {
            mDisposable.dispose();
            mQueueMarketRepository.markTicketAsUsed();
            return;
        }
        mQueueMarketRepository.markTicketWithError();
        // The 10 s error interval holds until a good response restores the position-based period.
        mPollingPeriodTime.set(ERROR_POLLING);
        atomicFailCount.set(++failCount);
    }

    private static void initTicketNotificationChannel(
            @NonNull Context context,
            @NonNull NotificationManager notificationManager) {
        // Notification channels exist only from API 26; below that, the builder's priority alone
        // governs how the notification alerts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        CharSequence name = context.getString(R.string.digital_ticket_channel_name);
        String description = context.getString(R.string.digital_ticket_channel_description);

        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(DIGITAL_TICKET_CHANNEL_ID, name, importance);
        mChannel.setDescription(description);
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Carries the three extras onStartCommand requires; an id of -1 or a null checksum would make
     * the service stop at once.
     */
    public static Intent getServiceIntent(@NonNull Context context, int branchId, int visitId, @NonNull String checksum) {
        Intent intent = new Intent(context, DigitalTicketMonitoringService.class);
        intent.putExtra(BRANCH_ID_KEY, branchId);
        intent.putExtra(VISIT_ID_KEY, visitId);
        intent.putExtra(CHECKSUM_KEY, checksum);
        return intent;
    }

    @Nullable
    private Bitmap drawTextToBitmap(@Nullable Context context, int number) {
        // Returns no icon without a context or for position 0; negative numbers still render with
        // their minus sign.
        if (context == null || number == 0)  {
            return null;
        }

        String number_string = String.valueOf(number);
        if (TextUtils.isEmpty(number_string)) {
            return null;
        }

        // The text size is scaled by screen density while the bitmap stays at 256x256 pixels, so
        // on dense screens the starting size of 112 * density can overflow the bitmap and is
        // shrunk below.
        float scale = context.getResources().getDisplayMetrics().density;

        int width = 256;
        int height = 256;
        int start = 112;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize((int)(start * scale));

        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK);

        // text center aligned
        Rect bounds = new Rect();
        // Measures the text at the starting size. The loop then lowers the size in steps of 2 *
        // density while the text reaches 150 px (256 - 106) to the right or rises 150 px or more
        // above the baseline.
        paint.getTextBounds(number_string, 0, number_string.length(), bounds);

        // Resize text until it fits bitmap
        while (bounds.right >= bitmap.getWidth() - 106 || bounds.top <= -150) {
            paint.getTextBounds(number_string, 0, number_string.length(), bounds);

            start -= 2;
            paint.setTextSize((int) (start * scale));
        }

        // Centres the text horizontally and puts the baseline half the text height below the
        // centre. For example, text 100 px wide and 120 px tall gives x = 78 and y = 188.
        int x = (bitmap.getWidth() - bounds.width()) / 2;
        int y = (bitmap.getHeight() + bounds.height()) / 2;

        canvas.drawText(number_string, x, y, paint);

        return bitmap;
    }

    /**
     * Polls more often as the customer nears the front: position 2 gives 4 s, 5 gives 25 s and 9
     * gives 60 s. Because the bounds are exclusive, position 3 already falls in the medium band
     * and 7 in the low band.
     */
    private static int getPollingPeriodTime(int position) {
        if (position < HIGH_PRIORITY_QUEUE_POSITION_THRESHOLD) {
            return HIGH_POLLING;
        } else if (position < MEDIUM_PRIORITY_QUEUE_POSITION_THRESHOLD) {
            return MEDIUM_POLLING;
        } else {
            return LOW_POLLING;
        }
    }

    /**
     * Running state of the monitoring.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NOT_RUNNING, RUNNING})
    private @interface MonitorState {
    }


    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CALLED_POSITION, REMINDER_POSITION})
    private @interface PollingPriority {
    }

    /**
     * Priority of the ticket notification.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({NotificationCompat.PRIORITY_MAX, NotificationCompat.PRIORITY_HIGH, NotificationCompat.PRIORITY_DEFAULT, NotificationCompat.PRIORITY_LOW, NotificationCompat.PRIORITY_MIN})
    @interface NotificationPriority {
    }
}
