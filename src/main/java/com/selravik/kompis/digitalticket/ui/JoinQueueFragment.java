/*
 * Shows the join-queue screen for the favourite store, and is the child shown when there is no
 * ticket to display. onCreate reads the store coordinates and requests location permission.
 * onCreateView then builds the view model with those coordinates, so these callbacks must run in
 * that order. As the app bar collapses, the opening-time text fades through an RxJava stream of
 * offsets. The options menu shows a ticket-history entry only while used tickets exist. A granted
 * permission result is passed on to the view model.
 */
package com.selravik.kompis.digitalticket.ui;

import androidx.lifecycle.ViewModelProviders;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.digitalticket.QueueMarketDatabase;
import com.selravik.kompis.digitalticket.QueueMarketRepository;
import com.selravik.kompis.digitalticket.R;
import com.selravik.kompis.digitalticket.databinding.FragmentJoinQueueBinding;
import com.selravik.kompis.digitalticket.viewmodel.QueueMarketViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class JoinQueueFragment extends BaseFragment {

    /**
     * Request code used to recognise the location prompt in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE = 11234;
    /**
     * Both coordinates stay -1 unless the favourite store's location parses, and they are passed
     * to the view model factory as they are.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    private QueueMarketViewModel mQueueMarketViewModel;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StoreRef store = AppConfigManager.getInstance().getFavStore();

        // Returning early here also skips the location permission request below.
        if (store == null) {
            return;
        }

        if (store.getStoreLocation() == null) {
            return;
        }

        // Get favorite store coordinates
        try {
            mLatitude = Double.parseDouble(store.getStoreLocation().getLat());
            mLongitude = Double.parseDouble(store.getStoreLocation().getLong());
        } catch (NumberFormatException e) {
            Timber.d("Get favorite store coordinates.");
        }

        // Asks only when permission is not yet granted. The answer arrives in
        // onRequestPermissionsResult.
        if (!PermissionUtil.checkLocationPermission(getContext())) {
            requestPermissions(
                    new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION_PERMISSION_CODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        final FragmentJoinQueueBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_join_queue, container, false);

        // Uses the application context, so the singleton database does not hold on to this
        // fragment's context.
        final QueueMarketRepository repository = QueueMarketRepository
                .getInstance(QueueMarketDatabase.getInstance(getContext().getApplicationContext()));

        // Launch clean up of expired tickets
        repository.cleanUpExpiredTickets();

        // The factory takes longitude before latitude. An existing view model for this fragment is
        // reused, so the factory and its coordinates matter only when the first one is created.
        mQueueMarketViewModel = ViewModelProviders.of(this,
                new QueueMarketViewModel.Factory(getContext(), repository, mLongitude, mLatitude))
                .get(QueueMarketViewModel.class);
        binding.setQueueMarketModel(mQueueMarketViewModel);

        //Set toolbar
        Toolbar toolbar = binding.toolbar;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.digital_ticket_title);

            // Listen to appBarLayout dragging
            Observable<Integer> toolbarOffsetObservable = getToolbarOffsetObservable(
                    binding.appBarLayout);

            // Change alpha value on text view.
            mCompositeDisposable = new CompositeDisposable();
            // The subscription is kept in the composite so onDestroyView can stop it together with
            // the view.
            mCompositeDisposable.add(toolbarOffsetObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {

                        // Example: with a scroll range of 200 and an offset of -50, alpha is 1 -
                        // 50/200 = 0.75. Fully collapsed at -200, it reaches 0.
                        float appBarLayoutHeight = binding.appBarLayout.getTotalScrollRange() * 1f;
                        float interpolation = 1 - Math.abs(integer) / appBarLayoutHeight;
                        binding.openingTime.setAlpha(interpolation);
                    }));
        }

        // Enable option menu in fragment mode
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    /**
     * Wraps the app bar's offset listener in an Observable that emits each vertical offset: 0 when
     * expanded, and down to minus the total scroll range when collapsed.
     */
    private Observable<Integer> getToolbarOffsetObservable(AppBarLayout appBarLayout) {
        return Observable
                .create(emitter -> appBarLayout
                        .addOnOffsetChangedListener((appBarLayout1, offset) -> {
                            emitter.onNext(offset);
                        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.ticket_history, menu);
        // The item is looked up once, and the observer below toggles its visibility for as long as
        // this fragment is alive.
        final MenuItem item = menu.findItem(R.id.ticketHistory);

        QueueMarketRepository.getInstance(QueueMarketDatabase.getInstance(getContext()))
                .getUsedTickets().observe(this, tickets -> {
            // Visible only when the used-ticket list is non-null and non-empty.
            if (tickets != null && !tickets.isEmpty()) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class gets the item first, and a true result from it is kept.
        if (!super.onOptionsItemSelected(item)) {
            if (item.getItemId() == R.id.ticketHistory) {
                // Uses the activity's fragment manager, so history replaces the whole
                // DigitalTicketFragment rather than this child. The back stack entry lets back
                // return to it.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.content, new TicketHistoryFragment())
                        .addToBackStack("History")
                        .commit();

                return true;
            }

            // Home finishes the hosting activity.
            if (item.getItemId() == android.R.id.home) {
                getActivity().finish();
            }

            // Do not evaluate option menu
            return true;
        }
        // Every path reports the item as handled.
        return true;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the subscription made in onCreateView. Disposing stops the alpha updates with
        // the view.
        mCompositeDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION_CODE:
                // grantResults can be empty when the prompt is interrupted, so the length is
                // checked before reading the first entry, and permission is checked again.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        PermissionUtil.checkLocationPermission(getContext())) {
                    mQueueMarketViewModel.permissionsChanged();
                }
                break;
            default:
                Timber.d("Unahandled request code: %d", requestCode);
        }

        // Forwarded to super for every request code after local handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
