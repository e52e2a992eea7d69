/*
 * Pushes an EnergyLabelFicheViewModel into the energy label image and list. The fiche is assigned
 * but never registered for observation, so only setFiche (bit 0x1) and invalidateAll (bit 0x2)
 * cause a rebind. executeBindings reads imageUrl and initializer and hands them to
 * ImageViewBindings.setImageUrl and RecyclerViewBindings.setInitializer, which perform the actual
 * image loading and list setup.
 */
package com.selravik.kompis.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.base.BR;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.databindings.RecyclerViewInitializer;
import com.selravik.kompis.base.model.EnergyLabelFicheViewModel;

public class EnergyLabelFicheBindingImpl extends EnergyLabelFicheBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The header has an id but no expression, so it gets fixed slot 3; slots 0 to 2 hold the
    // tagged root, image and list.
    sViewsWithIds.put(R.id.energy_label_header, 3);
  }

  /**
   * Root LinearLayout, kept here only so its tag can be cleared; it is not exposed as a public
   * field.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public EnergyLabelFicheBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private EnergyLabelFicheBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, @Nullable Object[] bindings) {
    // 0 local fields, matching the empty switch in onFieldChange.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    this.energyLabelImage.setTag(null);
    this.energyLabelRecyclerView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.setRootTag(root);
    // Queues an initial bind so the adapters run even before any fiche is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.fiche == variableId) {
      setFiche((EnergyLabelFicheViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * No updateRegistration call here, so changes made inside the fiche after it is set do not
   * refresh the views; only a new setFiche call does.
   */
  public void setFiche(@Nullable EnergyLabelFicheViewModel Fiche) {
    this.mFiche = Fiche;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fiche);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String ficheImageUrl = null;
    RecyclerViewInitializer ficheInitializer = null;
    com.selravik.kompis.base.model.EnergyLabelFicheViewModel fiche = mFiche;

    // 0x3 is true for either a new fiche or a full invalidation, and both outputs depend on the
    // fiche alone.
    if ((dirtyFlags & 0x3L) != 0) {




      // With a null fiche, both values stay null and the two adapters receive null.
      if (fiche != null) {
        // read fiche.imageUrl
        ficheImageUrl = fiche.getImageUrl();
        // read fiche.initializer
        ficheInitializer = fiche.getInitializer();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The image URL is handed to ImageViewBindings, which decides how the image is loaded.
      com.selravik.kompis.base.databindings.ImageViewBindings.setImageUrl(this.energyLabelImage, ficheImageUrl);
      com.selravik.kompis.base.databindings.RecyclerViewBindings.setInitializer(this.energyLabelRecyclerView, ficheInitializer);
    }
  }
}
