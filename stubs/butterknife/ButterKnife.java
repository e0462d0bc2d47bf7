/*
 * Stand-in for ButterKnife's entry point: it creates the hand-written <Target>_ViewBinding
 * class of the target (or of its nearest superclass that has one) by reflection.
 */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, target);
    }

    public static Unbinder bind(Dialog target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            Constructor<?> constructor = findBindingConstructor(cls);
            if (constructor == null) {
                continue;
            }
            try {
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            }
        }
        return Unbinder.EMPTY;
    }

    /**
     * Unlike ButterKnife, which caches the constructor per class and needs a public one taking
     * exactly (cls, View), this stub looks it up again on every call and accepts a non-public one
     * whose first parameter is a supertype.
     */
    private static Constructor<?> findBindingConstructor(Class<?> cls) {
        try {
            Class<?> binding = Class.forName(cls.getName() + "_ViewBinding", true, cls.getClassLoader());
            for (Constructor<?> constructor : binding.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(cls) && types[1] == View.class) {
                    constructor.setAccessible(true);
                    return constructor;
                }
            }
        } catch (ClassNotFoundException e) {
            // no binding for this class
        }
        return null;
    }
}
