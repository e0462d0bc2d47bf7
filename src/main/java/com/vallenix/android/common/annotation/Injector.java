/*
 * Walks the target's class and each superclass up to, but not including, Object, and for every
 * field marked @ViewId stores what a lookup by that id returns. The two public entry points differ
 * only in the Finder they build: one searches an Activity's window, the other a View's subtree.
 * The private walk does the rest.
 */
package com.vallenix.android.common.annotation;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @ViewId fields of a target, those of its superclasses included, with the views of
 * that id found in a screen or a view.
 */
public final class Injector {

    private interface Finder {
        View find(int id);
    }

    private Injector() {
    }

    public static void inject(Object target, final Activity source) {
        inject(target, new Finder() {
            @Override
            public View find(int id) {
                return source.findViewById(id);
            }
        });
    }

    public static void inject(Object target, final View source) {
        inject(target, new Finder() {
            @Override
            public View find(int id) {
                return source.findViewById(id);
            }
        });
    }

    private static void inject(Object target, Finder finder) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewId viewId = field.getAnnotation(ViewId.class);
                if (viewId == null) {
                    continue;
                }
                // The result is stored as it comes back, so an id missing from the source sets the
                // field to null rather than failing.
                View view = finder.find(viewId.value());
                // This is needed for private fields; a field type that does not fit the found view
                // comes back as IllegalArgumentException, which is rethrown below.
                field.setAccessible(true);
                try {
                    field.set(target, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("can't inject " + field, e);
                }
            }
        }
    }
}
