/*
 * Reads every R.layout field through reflection. It builds the tag "layout/<name>_0" and asks the
 * androidx mappers first, then the old mapper, whether they know that tag for that id. Matching
 * layouts are inflated by the matching runtime, and the binding's public final view and include
 * fields must all be non-null. Failures are collected per layout rather than stopping at the first
 * one, and one assertion reports them all.
 */
package com.selravik.kompis.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.selravik.kompis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every layout the app's mappers know by its root tag (the androidx app mapper with the module
 * mappers it collects, and the old android.databinding app mapper) inflates through its runtime's
 * DataBindingUtil into a binding whose views are all found (a missing tag, id or include, or a view
 * of the wrong type, fails). The old mapper also knows the androidx layouts by tag: those bind
 * through androidx.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /**
     * Named in the old mapper's tag table only, with no binding in the tree: the landscape family
     * card's include (there is no layout-land) and the family card barcode.
     */
    private static final List<String> UNBOUND = Arrays.asList("family_card_landscape", "family_card_barcode");

    @Test
    public void everyKnownLayoutInflatesIntoItsBinding() throws Exception {
        // A plain activity with the app theme, so the inflated layouts can resolve the theme
        // attributes they use.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);

        List<androidx.databinding.DataBinderMapper> mappers = new ArrayList<>();
        // Starts from the app's androidx mapper and collects every module mapper it depends on.
        collect(new com.selravik.kompis.DataBinderMapperImpl(), mappers);
        // The old mapper is loaded by name and its constructor is made accessible, because the
        // test cannot construct it directly.
        Constructor<?> old = Class.forName("android.databinding.DataBinderMapperImpl").getDeclaredConstructor();
        old.setAccessible(true);
        android.databinding.DataBinderMapper oldMapper = (android.databinding.DataBinderMapper) old.newInstance();

        Map<String, String> failures = new LinkedHashMap<>();
        int checked = 0;
        for (Field field : R.layout.class.getFields()) {
            int layoutId = field.getInt(null);
            // For example, a field named campaign_row gives the tag "layout/campaign_row_0", which
            // is compared with the field's id.
            String tag = "layout/" + field.getName() + "_0";
            // These names are skipped before any lookup, so they are neither inflated nor counted.
            if (UNBOUND.contains(field.getName())) {
                continue;
            }
            // androidx is tried first, so a layout known to both mappers binds through androidx.
            // The old runtime is used only for layouts androidx does not know.
            if (known(mappers, tag, layoutId)) {
                checked++;
                check(field.getName(), failures, () -> androidx.databinding.DataBindingUtil.inflate(
                        inflater, layoutId, new FrameLayout(activity), false));
            } else if (oldMapper.getLayoutId(tag) == layoutId) {
                checked++;
                check(field.getName(), failures, () -> android.databinding.DataBindingUtil.inflate(
                        inflater, layoutId, new FrameLayout(activity), false));
            }
        }
        // Guards against a lookup that silently matches nothing: with 80 or fewer layouts checked,
        // the test fails even when there are no failures.
        assertTrue("checked " + checked, checked > 80);
        // The LinkedHashMap keeps failures in R.layout field order in the message.
        assertTrue(failures.size() + " of " + checked + " layouts fail: " + failures, failures.isEmpty());
    }

    /**
     * Adds mappers depth first and skips any whose class is already in the list, which stops
     * repeats and cycles between module dependencies.
     */
    private static void collect(androidx.databinding.DataBinderMapper mapper,
                                List<androidx.databinding.DataBinderMapper> into) {
        for (androidx.databinding.DataBinderMapper known : into) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        into.add(mapper);
        for (androidx.databinding.DataBinderMapper dependency : mapper.collectDependencies()) {
            collect(dependency, into);
        }
    }

    /**
     * True only when some mapper maps the tag to this exact id. A mapper that returns a different
     * id for the tag does not count.
     */
    private static boolean known(List<androidx.databinding.DataBinderMapper> mappers, String tag, int layoutId) {
        for (androidx.databinding.DataBinderMapper mapper : mappers) {
            if (mapper.getLayoutId(tag) == layoutId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets check() wrap either runtime's inflate call and catch whatever it throws.
     */
    interface Inflate {
        Object binding() throws Exception;
    }

    /** The binding is made, the views and includes it names are there, and it binds. */
    private static void check(String layout, Map<String, String> failures, Inflate inflate) {
        try {
            Object binding = inflate.binding();
            if (binding == null) {
                failures.put(layout, "no binding");
                return;
            }
            // Public final fields typed as a View or as a class named "...Binding" are the bound
            // views and includes. Non-final fields are skipped.
            for (Field view : binding.getClass().getFields()) {
                boolean looked = View.class.isAssignableFrom(view.getType())
                        || view.getType().getSimpleName().endsWith("Binding");
                if (Modifier.isFinal(view.getModifiers()) && looked && view.get(binding) == null) {
                    failures.put(layout, "no view for " + view.getName());
                    // Only the first missing view of a layout is recorded.
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also records errors such as a ClassCastException from a view of
            // the wrong type. An InvocationTargetException is unwrapped so the message shows the
            // underlying error.
            Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            failures.put(layout, cause.toString());
        }
    }
}
