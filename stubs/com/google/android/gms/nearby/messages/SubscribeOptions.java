/*
 * Stand-in for Play services Nearby Messages (com.google.android.gms:play-services-nearby, not
 * served): the members the code calls, written from its callers. No radio is scanned here;
 * subscriptions are kept, and a sighting reaches the app as the library delivers it: the
 * subscription's PendingIntent fires with the found or lost messages, which handleIntent reads.
 */
package com.google.android.gms.nearby.messages;

public final class SubscribeOptions {

    final Strategy strategy;
    final MessageFilter filter;

    private SubscribeOptions(Strategy strategy, MessageFilter filter) {
        this.strategy = strategy;
        this.filter = filter;
    }

    public static final class Builder {
        private Strategy mStrategy = Strategy.DEFAULT;
        /**
         * Empty here, so it matches every message of any namespace; the library's default takes
         * only the app's own types.
         */
        private MessageFilter mFilter = new MessageFilter.Builder().build();

        public Builder setStrategy(Strategy strategy) {
            mStrategy = strategy;
            return this;
        }

        public Builder setFilter(MessageFilter filter) {
            mFilter = filter;
            return this;
        }

        public SubscribeOptions build() {
            return new SubscribeOptions(mStrategy, mFilter);
        }
    }
}
