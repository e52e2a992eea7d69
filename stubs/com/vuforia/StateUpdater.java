/* Stand-in for the Vuforia AR engine (not served by any registry): plain values so the code runs. */
package com.vuforia;

public class StateUpdater {
    public State updateState() {
        return new State();
    }
}
