/*
 * Stand-in for ButterKnife's Unbinder.
 */
package butterknife;

public interface Unbinder {
    /**
     * Some hand-written bindings keep their views and have nothing to clear.
     */
    default void unbind() {
    }

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
