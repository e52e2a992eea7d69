/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): replays recorded beacon scans (plain stand-in: nothing recorded to replay).
 */
package com.brabevel;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReplayDataProvider {
    private final Set<Object> listeners = new CopyOnWriteArraySet<>();

    public void addListener(Object listener) { listeners.add(listener); }
    public void removeListener(Object listener) { listeners.remove(listener); }
    public void start() { }
    public void stop() { }
}
