package com.selravik.kompis.base.fragments;

/**
 * Fragments implement this so a transaction can be skipped once the activity has saved its state.
 */
public interface StateFragment {

    /**
     * Should return true if fragment has saved its state.
     * This is needed to allow fragments to work around that fragment transactions are not allowed
     * after onSavedInstanceState has been called on the FragmentActivity in which the Fragment lives.
     *
     * Upon return from onSaveInstanceState() the fragment or activity is bound to have its state saved.
     */
    boolean hasState();

}
