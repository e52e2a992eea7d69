/*
 * Lets content fragments describe their title bar through overridable hooks and passes it to the
 * hosting BaseActivity on every resume. While resumed, it also listens on the bus for
 * shopping-list open and close events and forwards them to slEvent.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.shopping.event.SLEvent;
import com.squareup.otto.Subscribe;

/**
 * Content fragment is the child fragment of the content activity: on resume it hands the host its
 * title bar (settings, transparency, title and right menu), and it hears when the shopping list
 * opens or closes.
 */
public abstract class ContentFragment extends BaseFragment {

    /**
     * Otto finds subscriber methods on the class of the object it registers, so this inner object
     * carries the handler.
     */
    private final Object mSLEventHandler = new Object() {
        @Subscribe
        public void onSLEvent(SLEvent event) {
            slEvent(event.open);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so events reach only a resumed fragment
        // and each register has one matching unregister.
        mBus.register(mSLEventHandler);
        // One nested in another content fragment (the welcome's offers pager) leaves the title bar,
        // and being the screen's content fragment, to that one.
        if (mParent != null && !(getParentFragment() instanceof ContentFragment)) {
            // The hooks are read on each resume, so a subclass whose title changes shows the new
            // title the next time it resumes.
            mParent.updateTitleBar(this, needSetting(), needTransparentActionBar(), getTitle(mParent),
                    getRightMenu(mParent, (ViewGroup) mParent.getWindow().getDecorView()), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(mSLEventHandler);
    }

    protected boolean needSetting() {
        return false;
    }

    protected boolean needTransparentActionBar() {
        return false;
    }

    protected CharSequence getTitle(Context context) {
        return "";
    }

    protected View getRightMenu(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Called when the shopping list opens or closes.
     */
    protected void slEvent(boolean open) {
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
