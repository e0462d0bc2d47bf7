package unnamed;

/**
 * Video frames as the live-room engine delivers them.
 */
public final class VideoFrames {

    private VideoFrames() {
    }

    /**
     * A planar YUV 4:2:0 frame: the Y plane and the quarter-size U and V planes; limeSize is the
     * stride of the Y plane.
     */
    public static class YuvFrame {
        public final int width;
        public final int height;
        public final int limeSize;
        public final byte[] y;
        public final byte[] u;
        public final byte[] v;

        public YuvFrame(int width, int height, int limeSize, byte[] y, byte[] u, byte[] v) {
            this.width = width;
            this.height = height;
            this.limeSize = limeSize;
            this.y = y;
            this.u = u;
            this.v = v;
        }
    }
}
