package com.jalvedor.app.gs1jpreader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.ImageProxy;

import com.jalvedor.library.base.android.camera.CameraUtil;

import app.res2.StyleableIds;

/**
 * Overlay on the camera preview: dims everything outside the scan frame, draws the frame (border
 * dim_border wide) and marks the last read. Only what lies inside the frame is scanned.
 */
public class ScanView extends View {
    private static final int DIM_COLOR = 0x99000000;
    private final int borderWidth;
    private final int frameWidth;
    private final int frameHeight;
    private final int framePaddingLeft;
    private final int framePaddingRight;
    private final int framePaddingTop;
    private final Drawable frameDrawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean focusMode;
    private Rect resultBox;
    private int resultCenterX;
    private int resultCenterY;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ScanView2);
        borderWidth = a.getDimensionPixelSize(StyleableIds.ScanView2_dim_border,
                Math.round(2 * getResources().getDisplayMetrics().density));
        frameWidth = a.getDimensionPixelSize(StyleableIds.ScanView2_frameWidth, 0);
        frameHeight = a.getDimensionPixelSize(StyleableIds.ScanView2_frameHeight, 0);
        int padding = a.getDimensionPixelSize(StyleableIds.ScanView2_framePadding, 0);
        framePaddingLeft = a.getDimensionPixelSize(StyleableIds.ScanView2_framePaddingLeft, padding);
        framePaddingRight = a.getDimensionPixelSize(StyleableIds.ScanView2_framePaddingRight, padding);
        framePaddingTop = a.getDimensionPixelSize(StyleableIds.ScanView2_framePaddingTop, padding);
        frameDrawable = a.getDrawable(StyleableIds.ScanView2_scanFrameDrawable);
        a.recycle();
    }

    /**
     * The frame in this view's pixels: frameWidth wide and centred when set, else the width between
     * the side paddings; frameHeight high when set, else square; framePaddingTop below the top.
     */
    public Rect getFrameRect() {
        int width = frameWidth > 0 ? frameWidth : getWidth() - framePaddingLeft - framePaddingRight;
        int left = frameWidth > 0 ? (getWidth() - width) / 2 : framePaddingLeft;
        int height = frameHeight > 0 ? frameHeight : width;
        return new Rect(left, framePaddingTop, left + width, framePaddingTop + height);
    }

    /**
     * The frame mapped onto the camera image, or null when it falls outside. The image is the
     * landscape sensor frame (its crop rect is what the preview shows) and is turned 90 degrees
     * clockwise for display; the preview, previewWidth x previewHeight, starts level with this view
     * and is moved up until its centre meets the frame's (as CameraXActivity places it). Edges are
     * even, as the YUV colour planes are half size.
     */
    public Rect computeCropRect(ImageProxy image, int previewWidth, int previewHeight) {
        Rect crop = image.getCropRect();
        if (crop == null || crop.isEmpty() || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        Rect frame = getFrameRect();
        int offset = Math.max(0, previewHeight / 2 - frame.centerY());
        // Upright image pixels per preview pixel, across and down.
        float scaleX = crop.height() / (float) previewWidth;
        float scaleY = crop.width() / (float) previewHeight;
        Rect upright = new Rect(Math.round(frame.left * scaleX), Math.round((frame.top + offset) * scaleY),
                Math.round(frame.right * scaleX), Math.round((frame.bottom + offset) * scaleY));
        if (!upright.intersect(0, 0, crop.height(), crop.width())) {
            return null;
        }
        // Turns the upright rect back a quarter, into the sensor frame's own axes.
        Rect rect = CameraUtil.landscapeRectToPortraitRect(upright, crop.height(), crop.width());
        if (rect == null) {
            return null;
        }
        rect.offset(crop.left, crop.top);
        rect.set(rect.left & ~1, rect.top & ~1, rect.right & ~1, rect.bottom & ~1);
        return rect.isEmpty() ? null : rect;
    }

    /**
     * Whether a read's box (pixels of the frame's bitmap) lies wholly inside the frame;
     * previewScale is view pixels per bitmap pixel.
     */
    public boolean isInsideFrame(Rect box, float previewScale) {
        if (box == null) {
            return false;
        }
        Rect frame = getFrameRect();
        return box.left >= 0 && box.top >= 0
                && box.right * previewScale <= frame.width() && box.bottom * previewScale <= frame.height();
    }

    /**
     * Marks a read given in pixels of the frame's bitmap; previewScale is view pixels per bitmap
     * pixel. A null box clears the mark.
     */
    public void setResultBox(Rect box, int centerX, int centerY, float previewScale) {
        if (box == null) {
            setResultPoint(null, 0, 0);
            return;
        }
        Rect frame = getFrameRect();
        Rect viewBox = new Rect(frame.left + Math.round(box.left * previewScale), frame.top + Math.round(box.top * previewScale),
                frame.left + Math.round(box.right * previewScale), frame.top + Math.round(box.bottom * previewScale));
        setResultPoint(viewBox, frame.left + Math.round(centerX * previewScale), frame.top + Math.round(centerY * previewScale));
    }

    /**
     * Marks a read given in this view's pixels; null clears the mark.
     */
    public void setResultPoint(Rect box, int centerX, int centerY) {
        resultBox = box;
        resultCenterX = centerX;
        resultCenterY = centerY;
        invalidate();
    }

    /**
     * In focus mode the whole box of a read is marked, as only reads wholly inside the frame count;
     * otherwise its centre.
     */
    public void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect frame = getFrameRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DIM_COLOR);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        if (frameDrawable != null) {
            frameDrawable.setBounds(frame);
            frameDrawable.draw(canvas);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
        }
        if (resultBox != null) {
            paint.setColor(Color.GREEN);
            if (focusMode) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                canvas.drawRect(resultBox, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(resultCenterX, resultCenterY, 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
