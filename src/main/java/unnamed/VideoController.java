package unnamed;

import android.view.ViewGroup;

/**
 * The controls over a playing video.
 */
public class VideoController {

    /**
     * The controller's views that other parts of the player fill: the container of extra actions.
     */
    public static class ViewHolder {

        private final ViewGroup externalFuncContainer;

        public ViewHolder(ViewGroup externalFuncContainer) {
            this.externalFuncContainer = externalFuncContainer;
        }

        public ViewGroup getExternalFuncContainer() {
            return externalFuncContainer;
        }
    }
}
