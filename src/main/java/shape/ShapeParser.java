/*
 * Reads a path shape from JSON: the closed flag, vertices, in-tangents and out-tangents,
 * optionally wrapped in an array. Each pair of consecutive vertices becomes a cubic segment whose
 * control points are tangents offset by their vertex. A closed shape gets one more segment from
 * the last vertex back to the first. A missing list throws, and an empty vertex list gives an
 * empty open shape at the origin.
 */
package shape;

import android.graphics.PointF;

import curves.CurveSegment;
import model.ShapeData;
import json.JsonInput;
import geometry.PointMath;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShapeParser implements ValueParser {
    /**
     * selectName returns these positions, which the switch maps as c 0 closed, v 1 vertices, i 2
     * in-tangents, o 3 out-tangents.
     */
    public static final JsonReader.Options KEYS = JsonReader.Options.of("c", "v", "i", "o");

    public static final ShapeParser INSTANCE = new ShapeParser();

    @Override
    public final Object parse(JsonInput reader, float scale) {
        boolean isClosed = false;
        List<PointF> points = null;
        List<PointF> inTangents = null;
        List<PointF> outTangents = null;

        // When peek returns 1, beginArray consumes a wrapping array, and the check for 2 after the
        // object closes it with endArray.
        if (reader.peek() == 1) {
            reader.beginArray();
        }
        reader.beginObject();

        while (reader.hasNext()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    isClosed = reader.nextBoolean();
                    break;
                case 1:
                    points = ParserUtils.readPoints(reader, scale);
                    break;
                case 2:
                    inTangents = ParserUtils.readPoints(reader, scale);
                    break;
                case 3:
                    outTangents = ParserUtils.readPoints(reader, scale);
                    break;
                default:
                    // An unknown key has both its name and its value skipped so the next hasNext
                    // starts at a key.
                    reader.skipName();
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (reader.peek() == 2) {
            reader.endArray();
        }

        if (points == null || inTangents == null || outTangents == null) {
            throw new IllegalArgumentException("Shape data was missing information.");
        }

        // An empty vertex list returns an open shape at the origin with no curves, even when c was
        // true.
        if (points.isEmpty()) {
            return new ShapeData(new PointF(), false, Collections.emptyList());
        }
        int length = points.size();
        PointF vertex = points.get(0);
        List<CurveSegment> curves = new ArrayList<>(length);
        // Segment i runs from vertex i−1 to vertex i. With P0 (0,0), out0 (10,0), P1 (100,0) and
        // in1 (−10,0), the control points are (10,0) and (90,0) and the end is (100,0). The
        // tangent lists must be as long as the vertex list, or get throws.
        for (int i = 1; i < length; i++) {
            PointF vertexCurrent = points.get(i);
            PointF vertexPrevious = points.get(i - 1);

            PointF cp1 = outTangents.get(i - 1);
            PointF cp2 = inTangents.get(i);

            PointF shapeCP1 = PointMath.add(vertexPrevious,cp1);
            PointF shapeCP2 = PointMath.add(vertexCurrent, cp2);

            curves.add(new CurveSegment(shapeCP1, shapeCP2, vertexCurrent));
        }

        // The closing segment uses the last vertex's out-tangent and the first vertex's in-tangent
        // and ends at vertex 0. n vertices give n segments when closed and n−1 when open.
        if (isClosed) {
            PointF vertexCurrent = points.get(0);
            PointF vertexPrevious = points.get(length - 1);

            PointF cp1 = outTangents.get(length - 1);
            PointF cp2 = inTangents.get(0);

            PointF shapeCP1 = PointMath.add(vertexPrevious, cp1);
            PointF shapeCP2 = PointMath.add(vertexCurrent, cp2);

            curves.add(new CurveSegment(shapeCP1, shapeCP2, vertexCurrent));
        }

        // The first vertex is the path's start point; the segments carry only their end points.
        return new ShapeData(vertex, isClosed, curves);
    }
}
