/*
 * Abstract binding for the energy_label_fiche layout. It exposes a header TextView, an ImageView
 * and a RecyclerView as final fields, and holds a bindable EnergyLabelFicheViewModel that the
 * subclass sets through setFiche. The static inflate and bind methods create the binding. The
 * overloads without a component forward DataBindingUtil.getDefaultComponent() to the overloads
 * that take one, and those hand the energy_label_fiche layout id to
 * ViewDataBinding.inflateInternal or bind. The subclass decides how the fiche drives the image and
 * the list.
 */
package com.selravik.kompis.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.base.model.EnergyLabelFicheViewModel;

public abstract class EnergyLabelFicheBinding extends ViewDataBinding {
  @NonNull
  public final TextView energyLabelHeader;

  @NonNull
  public final ImageView energyLabelImage;

  /**
   * List whose setup the Impl receives from the fiche's initializer and does not create itself.
   */
  @NonNull
  public final RecyclerView energyLabelRecyclerView;

  /**
   * Current fiche model, written by the subclass's setFiche. It is null until set, so getFiche may
   * return null.
   */
  @Bindable
  protected EnergyLabelFicheViewModel mFiche;

  /**
   * EnergyLabelFicheBindingImpl passes 0 as _localFieldCount because it does not observe the fiche
   * for property changes.
   */
  protected EnergyLabelFicheBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView energyLabelHeader, ImageView energyLabelImage,
      RecyclerView energyLabelRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.energyLabelHeader = energyLabelHeader;
    this.energyLabelImage = energyLabelImage;
    this.energyLabelRecyclerView = energyLabelRecyclerView;
  }

  public abstract void setFiche(@Nullable EnergyLabelFicheViewModel fiche);

  @Nullable
  public EnergyLabelFicheViewModel getFiche() {
    return mFiche;
  }

  @NonNull
  public static EnergyLabelFicheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static EnergyLabelFicheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only provides layout parameters and the view is returned
    // unattached.
    return ViewDataBinding.<EnergyLabelFicheBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.energy_label_fiche, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static EnergyLabelFicheBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @NonNull
  @Deprecated
  public static EnergyLabelFicheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null root means the view has no parent layout parameters until the caller adds it to a
    // container.
    return ViewDataBinding.<EnergyLabelFicheBinding>inflateInternal(inflater, com.selravik.kompis.base.R.layout.energy_label_fiche, null, false, bindingComponent);
  }

  @NonNull
  public static EnergyLabelFicheBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of creating one; the view should come from
    // energy_label_fiche.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid cyclic dependencies.
   */
  @Deprecated
  public static EnergyLabelFicheBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id lets the base bind create the binding class that matches this layout for the
    // view.
    return (EnergyLabelFicheBinding)bind(bindingComponent, view, com.selravik.kompis.base.R.layout.energy_label_fiche);
  }
}
