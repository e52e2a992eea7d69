/*
 * Robolectric shadow that intercepts the construction of each subscriber method record. It makes
 * the reflected method accessible, then runs the real constructor with the same arguments, so the
 * record is otherwise unchanged.
 */
package com.selravik.kompis;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;

/**
 * Android's runtime lets EventBus call a public @Subscribe method of a private class (the app's
 * EventHandler classes); the JVM checks the class too and refuses. This makes each subscriber
 * method reachable as it is on a device.
 */
@Implements(SubscriberMethod.class)
public class ShadowSubscriberMethod {

    /**
     * The instance being built, which is handed to the real constructor.
     */
    @RealObject
    private SubscriberMethod mReal;

    @Implementation
    protected void __constructor__(Method method, Class<?> eventType, ThreadMode threadMode, int priority,
            boolean sticky) {
        // Must run before the real constructor, so the stored Method is already accessible when
        // EventBus invokes it.
        method.setAccessible(true);
        Shadow.invokeConstructor(SubscriberMethod.class, mReal, from(Method.class, method),
                from(Class.class, eventType), from(ThreadMode.class, threadMode), from(int.class, priority),
                from(boolean.class, sticky));
    }
}
