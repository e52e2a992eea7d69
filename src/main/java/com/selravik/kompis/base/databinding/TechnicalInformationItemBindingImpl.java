/*
 * Fills one technical-information row (a background colour, a unit label and a text) from a
 * TechnicalInformationViewModel. The model is not observed, so views change only after
 * setTechnicalInformation (bit 0x1) or invalidateAll (bit 0x2) and the rebind that follows.
 * executeBindings reads textUnit, text and backgroundColor, turns the colour resource into a
 * drawable for the root's background, and writes the two strings into the two text views.
 */
package com.selravik.kompis.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.selravik.kompis.base.BR;
import com.selravik.kompis.base.model.TechnicalInformationViewModel;

public class TechnicalInformationItemBindingImpl extends TechnicalInformationItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No id-only views, so every bound view is found through its tag at slots 0 to 2.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Root LinearLayout, which receives the background colour.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  private long mDirtyFlags = -1L;

  public TechnicalInformationItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 is the size of the bindings array: the root and two text views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TechnicalInformationItemBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, @Nullable Object[] bindings) {
    // 0 local fields, because the model is never registered for observation.
    super(bindingComponent, root, 0);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.setRootTag(root);
    // Queues an initial bind so the row is populated as soon as it is first drawn.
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
    if (BR.technicalInformation == variableId) {
      setTechnicalInformation((TechnicalInformationViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The new model is only stored, not observed; later changes to its fields need another call to
   * this setter or to invalidateAll.
   */
  public void setTechnicalInformation(@Nullable TechnicalInformationViewModel TechnicalInformation) {
    this.mTechnicalInformation = TechnicalInformation;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.technicalInformation);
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
    java.lang.String technicalInformationTextUnit = null;
    java.lang.String technicalInformationText = null;
    // Holds the model's backgroundColor, which the code below treats as a colour resource id; it
    // stays 0 when there is no model.
    int technicalInformationBackgroundColor = 0;
    com.selravik.kompis.base.model.TechnicalInformationViewModel technicalInformation = mTechnicalInformation;
    android.graphics.drawable.Drawable androidxDatabindingAdaptersConvertersConvertColorToDrawablTechnicalInformationBackgroundColor = null;
    int colorColor = 0;

    // 0x3 matches either a new model or a full invalidation, and all three outputs depend only on
    // the model.
    if ((dirtyFlags & 0x3L) != 0) {




      if (technicalInformation != null) {
        // read technicalInformation.textUnit
        technicalInformationTextUnit = technicalInformation.getTextUnit();
        // read technicalInformation.backgroundColor
        technicalInformationBackgroundColor = technicalInformation.getBackgroundColor();
        // read technicalInformation.text
        technicalInformationText = technicalInformation.getText();
      }


      // resolve the background colour resource
      colorColor = getRoot().getContext().getResources().getColor(technicalInformationBackgroundColor);
      // Resolves the resource to an ARGB int and wraps it in a drawable, because setBackground
      // takes a Drawable rather than a colour.
      androidxDatabindingAdaptersConvertersConvertColorToDrawablTechnicalInformationBackgroundColor = Converters.convertColorToDrawable(colorColor);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Slot 0 is the root, slot 1 shows textUnit and slot 2 shows text; with a null model, both
      // strings are set to null.
      ViewBindingAdapter.setBackground(this.mboundView0, androidxDatabindingAdaptersConvertersConvertColorToDrawablTechnicalInformationBackgroundColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, technicalInformationTextUnit);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, technicalInformationText);
    }
  }
}
