/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the background position service (plain stand-in: nothing runs in the background).
 */
package com.brabevel;

public class PositionServiceController {
    public void start() { }
    public void stop() { }
}
