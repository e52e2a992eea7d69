/*
 * Holds the app's custom cloud-messaging permission name as a nested string constant.
 */
package com.selravik.kompis;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.selravik.kompis.permission.C2D_MESSAGE";
    }
}
