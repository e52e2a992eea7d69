/*
 * Runs numbered location-marketing commands through one process-wide instance, keeping local
 * preferences and the SDK's user tags in step. execute wraps the caller's model in a TaskModel,
 * VmobTasks.performOperation switches on the command id to a handler on the calling thread, and
 * dipatchNotify then hands the resulting response model to every listener registered for that id.
 * Handlers store notification and privacy choices in LBMSharedPrefs and mirror them as tags
 * through LBMTagService, log in or sign up through LBMVmobWrapper, and initTags rebuilds the whole
 * tag set in one batch. mContext must be set through setContext or setApplicationInstance before
 * execute, because nearly every handler reads it. When there is no network, tag writes set the
 * "vmob_retry_tags" flag, and COMMAND_RETRY_TAG_SET replays the tags from the stored preferences.
 */
package com.selravik.kompis.lbm;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;
import co.braviria.sdk.consumer.model.LoginResponse;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.errors.ErrorCodes;
import com.selravik.kompis.lbm.exceptions.LBMException;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.NotificationPrefModel;
import com.selravik.kompis.lbm.models.PrivacyPrefModel;
import com.selravik.kompis.lbm.models.TaskModel;
import com.selravik.kompis.lbm.models.VmobLoginModel;
import com.selravik.kompis.lbm.models.VmobSignupModel;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.selravik.kompis.lbm.wrapper.LBMVmobLoginResponseCallback;
import com.selravik.kompis.lbm.wrapper.LBMVmobSignupResponseCallback;
import com.selravik.kompis.lbm.wrapper.LBMVmobWrapper;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigData;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.model.AuthResponse;
import com.selravik.shared.user.model.ContactMethodList;
import com.selravik.shared.user.model.SessionContext;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only getInstance creates the object, so all callers share the same listener map, cached auth
 * response and context.
 */
public class LBMEngine {
    private static final String TAG = LBMEngine.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LBMEngine singleton = null;
    /**
     * The same fixed password goes into both the signup model and the login model, so an account
     * created from getSignupModel can later sign in with getLoginModel without asking the user for
     * anything.
     */
    public static final String LBM_USER_PWD = "<lbm-user-password>";

    /**
     * Maps a command id to the listeners told about that command's result. Entries are only
     * removed one at a time by removeFromCommandQueue, so a listener stays registered across later
     * calls with the same id.
     */
    private HashMap<Integer, ArrayList<LBMListener>> mCommandQueue;
    /**
     * Cached by getLoginModel(AuthResponse) and cleared by logout. While it is set, getSignupModel
     * and initTags read profile, family card and child data from it instead of from the stored
     * user.
     */
    private AuthResponse mAuthResponse;
    /**
     * Set only by setApplicationInstance. When it is null, init uses the application of mContext
     * instead.
     */
    private Application mApplication;
    /**
     * Public and replaceable at any time through setContext. Every handler that reads preferences,
     * checks the network or loads resources uses whichever context is stored here when it runs.
     */
    public Context mContext;
    /**
     * Message used when a handler runs before any context has been set.
     */
    private final String CONTEXT_STRING = "Context not set.";
    /**
     * execute holds this monitor while a command and its dispatch run, so two callers' commands
     * never interleave inside VmobTasks. The SDK callbacks that a command starts are not covered
     * by it.
     */
    private Object lock = new Object();
    /**
     * One wrapper, created in the constructor, issues every login and signup request.
     */
    private LBMVmobWrapper wrapper;
    public static final String VMOB_TAG ="VMob_Logs";

    private BroadcastReceiver gpsChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Receives the asynchronous signup result after performSignup returns. By then the task model
     * has already been marked successful and dispatched, so success on the task model only means
     * the request was sent. Both methods defer to the base callback.
     */
    private LBMVmobSignupResponseCallback signupCallback = new LBMVmobSignupResponseCallback() {
        @Override
        public void onSuccess(Void result) {
            super.onSuccess(result);
        }

        @Override
        public void onFailure(VMobException exception) {
            super.onFailure(exception);
        }
    };

    /**
     * Receives the asynchronous login result started by performLogin, after the command's
     * listeners have already been notified. Both methods defer to the base callback.
     */
    private LBMVmobLoginResponseCallback loginResponseCallback = new LBMVmobLoginResponseCallback() {
        @Override
        public void onSuccess(LoginResponse result) {
            super.onSuccess(result);
        }

        @Override
        public void onFailure(VMobException exception) {
            super.onFailure(exception);
        }
    };

    private VMob.ResultCallback tagsAdditionResponse = new VMob.ResultCallback() {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailure(VMobException e) {

        }
    };

    private VMob.ResultCallback tagsRemovableResponse = new VMob.ResultCallback() {
        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onFailure(VMobException e) {

        }
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private LBMEngine() {
        mCommandQueue = new HashMap<>();
        wrapper = new LBMVmobWrapper();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Throws so that the singleton cannot be copied through clone.
     */
    @Override
    protected Object clone() throws java.lang.CloneNotSupportedException {
        throw new CloneNotSupportedException("Clone not supported");
    }

    /**
     * Synchronized on the class so that two threads making the first call still end up with one
     * shared instance.
     */
    public static synchronized LBMEngine getInstance() {
        if (singleton == null) {
            singleton = new LBMEngine();
        }
        return singleton;
    }

    /**
     * Returns false while the app configuration has not been loaded yet, instead of throwing.
     */
    public boolean isLBMSupported(Context context) {
        return AppConfigManager.i(context).getAppConfigData() != null ?
                AppConfigManager.i(context).getAppConfigData().isLBMSupported() : false;
    }
    /**
     * Same null guard as isLBMSupported, but reads the country flag.
     */
    public boolean isLBMSupportedCountry(Context context) {
        return AppConfigManager.i(context).getAppConfigData() != null ?
                AppConfigManager.i(context).getAppConfigData().isLBMSupportedCountry() : false;
    }
    /**
     * Returns the shared singleton so that calls can be chained, for example
     * getInstance().setContext(ctx).execute(...). It is the same object as this once getInstance
     * has run.
     */
    public LBMEngine setContext(Context context) {
        this.mContext = context;
        return singleton;
    }

    /**
     * mContext is replaced with the application context, which outlives any Activity. Without it,
     * init() uses the Application of mContext.
     */
    public void setApplicationInstance(Application application) {
        // The Javadoc above covers why the application context replaces mContext.
        this.mApplication = application;
        this.mContext = application.getApplicationContext();
    }

    /**
     * Runs a command on the calling thread. Only params[0] is read; the extra nulls that execute
     * passes are ignored.
     */
    private class VmobTasks  {
        public void performOperation(TaskModel... params) {
            // A set or login handler returns null when the request model has the wrong type, so
            // dipatchNotify skips that command. When a handler throws, operatingModel is not
            // reassigned, and the original task goes out with the error code it already had.
            TaskModel operatingModel = params[0];
            switch (operatingModel.getCommandId()) {
                case LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_1:
                    try {
                        operatingModel = setNotificationPreference(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while setting preference");
                    }
                    break;
                case LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_2:
                    try {
                        operatingModel = setNotificationPreference2(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while setting preference");
                    }
                    break;
                case LBMCommands.COMMAND_GET_NOTIFICATION_PREFERENCE:
                    try {
                        operatingModel = fetchNotificationPreference(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while fetching preference");
                    }
                    break;
                case LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_1:
                    try {
                        operatingModel = setPrivacyPreference(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while setting privacy preference");
                    }
                    break;
                case LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_2:
                    try {
                        operatingModel = setPrivacyPreference2(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while setting privacy preference");
                    }
                    break;
                case LBMCommands.COMMAND_GET_PRIVACY_PREFERENCE:
                    try {
                        operatingModel = fetchPrivacyPreference(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while fetching privacy preference");
                    }
                    break;

                // The false flag is not used for this command. setVmobTags chooses add or remove
                // from the live GPS state.
                case LBMCommands.COMMAND_LOCATION_TAG_SET:
                    L.I("LBM_ISSUE_669","Vmob Location tag initiated");
                    try {
                        setVmobTags(LBMCommands.COMMAND_LOCATION_TAG_SET,false);
                    } catch(LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, ex.getMessage());
                    }
                    break;

                // As with location, the tag follows the live Bluetooth state and ignores the flag.
                // The exception is only printed here, not logged.
                case LBMCommands.COMMAND_DEVICE_BLUETOOTH_ENABLED:
                    try {
                        setVmobTags(LBMCommands.COMMAND_DEVICE_BLUETOOTH_ENABLED,false);
                    } catch(LBMException ex) {
                        ex.printStackTrace();
                    }
                    break;

                // Pushes every stored preference again, for use after a write was made while
                // offline.
                case LBMCommands.COMMAND_RETRY_TAG_SET:
                    retryVmobTags();
                    break;

                case LBMCommands.COMMAND_INIT:
                    L.I("LBM_ISSUE_669","Vmob Init. Initiated");
                    try {
                        operatingModel = init(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while performing init. Set context");
                    }
                    break;

                case LBMCommands.COMMAND_DISABLE_PUSH_FOR_CONSUMER:
                    disablePushForConsumer();
                    break;

                // Reads the favourite store from the app configuration and adds its store tag.
                // Removing tags for other stores happens only in initTags.
                case LBMCommands.COMMAND_STORE_CHANGE_TAG:
                    changeStoreDetailsonVMob();
                    break;

                case LBMCommands.COMMAND_LOGOUT:
                    L.I("LBM_ISSUE_669","Vmob Logout initiated.");
                    logout();
                    break;

                case LBMCommands.COMMAND_VMOB_LOGIN:
                    L.I("LBM_ISSUE_669","Vmob Login initiated.");
                    try {
                        operatingModel = performLogin(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while performing login");
                    }
                    break;

                case LBMCommands.COMMAND_VMOB_SIGNUP:
                    L.I("LBM_ISSUE_669","Vmob Signup initiated.");
                    try {
                        operatingModel = performSignup(operatingModel);
                    } catch (LBMException ex) {
                        ex.printStackTrace();
                        L.E(TAG, "Error received while performing signup");
                    }
                    break;

                // Rebuilds the full tag set from current device state, preferences and user data.
                case LBMCommands.COMMAND_INIT_TAGS:
                    initTags();
                    break;
                // Unknown ids fall through to dispatch unchanged, so listeners still receive the
                // response model, which is null for a fresh task.
                default:
                    break;


            }
            // Runs for every command, but listeners are called only when the model is non-null and
            // its shouldNotify flag is true. The two fetch handlers force that flag on.
            dipatchNotify(operatingModel);
        }
    }

    /**
     * A null model is rejected before the listener is registered. Otherwise the listener is added
     * first, so it can receive this same command's notification, and it stays registered for later
     * commands with the same id.
     */
    public ErrorCodes execute(int commandId, BaseModel model, LBMListener listener) {

        if (model == null) {
            return ErrorCodes.LBM_ENGINE_STATUS_FAILURE;
        }

        if (listener != null) {
            addToCommandQueue(commandId, listener);
        }
        synchronized (lock) {
            // The response slot starts null, and whether listeners hear back is taken from the
            // caller's model unless a handler overrides it.
            TaskModel operatingModel = new TaskModel(commandId, model, null, model.isShouldNotify());
            operatingModel.setAppstartUp(model.isStartUpCall());
            // The whole handler and the listener dispatch finish before execute returns. Work that
            // a handler hands to the SDK, such as login or logout, finishes later on its own
            // callback.
            new VmobTasks().performOperation(operatingModel, null, null);

        }
        return ErrorCodes.LBM_ENGINE_STATUS_FAILURE;
    }

    /**
     * The map is recreated if it has been cleared. The listener is always appended, so registering
     * the same listener twice makes it receive each notification twice.
     */
    public void addToCommandQueue(int commandId, LBMListener listener) {
        if (mCommandQueue == null) {
            mCommandQueue = new HashMap<>();
        }
        ArrayList<LBMListener> listenerQueue = mCommandQueue.get(commandId);
        if (listenerQueue == null) {
            listenerQueue = new ArrayList<>();
        }
        listenerQueue.add(listener);
        mCommandQueue.put(commandId, listenerQueue);
    }

    /**
     * Removes only the first matching entry, as ArrayList.remove(Object) does. An id with no list
     * gets an empty list stored in its place.
     */
    public void removeFromCommandQueue(int commandId, LBMListener listener) {
        ArrayList<LBMListener> listenerQueue = mCommandQueue.get(commandId);
        if (listenerQueue == null) {
            listenerQueue = new ArrayList<>();
        }
        listenerQueue.remove(listener);
        mCommandQueue.put(commandId, listenerQueue);
    }

    /**
     * Iterates the stored list directly, so a listener must not add or remove listeners for the
     * same id inside onNotify. Doing so changes the list during the for-each loop and causes a
     * ConcurrentModificationException.
     */
    public void dipatchNotify(TaskModel operatingModel) {
        if (operatingModel != null && operatingModel.isShouldNotify()) {
            ArrayList<LBMListener> listeners = mCommandQueue.get(operatingModel.getCommandId());
            if (listeners == null) {
                return;
            }
            for (LBMListener listener : listeners) {
                if (listener != null)
                    listener.onNotify(operatingModel.getResponseModel());
            }

        }
    }

    public static boolean isUserLoggedIn() {
        // Checks initialisation first, so asking before the SDK is set up returns false instead of
        // touching the SDK instance.
        return VMob.isInitialized() ? VMob.getInstance().getAuthorizationManager().isLoggedIn() : false;
    }

    public static boolean isVmobInitialized() {
        return VMob.isInitialized();
    }

    /**
     * Builds signup data from the cached auth response when present, otherwise from the stored
     * user. All lookups come before any setter, so if any nested object is missing, the exception
     * is printed and an empty model is returned. An empty first or last name is replaced by a
     * placeholder; for example, a first name of "" becomes "DummyFname".
     */
    public VmobSignupModel getSignupModel() {
        VmobSignupModel vmobSignupModel = new VmobSignupModel();
        try {
            String userName = null;
            String emailAddress = null;
            String dob = null;
            String genderCode = null;
            String firstName = null;
            String lastName = null;
            if (mAuthResponse != null) {
                SessionContext sessionContext = mAuthResponse.getProfile().getSessionContext();
                userName = sessionContext.getUserName();
                emailAddress = sessionContext.getEmailAddress();
                dob = mAuthResponse.getProfile().getCustomer().getCustomerDetail().getBirthDate();
                ContactMethodList contactMethodList = mAuthResponse.getProfile().getCustomer().getCustomerDetail().getContactMethodList();
                genderCode = contactMethodList.getGenderCode();
                firstName = contactMethodList.getFirstName();
                lastName = contactMethodList.getLastName();
            } else {
                User user = UserService.i(mContext).getUser();
                userName = user.getUserName();
                emailAddress = user.getEmailID();
                dob = user.getCustomer().getCustomerDetail().getBirthDate();
                ContactMethodList contactMethodList = user.getCustomer().getCustomerDetail().getContactMethodList();
                genderCode = contactMethodList.getGenderCode();
                firstName = contactMethodList.getFirstName();
                lastName = contactMethodList.getLastName();
            }
            vmobSignupModel.setUsername(userName);
            vmobSignupModel.setEmailAddress(emailAddress);
            vmobSignupModel.setPassword(LBM_USER_PWD);
            vmobSignupModel.setfName(TextUtils.isEmpty(firstName)?"DummyFname":firstName);
            vmobSignupModel.setlName(TextUtils.isEmpty(lastName)?"DummyLName":lastName);
            vmobSignupModel.setGender(genderCode);
            vmobSignupModel.setDob(dob);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vmobSignupModel;
    }

    /**
     * Reads only the cached auth response. If nothing is cached, the resulting exception is
     * printed and a model with no email or password is returned.
     */
    public VmobLoginModel getLoginModel() {
        VmobLoginModel vmobLoginModel = new VmobLoginModel();
        try {
            SessionContext sessionContext = mAuthResponse.getProfile().getSessionContext();
            vmobLoginModel.setEmailAddress(sessionContext.getEmailAddress());
            vmobLoginModel.setPassword(LBM_USER_PWD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vmobLoginModel;
    }

    public VmobLoginModel getLoginModel(AuthResponse authResponse) {
        // The response is cached before it is read, so it stays cached for getSignupModel and
        // initTags even if the email lookup below fails.
        mAuthResponse = authResponse;
        VmobLoginModel vmobLoginModel = new VmobLoginModel();
        try {
            SessionContext sessionContext = authResponse.getProfile().getSessionContext();
            vmobLoginModel.setEmailAddress(sessionContext.getEmailAddress());
            vmobLoginModel.setPassword(LBM_USER_PWD);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vmobLoginModel;
    }
    private void changeStoreDetailsonVMob() {
        StoreRef ref=AppConfigManager.i(mContext).getAppConfigData().getFavStore();
        LBMTagService.i(mContext).addStoreTag(ref.getStoreNo());
    }

    /**
     * Does nothing when the SDK is not initialised. The unregister result is ignored in both
     * outcomes.
     */
    private void disablePushForConsumer() {
        if (VMob.isInitialized()) {
            VMob.getInstance().getGCMManager().unregister(new VMob.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void t) {

                }

                @Override
                public void onFailure(VMobException e) {

                }
            });
        }
    }

    /**
     * The error code is set to success only when config.init returns normally. If the context
     * check throws, the task keeps its default code and is still dispatched by performOperation.
     */
    private TaskModel init(TaskModel model) throws LBMException{
        ModuleConfig config = new ModuleConfig();
        if (mContext == null)
            throw new LBMException("Need App context to init");
        // setApplicationInstance has no caller; the Application is the context's application.
        config.init(mApplication != null ? mApplication : (Application) mContext.getApplicationContext(),
                model.getAppstartUp());
        // The result is discarded; the call only makes sure the prefs instance exists before later
        // handlers use it.
        LBMSharedPrefs.getInstance(mContext);
        model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        return model;
    }

    private void logout() {
        // Cleared before the SDK call, so tags rebuilt after logout come from the stored user and
        // not from the old session.
        mAuthResponse = null;
        if (VMob.isInitialized()) {
            VMob.getInstance().getAuthorizationManager().logout(new VMob.ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Tags are rebuilt only after the SDK confirms the logout, on whatever thread
                    // it calls back. A failed logout leaves the tags unchanged.
                    initTags();
                }

                @Override
                public void onFailure(VMobException e) {

                }
            });
        }
    }

    /**
     * Keys that have never been stored read as false. shouldNotify is forced on so listeners
     * receive the response even if the caller did not ask for it. A request model of the wrong
     * type only sets the failure code, and the task is dispatched only if the caller asked for it.
     */
    private TaskModel fetchNotificationPreference(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof NotificationPrefModel) {
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }

            NotificationPrefModel responseModel = new NotificationPrefModel();
            boolean temp = LBMSharedPrefs.getInstance(mContext).getBool("rx_coup_prom", false);
            responseModel.setReceiveCouponsPromotions(temp);
            temp = LBMSharedPrefs.getInstance(mContext).getBool("rx_info", false);
            responseModel.setReceiveInformation(temp);
            model.setResponseModel(responseModel);
            model.setShouldNotify(true);
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_FAILURE);
        }
        return model;
    }

    /**
     * Saves the "receive information" choice and then pushes the matching tag. For example, true
     * stores rx_info=true and calls addInfoEnableTag. A request model of the wrong type returns
     * null, so no listener is told.
     */
    private TaskModel setNotificationPreference(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof NotificationPrefModel) {
            NotificationPrefModel notifPrefObj = (NotificationPrefModel) model.getRequestModel();
            if (notifPrefObj == null) {
                throw new LBMException("Notification Preference Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            // The preference is stored before the tag is pushed, so if the device is offline the
            // retry path can still replay it from prefs.
            LBMSharedPrefs.getInstance(mContext).setBool("rx_info", notifPrefObj.isReceiveInformation());
            setVmobTags(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_1, notifPrefObj.isReceiveInformation());
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model = null;
        }
        return model;
    }

    /**
     * Same flow as setNotificationPreference, but for the coupons and promotions choice stored
     * under rx_coup_prom.
     */
    private TaskModel setNotificationPreference2(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof NotificationPrefModel) {
            NotificationPrefModel notifPrefObj = (NotificationPrefModel) model.getRequestModel();
            if (notifPrefObj == null) {
                throw new LBMException("Notification Preference Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            LBMSharedPrefs.getInstance(mContext).setBool("rx_coup_prom", notifPrefObj.isReceiveCouponsPromotions());
            setVmobTags(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_2, notifPrefObj.isReceiveCouponsPromotions());
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model = null;
        }
        return model;
    }

    /**
     * Mirrors fetchNotificationPreference for the two privacy keys, with false as the default for
     * each and notification forced on.
     */
    private TaskModel fetchPrivacyPreference(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof PrivacyPrefModel) {
            PrivacyPrefModel requestModel = (PrivacyPrefModel) model.getRequestModel();
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }

            PrivacyPrefModel responseModel = new PrivacyPrefModel();
            boolean temp = LBMSharedPrefs.getInstance(mContext).getBool("in_app_analytics", false);
            responseModel.setEnableInAppAnalytics(temp);
            temp = LBMSharedPrefs.getInstance(mContext).getBool("in_store_loc", false);
            responseModel.setUseInStoreLocation(temp);
            model.setResponseModel(responseModel);
            model.setShouldNotify(true);
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_FAILURE);
        }
        return model;
    }

    /**
     * Stores the in-store location choice first, then adds or removes the matching tag. A request
     * model of the wrong type returns null and suppresses notification.
     */
    private TaskModel setPrivacyPreference(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof PrivacyPrefModel) {
            PrivacyPrefModel privacyPrefObj = (PrivacyPrefModel) model.getRequestModel();
            if (privacyPrefObj == null) {
                throw new LBMException("Privacy Preference Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            LBMSharedPrefs.getInstance(mContext).setBool("in_store_loc", privacyPrefObj.isUseInStoreLocation());
            setVmobTags(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_1, privacyPrefObj.isUseInStoreLocation());
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model = null;
        }
        return model;
    }

    /**
     * Same flow as setPrivacyPreference, but for the in-app analytics choice.
     */
    private TaskModel setPrivacyPreference2(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof PrivacyPrefModel) {
            PrivacyPrefModel privacyPrefObj = (PrivacyPrefModel) model.getRequestModel();
            if (privacyPrefObj == null) {
                throw new LBMException("Privacy Preference Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            LBMSharedPrefs.getInstance(mContext).setBool("in_app_analytics", privacyPrefObj.isEnableInAppAnalytics());
            setVmobTags(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_2, privacyPrefObj.isEnableInAppAnalytics());
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model = null;
        }
        return model;
    }

    /**
     * When online, replays all six tags. Location and Bluetooth follow the live device state, and
     * the four preferences come from prefs, with false as the default for any key never written.
     * initTags, by contrast, treats in_app_analytics, in_store_loc and rx_coup_prom as on when
     * they are missing. The retry flag is cleared only after every call returns, and an
     * LBMException skips that step, so the flag stays set.
     */
    private void retryVmobTags() {
        L.D("retry called","yup");
        try {
            boolean isNetworkAvailable = UiUtil.isConnectionAvailable(mContext);
            if (isNetworkAvailable) {
                setVmobTags(LBMCommands.COMMAND_LOCATION_TAG_SET,false);
                setVmobTags(LBMCommands.COMMAND_DEVICE_BLUETOOTH_ENABLED,false);
                setVmobTags(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_1, LBMSharedPrefs.getInstance(mContext).getBool("in_store_loc", false));
                setVmobTags(LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_2, LBMSharedPrefs.getInstance(mContext).getBool("in_app_analytics", false));
                setVmobTags(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_2, LBMSharedPrefs.getInstance(mContext).getBool("rx_coup_prom", false));
                setVmobTags(LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_1, LBMSharedPrefs.getInstance(mContext).getBool("rx_info", false));
                LBMSharedPrefs.getInstance(mContext).setBool("vmob_retry_tags", false);
            }
        } catch (LBMException e) {
        }
    }

    /**
     * Sends the login request and returns at once. Success here means the request was issued; the
     * outcome arrives later in loginResponseCallback.
     */
    private TaskModel performLogin(TaskModel model) throws LBMException {
        if (model.getRequestModel() instanceof VmobLoginModel) {
            VmobLoginModel loginModel = (VmobLoginModel) model.getRequestModel();
            if (loginModel == null) {
                throw new LBMException("login Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            wrapper.lbm_Vmob_login(loginModel.getEmailAddress(), loginModel.getPassword(), loginResponseCallback);
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        } else {
            model = null;
        }
        return model;
    }

    /**
     * Signup is issued asynchronously with the two trailing optional arguments passed as null. The
     * result goes to signupCallback after this task has already been dispatched.
     */
    private TaskModel performSignup(TaskModel model) throws LBMException {

        if (model.getRequestModel() instanceof VmobSignupModel) {
            VmobSignupModel loginModel = (VmobSignupModel) model.getRequestModel();
            if (loginModel == null) {
                throw new LBMException("login Model not set.");
            }
            if (mContext == null) {
                throw new LBMException(CONTEXT_STRING);
            }
            wrapper.lbm_Vmob_SignUp(loginModel.getEmailAddress(), loginModel.getPassword(),
                    loginModel.getfName(), loginModel.getlName(), loginModel.getGender(),
                    loginModel.getDob(), null, null, signupCallback);
            model.setErrorCode(ErrorCodes.LBM_ENGINE_STATUS_SUCCESS);
        }else {
            model = null;
        }
        return model;
    }
    /**
     * Checks connectivity before looking at the command. When offline, any id, even an unknown
     * one, only sets the retry flag and returns without an exception. When online, an id not
     * listed below throws, and COMMAND_DEVICE_PUSH_ENABLED does nothing.
     */
    private void setVmobTags(int commandId, boolean isAction) throws LBMException {
        boolean isNetworkAvailable = UiUtil.isConnectionAvailable(mContext);
        if (isNetworkAvailable) {
            switch (commandId) {
                case LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_1:
                    if (isAction) {
                        LBMTagService.i(mContext).addInfoEnableTag();
                    } else {
                        LBMTagService.i(mContext).removeInfoEnableTag();
                    }
                    break;
                case LBMCommands.COMMAND_SET_NOTIFICATION_PREFERENCE_2:
                    if (isAction) {
                        LBMTagService.i(mContext).addCouponEnableTag();
                    } else {
                        LBMTagService.i(mContext).removeCouponEnableTag();
                    }
                    break;
                case LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_1:
                    if (isAction) {
                        LBMTagService.i(mContext).addInstoreLocationEnableTag();
                    } else {
                        LBMTagService.i(mContext).removeInstoreLocationEnableTag();
                    }
                    break;

                case LBMCommands.COMMAND_SET_PRIVACY_PREFERENCE_2:
                    if (isAction) {
                        LBMTagService.i(mContext).addAnalyticsEnabledTag();
                    } else {
                        LBMTagService.i(mContext).removeAnalyticsEnabledTag();
                    }
                    break;

                case LBMCommands.COMMAND_LOCATION_TAG_SET:
                    L.I("LBM_ISSUE_669","Vmob Location just before setting tag on Vmob");
                    // Location ignores isAction and follows whether GPS is on at this moment.
                    boolean isGPSON = UiUtil.isGPSOn(mContext);
                    if (isGPSON) {
                        LBMTagService.i(mContext).addLocationEnabledTag();
                    } else {
                        LBMTagService.i(mContext).removeLocationEnabledTag();
                    }
                    break;

                case LBMCommands.COMMAND_DEVICE_BLUETOOTH_ENABLED:
                    // Bluetooth ignores isAction and follows whether the adapter is enabled at
                    // this moment.
                    boolean isBluetoothAvailable = DeviceUtils.isBlueToothEnabled();
                    if (isBluetoothAvailable) {
                        LBMTagService.i(mContext).addBluetoothEnabledTag();
                    } else {
                        LBMTagService.i(mContext).removeBluetoothTag();
                    }
                    break;

                case LBMCommands.COMMAND_DEVICE_PUSH_ENABLED:
                    break;
                default:
                    throw new LBMException("Invalid Command Sent");
            }
        } else {
            // no network: remember to push the tags later
            LBMSharedPrefs.getInstance(mContext).setBool("vmob_retry_tags", true);
        }

    }
    /**
     * Builds two matching lists: each feature adds its current tag to append and the opposite tag
     * to delete, and everything is sent in one updateTags_init call. With no network nothing is
     * sent and, unlike setVmobTags, no retry flag is set. Any exception, for example a missing
     * favourite store, aborts the whole update.
     */
    private void initTags(){
        L.I("LBM_ISSUE_669","init tags called");
        try{
            boolean isNetworkAvailable = UiUtil.isConnectionAvailable(mContext);
            if (isNetworkAvailable) {
                List<String> append = new ArrayList<String>();
                List<String> delete = new ArrayList<String>();
                // added location
                boolean isGPSON = UiUtil.isGPSOn(mContext);
                if(isGPSON){
                    append.add(mContext.getResources().getString(R.string.location_on_tag));
                    delete.add(mContext.getResources().getString(R.string.location_off_tag));
                }else{
                    append.add(mContext.getResources().getString(R.string.location_off_tag));
                    delete.add(mContext.getResources().getString(R.string.location_on_tag));
                }
                // added bluetooth
                boolean isBLTON = DeviceUtils.isBlueToothEnabled();
                if(isBLTON){
                    append.add(mContext.getResources().getString(R.string.bluetooth_on_tag));
                    delete.add(mContext.getResources().getString(R.string.bluetooth_off_tag));
                }else{
                    append.add(mContext.getResources().getString(R.string.bluetooth_off_tag));
                    delete.add(mContext.getResources().getString(R.string.bluetooth_on_tag));
                }
                // added Analytics
                boolean appAnalytics = LBMSharedPrefs.getInstance(mContext).getBool("in_app_analytics", true);
                if(appAnalytics){
                    append.add(mContext.getResources().getString(R.string.analytic_on_tag));
                    delete.add(mContext.getResources().getString(R.string.analytic_off_tag));
                }else{
                    append.add(mContext.getResources().getString(R.string.analytic_off_tag));
                    delete.add(mContext.getResources().getString(R.string.analytic_on_tag));
                }
                // added Instore Tracking
                boolean inStoreTracking = LBMSharedPrefs.getInstance(mContext).getBool("in_store_loc", true);
                if(inStoreTracking){
                    append.add(mContext.getResources().getString(R.string.in_store_location_enabled_tag));
                    delete.add(mContext.getResources().getString(R.string.in_store_location_disabled_tag));
                }else{
                    append.add(mContext.getResources().getString(R.string.in_store_location_disabled_tag));
                    delete.add(mContext.getResources().getString(R.string.in_store_location_enabled_tag));
                }
                // added Offers enabled or Disabled tag
                boolean isPUSHON = DeviceUtils.isNotificationEnabledAtSystemLevel(mContext);
                boolean rxCouponsPromos = LBMSharedPrefs.getInstance(mContext).getBool("rx_coup_prom", true);
                if(isPUSHON ){
                    if(rxCouponsPromos) {
                        append.add(mContext.getResources().getString(R.string.coupons_offers_enabled_tag));
                        delete.add(mContext.getResources().getString(R.string.coupons_offers_disabled_tag));
                    } else {
                        append.add(mContext.getResources().getString(R.string.coupons_offers_disabled_tag));
                        delete.add(mContext.getResources().getString(R.string.coupons_offers_enabled_tag));
                    }
                } else {
                    append.add(mContext.getResources().getString(R.string.coupons_offers_disabled_tag));
                    delete.add(mContext.getResources().getString(R.string.coupons_offers_enabled_tag));
                }
                // added Information enabled or Disabled
                boolean rxInfo = LBMSharedPrefs.getInstance(mContext).getBool("rx_info", false);
                if(isPUSHON){
                    if(rxInfo) {
                        append.add(mContext.getResources().getString(R.string.info_enabled_tag));
                        delete.add(mContext.getResources().getString(R.string.info_disabled_tag));
                    } else {
                        append.add(mContext.getResources().getString(R.string.info_disabled_tag));
                        delete.add(mContext.getResources().getString(R.string.info_enabled_tag));
                    }
                }
                else {
                    append.add(mContext.getResources().getString(R.string.info_disabled_tag));
                    delete.add(mContext.getResources().getString(R.string.info_enabled_tag));
                }

                // added language tag
                if(null != AppConfigManager.i(mContext) && AppConfigManager.i(mContext).getAppConfigData()!= null){
                    AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
                    String language = appConfigData.getLanguageCode();
                    // Only "nl" and "fr" set a language tag. Any other code adds neither language
                    // tag and deletes neither.
                    if(language.equalsIgnoreCase("nl")) {
                        append.add(mContext.getResources().getString(R.string.language_dutch));
                        delete.add(mContext.getResources().getString(R.string.language_french));
                    }else if(language.equalsIgnoreCase("fr"))
                    {
                        append.add(mContext.getResources().getString(R.string.language_french));
                        delete.add(mContext.getResources().getString(R.string.language_dutch));
                    }

                    // store tags
                    String storeFav = appConfigData.getFavStore().getStoreNo();
                    String[] storeTags = mContext.getResources().getStringArray(R.array.store_tags);
                    for(String aStr : storeTags){
                        if(aStr.toLowerCase().contains(storeFav)){
                            append.add(aStr);
                        }else{
                            delete.add(aStr);
                        }
                    }
                }
                // family and child tags
                if(mAuthResponse != null && UserService.i(mContext).getUser().isLoggedIn()){
                    if(mAuthResponse.getFamilyCard() != null){
                        String numString = "";
                        try{
                            numString = mAuthResponse.getFamilyCard().getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry().get(0).getLoyaltyCardId();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(numString)){
                            append.add(mContext.getResources().getString(R.string.family_register_tag));
                            delete.add(mContext.getResources().getString(R.string.family_not_register_tag));
                            LBMTagService.i(mContext).notifyFamilyId(numString);
                        }
                        if (mAuthResponse.getProfile() != null &&
                                mAuthResponse.getProfile().getCustomer() != null &&
                                !TextUtils.isEmpty(mAuthResponse.getProfile().getCustomer().getNoOfChildren())) {
                            append.add(mContext.getResources().getString(R.string.has_child_tag));
                            delete.add(mContext.getResources().getString(R.string.has_no_child_tag));
                        } else {
                            append.add(mContext.getResources().getString(R.string.has_no_child_tag));
                            delete.add(mContext.getResources().getString(R.string.has_child_tag));
                        }
                    }else{
                        // No family card in the session marks the user as not registered and
                        // reports "0" as the family id.
                        append.add(mContext.getResources().getString(R.string.family_not_register_tag));
                        delete.add(mContext.getResources().getString(R.string.family_register_tag));
                        LBMTagService.i(mContext).notifyFamilyId("0");
                    }
                }else if(UserService.i(mContext).getUser().isLoggedIn()){
                    User user = UserService.i(mContext).getUser();
                    if(user.getFamilyCard() != null){
                        String numString = "";
                        try{
                            numString = user.getFamilyCard().getCustomerLoyaltyCardList().getLoyaltyCardList().getLoyaltyCardEntry().get(0).getLoyaltyCardId();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(numString)){
                            append.add(mContext.getResources().getString(R.string.family_register_tag));
                            delete.add(mContext.getResources().getString(R.string.family_not_register_tag));
                            LBMTagService.i(mContext).notifyFamilyId(numString);
                        }
                        if (user.getCustomer() != null && !TextUtils.isEmpty(user.getCustomer().getNoOfChildren())) {
                            append.add(mContext.getResources().getString(R.string.has_child_tag));
                            delete.add(mContext.getResources().getString(R.string.has_no_child_tag));
                        } else {
                            append.add(mContext.getResources().getString(R.string.has_no_child_tag));
                            delete.add(mContext.getResources().getString(R.string.has_child_tag));
                        }
                    }
                }else{
                    if(TextUtils.isEmpty(UserService.i(mContext).getUser().getLocalIkeaFamilyNumber())){
                        append.add(mContext.getResources().getString(R.string.family_not_register_tag));
                        delete.add(mContext.getResources().getString(R.string.family_register_tag));
                        LBMTagService.i(mContext).notifyFamilyId("0");
                    }else{
                        append.add(mContext.getResources().getString(R.string.family_register_tag));
                        delete.add(mContext.getResources().getString(R.string.family_not_register_tag));
                        LBMTagService.i(mContext).notifyFamilyId(UserService.i(mContext).getUser().getLocalIkeaFamilyNumber());
                    }
                    delete.add(mContext.getResources().getString(R.string.has_no_child_tag));
                    delete.add(mContext.getResources().getString(R.string.has_child_tag));
                }
                // calling the updation of tags
                LBMTagService.i(mContext).updateTags_init(append, delete);

            }
        } catch(Exception e){
            e.printStackTrace();
            L.E(this, "Exception occure while init Vmob SDk " + e.getMessage());
        }
    }
}
