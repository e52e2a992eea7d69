/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the lifecycle every SDK manager shares.
 */
package com.brabevel.core.management.interfaces;

public interface PointrManager {
    void start();

    void stop();
}
