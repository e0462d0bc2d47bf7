/*
 * Stand-in for ButterKnife's Unbinder. The app's hand-written *_ViewBinding classes that clear
 * nothing leave unbind() out, so it does nothing unless a binding overrides it.
 */
package butterknife;

public interface Unbinder {
    default void unbind() {
    }

    Unbinder EMPTY = new Unbinder() {
    };
}
