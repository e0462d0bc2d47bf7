package unnamed;

import java.util.List;

/**
 * The points of one stroke on a scratch pad; a stroke without points stands for clearing the
 * pad.
 */
public class StrokePoints {

    private float[] xs;
    private float[] ys;

    public float[] getXs() {
        return xs;
    }

    public float[] getYs() {
        return ys;
    }

    public void setXs(List<Float> xs) {
        this.xs = toArray(xs);
    }

    public void setYs(List<Float> ys) {
        this.ys = toArray(ys);
    }

    private static float[] toArray(List<Float> values) {
        if (values == null) {
            return null;
        }
        float[] array = new float[values.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = values.get(i);
        }
        return array;
    }
}
