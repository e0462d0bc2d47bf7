/*
 * Stand-in for ButterKnife's Unbinder. The hand-written bindings that keep no listeners leave
 * unbind out: for them there is nothing to release.
 */
package butterknife;

public interface Unbinder {
    default void unbind() {
    }

    Unbinder EMPTY = new Unbinder() {
    };
}
