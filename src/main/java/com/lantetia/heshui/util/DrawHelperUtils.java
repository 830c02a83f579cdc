/*
 * Appends a half circle to an Android Path, with the diameter running from startPoint to endPoint,
 * built from two cubic Bezier segments that each approximate a quarter circle. The path's current
 * point must already be at startPoint, because cubicTo continues from wherever the path ends.
 */
package com.lantetia.heshui.util;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {

    public static void drawPartCircle(PointF startPoint, PointF endPoint, Path path, boolean isPositive) {
        // The centre is the midpoint of the two points and the radius is half their distance; for
        // (0,0) to (0,20) that gives centre (0,10), radius 10 and helpRadius about 5.52.
        PointF circleCentralPoint = new PointF();
        circleCentralPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2;
        circleCentralPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2;
        float radius = (float) Math.sqrt(Math.pow(circleCentralPoint.x - startPoint.x, 2) + Math.pow(circleCentralPoint.y - startPoint.y, 2));
        // control-point distance for approximating a quarter circle with a cubic Bezier
        float helpRadius = radius * 0.55191505f;
        // Equal x means a vertical diameter, so the arc bulges sideways; sign follows whether the
        // end lies below or above the start, and isPositive picks the side.
        if (startPoint.x == endPoint.x) {
            int sign = endPoint.y - startPoint.y > 0 ? 1 : -1;
            if (isPositive) {
                // With (0,0) to (0,20) and isPositive, the first segment ends at (10,10) and the
                // second at (0,20), bulging toward +x.
                path.cubicTo(startPoint.x + helpRadius * sign, startPoint.y, circleCentralPoint.x + radius * sign, circleCentralPoint.y - helpRadius * sign, circleCentralPoint.x + radius * sign, circleCentralPoint.y);
                path.cubicTo(circleCentralPoint.x + radius * sign, circleCentralPoint.y + helpRadius * sign, endPoint.x + helpRadius * sign, endPoint.y, endPoint.x, endPoint.y);
            } else {
                path.cubicTo(startPoint.x - helpRadius * sign, startPoint.y, circleCentralPoint.x - radius * sign, circleCentralPoint.y - helpRadius * sign, circleCentralPoint.x - radius * sign, circleCentralPoint.y);
                path.cubicTo(circleCentralPoint.x - radius * sign, circleCentralPoint.y + helpRadius * sign, endPoint.x - helpRadius * sign, endPoint.y, endPoint.x, endPoint.y);
            }
        } else {
            int sign = endPoint.x - startPoint.x > 0 ? 1 : -1;
            if (isPositive) {
                // Here the apex sits at centre.y minus radius*sign; for (0,0) to (20,0) with
                // isPositive it is (10,-10), which is upward on screen where y grows downward.
                path.cubicTo(startPoint.x, startPoint.y - helpRadius * sign, circleCentralPoint.x - helpRadius * sign, circleCentralPoint.y - radius * sign, circleCentralPoint.x, circleCentralPoint.y - radius * sign);
                path.cubicTo(circleCentralPoint.x + helpRadius * sign, circleCentralPoint.y - radius * sign, endPoint.x, endPoint.y - helpRadius * sign, endPoint.x, endPoint.y);
            } else {
                path.cubicTo(startPoint.x, startPoint.y + helpRadius * sign, circleCentralPoint.x - helpRadius * sign, circleCentralPoint.y + radius * sign, circleCentralPoint.x, circleCentralPoint.y + radius * sign);
                path.cubicTo(circleCentralPoint.x + helpRadius * sign, circleCentralPoint.y + radius * sign, endPoint.x, endPoint.y + helpRadius * sign, endPoint.x, endPoint.y);
            }
        }
    }
}
