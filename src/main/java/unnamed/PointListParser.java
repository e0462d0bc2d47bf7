/*
 * Collects points from the children of the parser's current element, walking events until that
 * element's end tag or the end of the document, and turns parser and I/O errors into
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.PointF;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the points written as children of the parser's current element, each as
 * {@code <point x=".." y=".."/>}, until that element ends.
 */
public final class PointListParser {

    private PointListParser() {
    }

    public static List<PointF> parsePoints(XmlPullParser parser) {
        List<PointF> points = new ArrayList<>();
        try {
            // An END_TAG deeper than this closes a child; one at this depth closes the list.
            int depth = parser.getDepth();
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || parser.getDepth() > depth)) {
                if (type == XmlPullParser.START_TAG && "point".equals(parser.getName())) {
                    // A missing x or y makes Float.parseFloat throw NullPointerException, and a
                    // non-number NumberFormatException; neither is caught here.
                    float x = Float.parseFloat(parser.getAttributeValue(null, "x"));
                    float y = Float.parseFloat(parser.getAttributeValue(null, "y"));
                    points.add(new PointF(x, y));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad point list", e);
        }
        return points;
    }
}
