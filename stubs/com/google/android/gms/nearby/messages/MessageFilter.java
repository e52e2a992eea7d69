/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.List;

/** Which namespaced types a subscription receives. */
public final class MessageFilter {

    final List<String[]> namespacedTypes;

    private MessageFilter(List<String[]> namespacedTypes) {
        this.namespacedTypes = namespacedTypes;
    }

    boolean matches(Message message) {
        for (String[] nt : namespacedTypes) {
            if (nt[0].equals(message.getNamespace()) && nt[1].equals(message.getType())) {
                return true;
            }
        }
        return namespacedTypes.isEmpty();
    }

    public static final class Builder {
        private final List<String[]> mTypes = new ArrayList<>();

        public Builder includeNamespacedType(String namespace, String type) {
            if (namespace == null || type == null) {
                throw new IllegalArgumentException("namespace and type must not be null");
            }
            mTypes.add(new String[] {namespace, type});
            return this;
        }

        public MessageFilter build() {
            return new MessageFilter(mTypes);
        }
    }
}
