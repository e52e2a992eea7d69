/*
 * Shared base for the ticket-status screens. onCreateView inflates the subclass layout with data
 * binding, creates the active-ticket view model, binds it to the layout's activeTicket variable,
 * and installs the layout's toolbar as the action bar. Subclasses choose the layout and may extend
 * setupViewModel or show the toolbar title. Home finishes the activity; when the activity was
 * started by a view intent, it first opens the welcome screen.
 */
package com.selravik.kompis.digitalticket.ui;

import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.digitalticket.BR;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.viewmodel.ActiveTicketViewModel;

public abstract class TicketStatusBaseFragment<T extends ViewDataBinding> extends BaseFragment {

    /**
     * Null until onCreateView has called setupViewModel, so subclasses reading it through
     * getActiveTicketViewModel check for null.
     */
    @Nullable
    private ActiveTicketViewModel mActiveTicketViewModel;

    /**
     * ViewModelProviders reuses the instance already kept for this fragment, so the
     * repository-backed factory runs only when none exists yet.
     */
    protected void setupViewModel(@NonNull final Context context,
            @NonNull final T binding) {
        mActiveTicketViewModel = ViewModelProviders.of(this,
                new ActiveTicketViewModel.Factory(context, QueueMarketRepository.getInstance(
                        QueueMarketDatabase.getInstance(context.getApplicationContext()))))
                .get(ActiveTicketViewModel.class);

        binding.setVariable(BR.activeTicket, mActiveTicketViewModel);
    }

    /**
     * Layouts without a toolbar view skip all of this, leaving the action bar and options menu
     * untouched.
     */
    private void initToolbar(@Nullable final Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }

        ((AppCompatActivity) getActivity())
                .setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity())
                .getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title shows only when a subclass overrides enableToolbarTitle to return true.
            actionBar.setDisplayShowTitleEnabled(enableToolbarTitle());
        }

        // Enable option menu in fragment mode
        setHasOptionsMenu(true);
    }

    @LayoutRes
    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final T binding = DataBindingUtil
                .inflate(inflater, getLayout(), container, false);

        // The view model is bound before the root is returned, so the layout has it from its first
        // binding pass.
        setupViewModel(inflater.getContext(), binding);

        final View root = binding.getRoot();

        initToolbar((Toolbar) root.findViewById(R.id.toolbar));

        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // When the activity was launched with ACTION_VIEW, the welcome activity is started
            // before finishing; otherwise only finish runs.
            if (getActivity().getIntent() != null && Intent.ACTION_VIEW
                    .equals(getActivity().getIntent().getAction())) {

                startActivity(ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(getContext()));
            }

            getActivity().finish();

        } else {
            return super.onOptionsItemSelected(item);
        }

        // Home always reports handled; other items return the superclass result above.
        return true;
    }

    @Nullable
    ActiveTicketViewModel getActiveTicketViewModel() {
        return mActiveTicketViewModel;
    }

    /**
     * Default keeps the toolbar title hidden.
     */
    boolean enableToolbarTitle() {
        return false;
    }
}
