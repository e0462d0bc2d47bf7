/*
 * Builds an android Path as a polyline through points read from XML by PointListParser, keeping
 * both the points and the path.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PointPath {
    public List<PointF> points;
    public Path path;

    public Path getPath() {
        return path;
    }

    public List<PointF> getPoints() {
        return points;
    }

    /**
     * The list must hold at least one point, since the first one starts the path.
     */
    public void parse(XmlPullParser parser, boolean close) {
        points = PointListParser.parsePoints(parser);

        PointF startPoint = points.get(0);
        path = new Path();
        path.moveTo(startPoint.x, startPoint.y);
        for (int i = 1; i < points.size(); i++) {
            PointF point = points.get(i);
            path.lineTo(point.x, point.y);
        }

        // Closing needs more than two points; with two it would only retrace the same line.
        if (close && points.size() > 2) {
            path.close();
        }
    }
}
