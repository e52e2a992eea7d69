/*
 * Posts coupon and message notifications that reopen the app at a chosen screen. showNotification
 * builds the launch intent and updates a shared offer counter held by the application class. When
 * several offers are pending, it switches to an inbox-style summary listing the stored offer
 * texts. getCurrentClassName decides which activity a tap opens by inspecting running tasks of
 * this package. A shared instance comes from the synchronized i method, which keeps the first
 * context it is given.
 */
package com.selravik.kompis.lbm.utils;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides method to post coupons as notification
 * 
 * 
 */
public class LBMNotification {

    /**
     * Intent extra key that marks an activity as opened from one of these notifications.
     */
    public static final String IS_FROM_LBM_NOTIFICATION = "is_form_lbm_notification";
    private static LBMNotification INSTANCE;
    private final Context context;
    private List<String> offeIdList = new ArrayList<String>();

    /**
     * Parameterized Constructor.
     * 
     * @param c
     *            Application Context
     */
    public LBMNotification(final Context c) {
        context = c;
    }

    /**
     * Unique instance of this class.
     * 
     * @param c
     *            Application Context
     * @return LBMNotification
     */
    public static synchronized LBMNotification i(final Context c) {
        if (INSTANCE == null) {
            INSTANCE = new LBMNotification(c);
        }
        return INSTANCE;
    }

    /**
     * This method is used to show notification with the help of notification
     * manager
     * 
     * @param offerId
     *            An integer value
     * @param title
     *            String value
     * @param Desc
     *            String value
     * @param msgId
     *            String value
     */
    public void showNotification(int offerId, String title, String Desc, String msgId) {

        // A notification is skipped only when both title and description are empty; either one
        // alone is enough to post.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(Desc)) {
            final ComponentName cName = getCurrentClassName(context, offerId);
            final Intent intent = new Intent();
            intent.putExtra("coupon_show_popup", true);
            // Only offer notifications (positive ids) increment the shared counter and carry it in
            // the intent; ids of zero or below leave it untouched.
            if (offerId > 0) {
                IkeaApplication.setNotificationCount((IkeaApplication
                        .getNotificationCount() + 1));
                intent.putExtra("coupon_count", IkeaApplication.getNotificationCount());
            }
            intent.putExtra("coupon_id", offerId);
            intent.putExtra("push_message_id", msgId);
            intent.putExtra(IS_FROM_LBM_NOTIFICATION, true);
            intent.setComponent(cName);
            // A unique action per call makes each intent differ under Intent equality. A new
            // PendingIntent is therefore produced even though the request code is always 0.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // ADD
                                                              // SINGLE TOP AS
                                                              // FLAG

            final PendingIntent pIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);// intent
                                                       // will
                                                       // be
                                                       // replaced
                                                       // on
                                                       // multiple
                                                       // push

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Once more than one offer has been counted, the title becomes the localized count
            // string and the description is cleared. Every entry of the application's offer list
            // is then added as an inbox line. Example: a third offer shows the count 3, with one
            // line per stored offer text.
            if (IkeaApplication.getNotificationCount() > 1 && offerId > 0) {
                title = context.getString(R.string.new_coupons, IkeaApplication.getNotificationCount());
                Desc = "";
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle(builder);
                for (int i = 0; i < IkeaApplication.getOfferList().size(); i++) {
                    inboxStyle.addLine(IkeaApplication.getOfferList().get(i));
                }
            }
            builder.setSmallIcon((R.drawable.ic_notification_android))
                    .setTicker(Desc).setContentTitle(title)
                    .setContentText(Desc).setContentIntent(pIntent)
                    .setSound(RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true);// AutoCancel must be TRUE to remove
                                         // notification
            final NotificationManager notificationmanager = (NotificationManager)
                    context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
            // Offer notifications all use id 0, so each one replaces the previous summary. Other
            // messages use the current time as id, so they stay separate.
            if (offerId > 0) {
                notificationmanager.notify(0, builder.build());
            } else {
                notificationmanager.notify((int) System.currentTimeMillis(), builder.build());
            }
        }
    }

    /**
     * Starts from the splash activity, which is opened when no task of this package is running.
     * For each running task based in this package, an offer opens that task's top activity. If
     * that activity is the barcode or coupon screen, the welcome activity is used instead.
     * Non-offer messages always open the welcome activity. A later matching task overwrites the
     * choice made for an earlier one.
     */
    private ComponentName getCurrentClassName(final Context context, int mOfferID) {
        // Initialize with datum component for
        // IKEA application.
        ComponentName cName = new ComponentName("com.selravik.kompis",
                "com.selravik.kompis.extendedcontent.ECSplashActivity");

        // Check the running tasks to pick the
        // activity the notification should open.

        final ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for up to 1024 running tasks. On newer platforms this list may be limited to the
        // caller's own tasks.
        final List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
                .getRunningTasks(1024);

        if (!tasksInfo.isEmpty()) {// It block insures that if any task present
                // it assign this parent class for back.

            final String ourAppPackageName = context.getPackageName();

            final int size = tasksInfo.size();

            for (int i = 0; i < size; i++) {
                final ActivityManager.RunningTaskInfo taskInfo = tasksInfo
                        .get(i);
                if (ourAppPackageName.equals(taskInfo.baseActivity
                        .getPackageName())) {

                    if (tasksInfo.get(i).toString() != null) {
                        if(mOfferID>0){
                            cName = tasksInfo.get(i).topActivity; // Instance
                                                                                      // is
                                                                                      // for
                                                                                      // latest
                                                                                      // activity
                                                                                      // in
                                                                                      // the
                                                                                      // task.
                            if (cName.getClassName().equalsIgnoreCase(
                                    "com.selravik.kompis.lbm.activity.LBMBarcodeActivity")
                                    || cName.getClassName()
                                            .equalsIgnoreCase(
                                                    "com.selravik.kompis.lbm.activity.LBMCouponActivity")) {
                                cName = new ComponentName(
                                        "com.selravik.kompis",
                                        "com.selravik.kompis.extendedcontent.ECWelcomeActivity");
                            }
                        }else{
                            cName = new ComponentName(
                                    "com.selravik.kompis",
                                    "com.selravik.kompis.extendedcontent.ECWelcomeActivity");
                        }
                        
                    }
                }

            }
        }
        return cName;
    }
}
