/*
 * Every lookup goes through findRequiredView and, for typed ones, castView; the other methods are
 * aliases with the same arguments, so a change to the error handling needs only those two.
 */
package unnamed;

import android.view.View;

/**
 * Finds the views that the *_ViewBinding classes bind, and fails loudly when one is missing or
 * of the wrong type. The bindings call it under several names; findRequiredView,
 * findRequiredViewAsType and castView do the work.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            // The id's resource entry name makes the message readable, e.g. "Required view 'title'
            // with ID 42 for field 'title' was not found."; an id that is not a resource makes
            // this lookup throw instead.
            String name = source.getResources().getResourceEntryName(id);
            throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                    + " was not found.");
        }
        return view;
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return castView(findRequiredView(source, id, who), id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        try {
            // Class.cast passes null through, so a null view comes back null rather than failing.
            return cls.cast(view);
        } catch (ClassCastException e) {
            // The ClassCastException is kept as the cause, and its message names the view's actual
            // class.
            throw new IllegalStateException("View '" + view.getResources().getResourceEntryName(id)
                    + "' with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }

    /**
     * Aliases from here down only forward, so they share the same messages and failures.
     */
    public static View find(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T> T find(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static View findView(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static View requireView(View source, int id, String who) {
        return findRequiredView(source, id, who);
    }

    public static <T> T findViewAs(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAs(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T requireViewAsType(View source, int id, String who, Class<T> cls) {
        return findRequiredViewAsType(source, id, who, cls);
    }
}
