package com.selravik.kompis.lbm;

/**
 * Command codes passed to LBMEngine.execute; each value must stay unique, since the engine tells
 * commands apart by these integers alone.
 */
public interface LBMCommands
{
    int COMMAND_INIT                        = 1;    //init
    int COMMAND_LOGOUT                      = 2;    //user logout
    int COMMAND_LBM_SUPPORTED               = 3;    //LBM support
    int COMMAND_SET_NOTIFICATION_PREFERENCE_1 = 4;    //Set notification preference - On/Off
    int COMMAND_SET_NOTIFICATION_PREFERENCE_2 = 5;  //Set notification preference - Contentdoor
    int COMMAND_GET_NOTIFICATION_PREFERENCE = 6;    //Get Notification preference
    int COMMAND_SET_PRIVACY_PREFERENCE_1    = 7;    //Set privacy preference (Analytics)
    int COMMAND_SET_PRIVACY_PREFERENCE_2    = 8;    //Set privacy preference  (Crash reporting)
    int COMMAND_GET_PRIVACY_PREFERENCE      = 9;    //Get the privacy preference
    //vmob commands
    int COMMAND_VMOB_SIGNUP                 = 10;      //signup
    int COMMAND_VMOB_LOGIN                  = 11;      //login
    int COMMAND_VMOB_ADD_TAGS               = 12;      //vmob add tags
    int COMMAND_VMOB_REMOVE_TAGS            = 13;      //vmob remove tags

    int COMMAND_LOCATION_TAG_SET            = 14; //vmob set Location tag
    int COMMAND_RETRY_TAG_SET               = 15; //vmob retry tag set
    int COMMAND_DISABLE_PUSH_FOR_CONSUMER   = 16;      //Disable push for app when user in not logged in.
    int COMMAND_STORE_CHANGE_TAG            = 17;      //store tag change for lbm purpose.
    int COMMAND_DEVICE_BLUETOOTH_ENABLED    = 18;      //whether the device bluetooth is enabled
    int COMMAND_DEVICE_PUSH_ENABLED         = 19;      //whether the device is able to receive push notifications
    /**
     * Sent right after VMob init succeeds, before the promotion and offer syncs start.
     */
    int COMMAND_INIT_TAGS                  = 20;      // vmob initialize tags
}
