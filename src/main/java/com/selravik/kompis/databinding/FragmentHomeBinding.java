/*
 * Declares the home screen binding. The views of fragment_home that carry ids, including a nested
 * tile binding, are public final fields handed in by a subclass constructor. The store, toolbar,
 * tile and account models are bindable variables that the subclass's setters write. inflate and
 * bind create instances through the default binding component for the fragment_home layout.
 */
package com.selravik.kompis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.AccountInformationViewModel;
import com.selravik.kompis.fragments.StoreInformationViewModel;
import com.selravik.kompis.fragments.ToolbarViewModel;
import com.selravik.kompis.taskrabbit.databinding.TaskRabbitTileBinding;
import com.selravik.kompis.taskrabbit.viewmodel.TaskRabbitViewModel;

/**
 * Binding for the fragment_home layout: the views with ids as public fields, and the store,
 * toolbar, TaskRabbit and account models as bindable variables.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    /**
     * This is the androidx GridLayout, not android.widget.GridLayout.
     */
    @NonNull
    public final GridLayout gridView;
    @NonNull
    public final ImageButton scanProduct;
    @NonNull
    public final ImageButton searchButton;
    /**
     * A plain View, so callers get only the View API on it without a cast.
     */
    @NonNull
    public final View socialView;
    /**
     * The binding of the included tile rather than its view; the tile's own variables are set
     * through it.
     */
    @NonNull
    public final TaskRabbitTileBinding taskRabbitTile;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageButton visualSearch;
    /**
     * These variables start null and are written by the subclass setters; the getters below only
     * read them.
     */
    @Bindable
    protected StoreInformationViewModel mStore;
    @Bindable
    protected ToolbarViewModel mToolbarViewModel;
    @Bindable
    protected TaskRabbitViewModel mTaskRabbit;
    @Bindable
    protected AccountInformationViewModel mAccount;

    /**
     * Each view is stored once, so these fields stay fixed for the binding's life; the local field
     * count comes from the subclass.
     */
    protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, GridLayout gridView,
            ImageButton scanProduct, ImageButton searchButton, View socialView, TaskRabbitTileBinding taskRabbitTile,
            TextView textView7, Toolbar toolbar, ImageButton visualSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridView = gridView;
        this.scanProduct = scanProduct;
        this.searchButton = searchButton;
        this.socialView = socialView;
        this.taskRabbitTile = taskRabbitTile;
        this.textView7 = textView7;
        this.toolbar = toolbar;
        this.visualSearch = visualSearch;
    }

    /**
     * Each setter is abstract, so the subclass decides how the value is stored, watched and
     * rebound.
     */
    public abstract void setStore(@Nullable StoreInformationViewModel store);

    public abstract void setToolbarViewModel(@Nullable ToolbarViewModel toolbarViewModel);

    public abstract void setTaskRabbit(@Nullable TaskRabbitViewModel taskRabbit);

    public abstract void setAccount(@Nullable AccountInformationViewModel account);

    /**
     * Returns null until setStore has stored a model; the other getters behave the same way for
     * their variables.
     */
    @Nullable
    public StoreInformationViewModel getStore() {
        return mStore;
    }

    @Nullable
    public ToolbarViewModel getToolbarViewModel() {
        return mToolbarViewModel;
    }

    @Nullable
    public TaskRabbitViewModel getTaskRabbit() {
        return mTaskRabbit;
    }

    @Nullable
    public AccountInformationViewModel getAccount() {
        return mAccount;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates fragment_home with the default component. When attachToRoot is true and root is
        // non-null, the new view is added to root, as LayoutInflater does.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View view) {
        // Binds an already inflated view as fragment_home through the default component and casts
        // the result.
        return (FragmentHomeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_home);
    }
}
