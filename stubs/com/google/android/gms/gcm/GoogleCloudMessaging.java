/*
 * Stand-in for Play services GCM (com.google.android.gms:play-services-gcm, not served): the
 * member the code calls, written from its callers.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /** The scope of a token that receives push messages. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
