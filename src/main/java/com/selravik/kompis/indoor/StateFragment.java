package com.selravik.kompis.indoor;

/**
 * Implemented by screens that can report whether they hold an intermediate state.
 */
public interface StateFragment {

    /**
     * @return whether an intermediate state is held.
     */
    boolean hasState();
}
