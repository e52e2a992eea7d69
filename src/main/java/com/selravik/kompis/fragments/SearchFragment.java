/*
 * Shows a search box, built in getRightMenu, above a content layout with product-browse and scan
 * entries, and turns taps and keyboard actions into bus events. getRightMenu creates the edit box
 * and wires its listeners, so mSearch stays null until it has run, which is why onResume checks
 * it. onResume puts back the text kept as Constant's top search string and decides whether to
 * raise the keyboard. onSaveInstanceState and onActivityCreated carry the keyboard flag across
 * recreation. EventHandler is registered on the bus in onResume and unregistered in onPause, and
 * it resizes the box as the shopping list opens or closes.
 */
package com.selravik.kompis.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.BrowseProductEvent;
import com.selravik.kompis.browse.event.PerformSearchEvent;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.shopping.event.ShoppingListStateEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Subscribe;

import java.util.Locale;

public class SearchFragment extends SecondLevelContentFragment {

    /**
     * Bundle key for the keyboard flag, written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String TOP_KEY_KEYBOARD_SHOW = "TOP_KEY_KEYBOARD_SHOW";

    private EditText mSearch = null;
    private View mClose;
    /**
     * Horizontal space taken off the screen width when sizing the box; nothing here assigns it, so
     * it stays 0 and a 1080 px screen gives a 1080 px box.
     */
    private int mSearchMargin = 0;
    private EventHandler mEventHandler;
    /**
     * True while the box should own the keyboard: set on touch and on focus gain, cleared on focus
     * loss, and saved for restore.
     */
    private boolean mKeyboardOpened = true;
    /**
     * Runs after every edit: the clear button shows only while there is text ("" gives GONE, "a"
     * gives VISIBLE), and the text is copied to the top search string so onResume can restore it.
     */
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(final Editable search) {
            mClose.setVisibility(search.toString().length() > 0 ? View.VISIBLE : View.GONE);
            Constant.i().setTopSearchString(search.toString());
        }
    };

    /**
     * One click handler shared by the content entries, the clear button and the background, told
     * apart by view id.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.product_item:
                    // Browsing starts with no query, so both the search string and the top search
                    // string are emptied before the event is posted.
                    Constant.i().setSearchString("");
                    Constant.i().setTopSearchString("");
                    mBus.post(new BrowseProductEvent(false, true));
                    break;
                case R.id.scan_item:
                    mBus.post(new ScanEvent());
                    break;
                case R.id.close_search:
                    // Emptying the text fires the watcher, which hides this button and clears the
                    // top search string; focus and keyboard then come back so the user can type
                    // again.
                    mSearch.setText("");
                    mSearch.requestFocus();
                    UiUtil.showKeyBoard(mSearch.getContext(), mSearch);
                    break;
                case R.id.search_main_layout:
                    // Losing focus runs the focus listener, which sets mKeyboardOpened to false,
                    // so the saved state will not reopen the keyboard.
                    mSearch.clearFocus();
                    UiUtil.hideKeyBoard(mSearch.getContext(), mSearch);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bus subscriber, registered in onResume and removed in onPause, so width updates only arrive
     * while the fragment is resumed.
     */
    private class EventHandler {
        @Subscribe
        public void updateSearchEditWidth(final ShoppingListStateEvent event) {
            final ViewGroup.LayoutParams lprm = mSearch.getLayoutParams();
            final int width = (int) UiUtil.screenWidth(getActivity());
            // With the list open the width is screen minus list width minus half the margin, e.g.
            // 1280 - 400 - 0 = 880; when closed it is screen minus margin, as in getRightMenu.
            if (event.isSLOpen) {
                lprm.width = width - (int) getResources().getDimension(R.dimen.shopping_list_width)
                        - (mSearchMargin / 2);
            }
            else {
                lprm.width = width - mSearchMargin;
            }
            // Setting the params again makes the view lay itself out with the new width.
            mSearch.setLayoutParams(lprm);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParent.getSupportActionBar().show();
        // One handler per fragment instance, so onPause unregisters the same object onResume
        // registered.
        this.mEventHandler = new EventHandler();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is restored only when a saved state with the key exists; otherwise
        // mKeyboardOpenedOnResume keeps its default true and the first resume raises the keyboard.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(TOP_KEY_KEYBOARD_SHOW)) {
                mKeyboardOpenedOnResume = savedInstanceState.getBoolean(TOP_KEY_KEYBOARD_SHOW);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View view = inflater.inflate(getGUILayout(), container, false);
        view.findViewById(R.id.search_main_layout).setOnClickListener(mOnClickListener);

        // The scan entry gets a listener only when the app config is loaded and barcode is
        // enabled; a null config hides it.
        if ((AppConfigManager.i(getActivity()).getAppConfigData() != null)
                && AppConfigManager.i(getActivity()).getAppConfigData().getConfig().isBarCodeEnabled()) {
            view.findViewById(R.id.scan_item).setOnClickListener(mOnClickListener);
        }
        else {
            view.findViewById(R.id.scan_item).setVisibility(View.GONE);
        }

        view.findViewById(R.id.product_item).setOnClickListener(mOnClickListener);
        return view;
    }

    /**
     * One-shot flag: when true, the next onResume focuses the box, shows the keyboard and sets it
     * back to false. onSaveInstanceState and onActivityCreated set it from mKeyboardOpened.
     */
    private boolean mKeyboardOpenedOnResume = true;

    @Override
    public void onResume() {
        super.onResume();
        this.mBus.register(mEventHandler);

        // Restores the last query only if it is non-empty, with the cursor at its end, e.g. "lamp"
        // puts the cursor at 4.
        if (mSearch != null && Constant.i().getTopSearchString().length() > 0) {
            mSearch.setText(Constant.i().getTopSearchString());
            mSearch.setSelection(Constant.i().getTopSearchString().length());
            mKeyboardOpened = true;
        }

        // The keyboard rises only on the one-shot flag and when the shopping list is not
        // maximized; in every other case focus is cleared and the keyboard hidden.
        if (mKeyboardOpenedOnResume && !mParent.isShoppingListMaximize()) {
            mKeyboardOpenedOnResume = false;
            if (mSearch != null) {
                mSearch.requestFocus();
            }
            // The keyboard is shown after 250 ms, and only if the fragment still has an activity,
            // since getActivity returns null once it is detached.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        UiUtil.showKeyBoard(mParent, getActivity().getCurrentFocus());
                        mSearch.requestFocus();
                    }
                }
            }, 250);
        }
        else {
            if (mSearch != null) {
                mSearch.clearFocus();
                UiUtil.hideKeyBoard(mSearch.getContext(), mSearch);
            }
        }

        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewSearch(getActivity(), false, false);
        }
    }

    @Override
    protected void slEvent(final boolean open) {
        if (!open) {
            if (UsageTracker.i().isBackPressed()) {
                UsageTracker.i().viewSearch(getActivity(), false, false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(TOP_KEY_KEYBOARD_SHOW, this.mKeyboardOpened);
        // Also copies the state into the one-shot flag, so a later resume without recreation keeps
        // the same keyboard state.
        mKeyboardOpenedOnResume = this.mKeyboardOpened;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Otto throws when unregistering a handler that is not registered; the exception is caught
        // and passed to L.W instead.
        try {
            mBus.unregister(mEventHandler);
        }
        catch (final Exception e) {
            L.W("No event handler to unregister");
        }
        UiUtil.hideKeyBoard(mSearch.getContext(), mSearch);
    }

    @Override
    protected View getRightMenu(final Context ctx, final ViewGroup parent) {
        // Inflates the edit box and sets its starting width to screen width minus margin, the same
        // value EventHandler uses when the list is closed.
        final View view = LayoutInflater.from(ctx).inflate(R.layout.find_product_editbox, parent, false);
        mSearch = (EditText) view.findViewById(R.id.find_product_view);
        final ViewGroup.LayoutParams lprm = mSearch.getLayoutParams();
        final int width = (int) UiUtil.screenWidth(ctx);
        L.I(this, "screenWidth : " + width);
        lprm.width = width - mSearchMargin;
        mSearch.setLayoutParams(lprm);

        mSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        // Tablets and phones get different hint strings, both upper-cased in the default locale.
        if (UiUtil.isTablet(ctx)) {
            mSearch.setHint(ctx.getString(R.string.search_hint_tablet).toUpperCase(Locale.getDefault()));
        }
        else {
            mSearch.setHint(ctx.getString(R.string.search_hint).toUpperCase(Locale.getDefault()));
        }
        mClose = view.findViewById(R.id.close_search);
        mClose.setOnClickListener(mOnClickListener);

        mSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(final View v, final MotionEvent event) {
                mSearch.setFocusableInTouchMode(true);
                mKeyboardOpened = true;

                // Returning false leaves the touch to the EditText's own handling; this listener
                // only enables focus in touch mode and sets the keyboard flag.
                return false;
            }
        });

        mSearch.addTextChangedListener(mTextWatcher);
        mSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (hasFocus) {
                    mKeyboardOpened = true;
                }
                else {
                    mKeyboardOpened = false;
                }
            }
        });

        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView tv, final int actionId, final KeyEvent event) {
                boolean result = false;
                L.I(this, "keybopard actionId : " + actionId);
                // Search, Done and Next all count as submit and are consumed even for blank text;
                // other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!TextUtils.isEmpty(mSearch.getText().toString().trim())) {
                        // Non-blank text is posted as PerformSearchEvent after 500 ms, trimmed and
                        // read at that moment, so "  sofa " becomes "sofa".
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mBus.post(new PerformSearchEvent(mSearch.getText().toString().trim()));
                            }
                        }, 500);
                    }
                    result = true;
                }
                return result;
            }
        });
        return view;
    }

    /**
     * onCreateView inflates whatever this returns, so overriding it changes the content layout.
     */
    protected int getGUILayout() {
        return R.layout.search_fragment_layout;
    }
}
