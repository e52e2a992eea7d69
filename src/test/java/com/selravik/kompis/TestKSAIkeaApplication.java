package com.selravik.kompis;

import com.bumptech.glide.request.target.ViewTarget;

/**
 * The application as Robolectric creates it for each test (it picks "Test" + the manifest's
 * application class): the Glide view tag id is a process-wide value that the app sets once per
 * process, so it is cleared before each new Application of the same test JVM sets it again.
 */
public class TestKSAIkeaApplication extends KSAIkeaApplication {

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.set(null, null);
            java.lang.reflect.Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
