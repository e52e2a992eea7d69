/*
 * Stand-in for the offers SDK's ActivityService (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.activity;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.activity.model.Activity;
import co.braviria.sdk.activity.network.ActivityRequest;
import co.braviria.sdk.db.DBHelper;
import co.braviria.sdk.network.Network;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Started by the upload alarm and the foreground sender: sends the activities waiting in the
 * local store and removes them once the server has them.
 */
public class ActivityService extends IntentService {

    private static final String TAG = ActivityService.class.getName();

    public ActivityService() {
        super(ActivityService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!VMob.isInitialized()) {
            return;
        }
        final DBHelper helper = DBHelper.getInstance();
        try {
            final Dao<Activity, ?> dao = helper.getDao(Activity.class);
            final List<Activity> stored = dao.queryForAll();
            if (stored.isEmpty()) {
                helper.close();
                return;
            }
            Network.sendRequest(new ActivityRequest(stored), new VMob.ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    try {
                        dao.delete(stored);
                    } catch (SQLException e) {
                        Log.e(TAG, "Could not remove the sent activities", e);
                    }
                    helper.close();
                }

                @Override
                public void onFailure(VMobException e) {
                    Log.w(TAG, "Activities could not be sent, they stay stored", e);
                    helper.close();
                }
            });
        } catch (SQLException e) {
            Log.e(TAG, "Error while reading activities from database", e);
            helper.close();
        }
    }
}
