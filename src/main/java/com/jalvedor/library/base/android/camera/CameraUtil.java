/*
 * Maps a rectangle from landscape to portrait coordinates, so its x range becomes the y range and
 * its y range becomes the x range.
 */
package com.jalvedor.library.base.android.camera;

import android.graphics.Rect;

public class CameraUtil {

    public static Rect landscapeRectToPortraitRect(Rect srcRect,int dstWidth,int dstHeight) {
        if(srcRect==null)
            return null;
        Rect retRect = null;
        // An empty rectangle gives null; for example, (10,20,50,40) with dstWidth 100 becomes
        // (20,50,40,90).
        if (srcRect.width() > 0 && srcRect.height() > 0) {
            retRect = new Rect();
            retRect.left = srcRect.top;
            retRect.top = dstWidth - srcRect.right;
            retRect.right = srcRect.bottom;
            retRect.bottom = retRect.top +  srcRect.width();
        }
        return retRect;
    }
}
