/*
 * Scales integer and float rectangles by separate x and y factors, either in place or into a new
 * object. In centre mode the centre point and the size are scaled and the edges are rebuilt around
 * them, with left and top clamped at zero. Otherwise each edge is scaled directly. The ByCenter
 * helpers use centre mode and overwrite the source.
 */
package com.jalvedor.library.base.android.view;

import android.graphics.Rect;
import android.graphics.RectF;

public class RectUtil {

    public static Rect scaleRect(Rect src, float xScale, float yScale, boolean createNew, boolean byCenter) {
        if (src == null) return null;

        // When createNew is false the source itself is overwritten, but centre and size are read
        // before any write.
        Rect dst = createNew? new Rect(): src;

        int centerX = src.centerX();
        int centerY = src.centerY();
        int width = src.width();
        int height = src.height();

        //.... 根据中心线来缩放
        if (byCenter) {
            width = Math.round(width * xScale);
            height = Math.round(height * yScale);

            // The centre is scaled as well, so the rect moves. For example, a 10-wide rect centred
            // at 20 with scale 2 becomes 20 wide, centred at 40, spanning 30 to 50.
            centerX = Math.round(centerX * xScale);
            centerY = Math.round(centerY * yScale);

            // Only left and top are clamped at 0, so a clamped rect shrinks rather than shifting.
            int left = Math.round(Math.max(0, centerX - width / 2.0f));
            int top = Math.round(Math.max(0, centerY - height / 2.0f));
            int right = Math.round(centerX + width / 2.0f);
            int bottom = Math.round(centerY + height / 2.0f);
            dst.set(left, top, right, bottom);
        }
        else {
            // Edge mode scales each coordinate about the origin and rounds each one separately.
            dst.set(Math.round(src.left * xScale), Math.round(src.top * yScale)
                    , Math.round(src.right * xScale), Math.round(src.bottom * yScale));
        }
        return dst;
    }

    public static void scaleRectByCenter(Rect src, float xScale, float yScale) {
        scaleRect(src, xScale, yScale, false, true);
    }

    public static RectF scaleRectF(RectF src, float xScale, float yScale, boolean createNew, boolean byCenter) {
        if (src == null) return null;

        RectF dst = createNew? new RectF(): src;

        float centerX = src.centerX();
        float centerY = src.centerY();
        float width = src.width();
        float height = src.height();

        //.... 根据中心线来缩放
        if (byCenter) {
            width = width * xScale;
            height = height * yScale;

            centerX = centerX * xScale;
            centerY = centerY * yScale;

            float left = Math.max(0, centerX - width / 2.0f);
            float top = Math.max(0, centerY - height / 2.0f);
            float right = centerX + width / 2.0f;
            float bottom = centerY + height / 2.0f;
            dst.set(left, top, right, bottom);
        }
        else {
            dst.set(src.left * xScale, src.top * yScale
                    , src.right * xScale, src.bottom * yScale);
        }
        return dst;
    }

    public static void scaleRectFByCenter(RectF src, float xScale, float yScale) {
        scaleRectF(src, xScale, yScale, false, true);
    }
}
