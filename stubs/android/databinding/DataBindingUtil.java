// Stand-in for the old android.databinding runtime (com.android.databinding:library, not served):
// inflates or takes a layout's views and makes the binding the app's mappers name for the layout.
// The app's mapper (android.databinding.DataBinderMapperImpl, generated in the app) is found by name.
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {
    /**
     * The app's mapper is looked up by name and built by reflection on first use, so a missing
     * class or method turns into an IllegalStateException at the first bind. The library instead
     * creates the generated DataBinderMapperImpl directly.
     */
    private static final Mapper sMapper = new Mapper("android.databinding.DataBinderMapperImpl");
    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        final boolean useChildren = parent != null && attachToParent;
        final int startChildren = useChildren ? parent.getChildCount() : 0;
        final View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    /** Binds a view inflated from a binding layout; its root tag names the layout. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tagObj = root.getTag();
        if (!(tagObj instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = sMapper.getLayoutId((String) tagObj);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tagObj);
        }
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, roots, layoutId);
    }

    /** The binding whose root is this view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
                                                               DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
    }

    public static String convertBrIdToString(int id) {
        return sMapper.convertBrIdToString(id);
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component, ViewGroup parent,
                                                                 int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        final int childrenAdded = endChildren - startChildren;
        if (childrenAdded == 1) {
            return bind(component, parent.getChildAt(endChildren - 1), layoutId);
        }
        final View[] children = new View[childrenAdded];
        for (int i = 0; i < childrenAdded; i++) {
            children[i] = parent.getChildAt(i + startChildren);
        }
        return bind(component, children, layoutId);
    }

    /** Calls the app's mapper: getDataBinder (View and View[] forms), getLayoutId, convertBrIdToString. */
    private static final class Mapper {
        private final String mClassName;
        private Object mMapper;
        private Method mForView, mForViews, mLayoutId, mBrId;

        Mapper(String className) {
            mClassName = className;
        }

        private synchronized Object mapper() {
            if (mMapper == null) {
                try {
                    Class<?> c = Class.forName(mClassName);
                    java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    mForView = method(c, "getDataBinder", DataBindingComponent.class, View.class, int.class);
                    mForViews = method(c, "getDataBinder", DataBindingComponent.class, View[].class, int.class);
                    mLayoutId = method(c, "getLayoutId", String.class);
                    mBrId = method(c, "convertBrIdToString", int.class);
                    mMapper = ctor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("No data binder mapper " + mClassName, e);
                }
            }
            return mMapper;
        }

        private static Method method(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
            Method m = c.getMethod(name, types);
            m.setAccessible(true);
            return m;
        }

        private Object call(Method m, Object... args) {
            Object target = mapper();
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new IllegalStateException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            mapper();
            return (ViewDataBinding) call(mForView, component, view, layoutId);
        }

        ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            mapper();
            return (ViewDataBinding) call(mForViews, component, views, layoutId);
        }

        int getLayoutId(String tag) {
            mapper();
            return (Integer) call(mLayoutId, tag);
        }

        String convertBrIdToString(int id) {
            mapper();
            return (String) call(mBrId, id);
        }
    }
}
