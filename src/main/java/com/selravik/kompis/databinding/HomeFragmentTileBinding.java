/*
 * Declares the binding for the home_fragment_tile layout. It holds that layout's two text views
 * and two image views, plus the tiles view model and tile type that a concrete subclass binds into
 * them. Each static inflate and bind factory goes through DataBindingUtil with either the default
 * or a given binding component and casts the result to this type. The setters are abstract, so
 * storing and rebinding belong to the subclass, while the getters return whatever the subclass
 * last stored.
 */
package com.selravik.kompis.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.fragments.TilesViewModel;

public abstract class HomeFragmentTileBinding extends ViewDataBinding {
    /**
     * Null until setTiles is called, so getTiles returns null for a freshly created binding.
     */
    @Bindable
    protected TilesViewModel mTiles;
    @Bindable
    protected TilesViewModel.TileType mTileType;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView header;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView iconBackground;

    /**
     * The subclass passes in view references it has already found in the inflated layout.
     * _localFieldCount is the number of observable slots the base class tracks.
     */
    protected HomeFragmentTileBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView description
        , TextView header
        , ImageView icon
        , ImageView iconBackground
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.description = description;
        this.header = header;
        this.icon = icon;
        this.iconBackground = iconBackground;
    }
    public abstract void setTiles(@Nullable TilesViewModel tiles);
    @Nullable
    public TilesViewModel getTiles() {
        return mTiles;
    }

    public abstract void setTileType(@Nullable TilesViewModel.TileType tileType);
    @Nullable
    public TilesViewModel.TileType getTileType() {
        return mTileType;
    }

    @NonNull
    public static HomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passing attachToRoot true adds the inflated view to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static HomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFragmentTileBinding)DataBindingUtil.inflate(inflater, R.layout.home_fragment_tile, root, attachToRoot, bindingComponent);
    }
    @Nullable
    public static HomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and does not attach, so no parent layout parameters are applied to
     * the card.
     */
    @NonNull
    public static HomeFragmentTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFragmentTileBinding)DataBindingUtil.inflate(inflater, R.layout.home_fragment_tile, null, false, bindingComponent);
    }
    @NonNull
    public static HomeFragmentTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The layout id is passed so the view is mapped as a home_fragment_tile root; the result is
     * cast to this binding type.
     */
    @NonNull
    public static HomeFragmentTileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (HomeFragmentTileBinding)bind(bindingComponent, view, R.layout.home_fragment_tile);
    }
}
