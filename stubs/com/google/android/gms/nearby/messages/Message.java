/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

import java.io.Serializable;

/** A message: its content and its namespaced type. */
public class Message implements Serializable {

    /**
     * Serializable here so it can ride in an Intent extra; the library's Message is Parcelable
     * instead.
     */
    private static final long serialVersionUID = 1L;

    private final byte[] mContent;
    private final String mNamespace;
    private final String mType;

    public Message(byte[] content, String namespace, String type) {
        mContent = content;
        mNamespace = namespace;
        mType = type;
    }

    public byte[] getContent() {
        return mContent;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getType() {
        return mType;
    }
}
