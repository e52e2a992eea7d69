package com.selravik.kompis.base.fragments;

/**
 * Content fragment is child fragment of content activity (MainActivity).
 */
public abstract class ContentFragment extends com.selravik.kompis.fragments.ContentFragment {

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on every resume, so a fragment that returns to the front shows its
        // own title again instead of the previous one's.
        getActivity().setTitle(getTitle());
    }

    protected CharSequence getTitle() {
        return "";
    }

    /**
     * Called when OnBackPressed event in activity.
     *
     * @return true if consume the event. Otherwise, false will make activity proceed event.
     */
    public boolean goBack() {
        return false;
    }
}
