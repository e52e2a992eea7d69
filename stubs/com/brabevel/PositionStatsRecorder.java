/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): positioning statistics: how many positions were recorded.
 */
package com.brabevel;

import com.brabevel.core.positioning.model.Position;

public class PositionStatsRecorder {
    private int count;

    public synchronized void record(Position p) { count++; }
    public synchronized int getCount() { return count; }
}
