/*
 * Maps the layout resources of this module's sign-up screens to their binding classes, and maps
 * tags and property ids back to names. getDataBinder first turns the resource id into a small
 * local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the
 * expected "layout/<name>_0" string before building the binding. getLayoutId and
 * convertBrIdToString read two static tables that are filled once and never changed, and
 * collectDependencies names two further mappers for layouts outside this module.
 */
package com.selravik.kompis.auth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selravik.kompis.auth.databinding.FragmentSuperSignUpBindingImpl;
import com.selravik.kompis.auth.databinding.FragmentSuperSignUpWelcomeBindingImpl;
import com.selravik.kompis.auth.databinding.SuperSignUpButtonBindingImpl;
import com.selravik.kompis.auth.databinding.SuperSignUpCaptchaBindingImpl;
import com.selravik.kompis.auth.databinding.SuperSignUpCheckBoxBindingImpl;
import com.selravik.kompis.auth.databinding.SuperSignUpPickerBindingImpl;
import com.selravik.kompis.auth.databinding.SuperSignUpTextFieldBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_FRAGMENTSUPERSIGNUP = 1;

  private static final int LAYOUT_FRAGMENTSUPERSIGNUPWELCOME = 2;

  private static final int LAYOUT_SUPERSIGNUPBUTTON = 3;

  private static final int LAYOUT_SUPERSIGNUPCAPTCHA = 4;

  private static final int LAYOUT_SUPERSIGNUPCHECKBOX = 5;

  private static final int LAYOUT_SUPERSIGNUPPICKER = 6;

  private static final int LAYOUT_SUPERSIGNUPTEXTFIELD = 7;

  /**
   * Capacity 7 matches the seven layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_sign_up, LAYOUT_FRAGMENTSUPERSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_super_sign_up_welcome, LAYOUT_FRAGMENTSUPERSIGNUPWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_sign_up_button, LAYOUT_SUPERSIGNUPBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_sign_up_captcha, LAYOUT_SUPERSIGNUPCAPTCHA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_sign_up_check_box, LAYOUT_SUPERSIGNUPCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_sign_up_picker, LAYOUT_SUPERSIGNUPPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_sign_up_text_field, LAYOUT_SUPERSIGNUPTEXTFIELD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unregistered layoutId yields 0 here, which skips the switch and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout must carry its tag on the root view; an untagged view fails with
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSUPERSIGNUP: {
          // The tag must match exactly. A view of this layout tagged
          // "layout/fragment_super_sign_up_1", for example, fails this check and reaches the
          // IllegalArgumentException below.
          if ("layout/fragment_super_sign_up_0".equals(tag)) {
            return new FragmentSuperSignUpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_super_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUPERSIGNUPWELCOME: {
          if ("layout/fragment_super_sign_up_welcome_0".equals(tag)) {
            return new FragmentSuperSignUpWelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_super_sign_up_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERSIGNUPBUTTON: {
          if ("layout/super_sign_up_button_0".equals(tag)) {
            return new SuperSignUpButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for super_sign_up_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERSIGNUPCAPTCHA: {
          if ("layout/super_sign_up_captcha_0".equals(tag)) {
            return new SuperSignUpCaptchaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for super_sign_up_captcha is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERSIGNUPCHECKBOX: {
          if ("layout/super_sign_up_check_box_0".equals(tag)) {
            return new SuperSignUpCheckBoxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for super_sign_up_check_box is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERSIGNUPPICKER: {
          if ("layout/super_sign_up_picker_0".equals(tag)) {
            return new SuperSignUpPickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for super_sign_up_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_SUPERSIGNUPTEXTFIELD: {
          if ("layout/super_sign_up_text_field_0".equals(tag)) {
            return new SuperSignUpTextFieldBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for super_sign_up_text_field is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a registered layout only the first view's tag is checked. The method still returns null
    // even when the tag is present, because no multi-view binding is built here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored resource id; 0 stands for "not found".
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id missing from the table, so an unknown id comes back
    // as null. The numbering is InnerBrLookup's own; for example 1 gives "captchaImage".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns a new list on each call holding the androidx base adapters mapper and the base
    // module's mapper, so their layouts and ids can be resolved too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.selravik.kompis.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the map in a nested class means the JVM builds it only when getLayoutId first reads
   * sKeys, under class initialization rules.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/fragment_super_sign_up_0", com.selravik.kompis.auth.R.layout.fragment_super_sign_up);
      sKeys.put("layout/fragment_super_sign_up_welcome_0", com.selravik.kompis.auth.R.layout.fragment_super_sign_up_welcome);
      sKeys.put("layout/super_sign_up_button_0", com.selravik.kompis.auth.R.layout.super_sign_up_button);
      sKeys.put("layout/super_sign_up_captcha_0", com.selravik.kompis.auth.R.layout.super_sign_up_captcha);
      sKeys.put("layout/super_sign_up_check_box_0", com.selravik.kompis.auth.R.layout.super_sign_up_check_box);
      sKeys.put("layout/super_sign_up_picker_0", com.selravik.kompis.auth.R.layout.super_sign_up_picker);
      sKeys.put("layout/super_sign_up_text_field_0", com.selravik.kompis.auth.R.layout.super_sign_up_text_field);
    }
  }

  private static class InnerBrLookup {
    /**
     * Capacity 18 matches the ids 0 to 17 added below, which are assigned in ascending name order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(18);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "captchaImage");
      sKeys.put(2, "checked");
      sKeys.put(3, "displayValue");
      sKeys.put(4, "error");
      sKeys.put(5, "fiche");
      sKeys.put(6, "inputType");
      sKeys.put(7, "model");
      sKeys.put(8, "primaryValue");
      sKeys.put(9, "requiresReenter");
      sKeys.put(10, "secondaryValue");
      sKeys.put(11, "signUpModel");
      sKeys.put(12, "store");
      sKeys.put(13, "storeName");
      sKeys.put(14, "technicalInformation");
      sKeys.put(15, "userFirstName");
      sKeys.put(16, "valid");
      sKeys.put(17, "value");
    }
  }
}
