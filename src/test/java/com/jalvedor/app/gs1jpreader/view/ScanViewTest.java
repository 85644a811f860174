package com.jalvedor.app.gs1jpreader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanViewTest {

    @Test
    public void frameMapsOntoTheSensorFrameAndBoundsTheReads() {
        ScanView view = new ScanView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.layout(0, 0, 300, 500);
        // No frame attributes: a 300 x 300 frame at the top; a 300 x 400 preview is moved up 50 so
        // its centre meets the frame's.
        assertEquals(new Rect(0, 0, 300, 300), view.getFrameRect());
        ImageProxy image = new ImageProxy() {
            @Override public void close() { }
            @Override public int getWidth() { return 640; }
            @Override public int getHeight() { return 480; }
            @Override public Image getImage() { return null; }
            @Override public Rect getCropRect() { return new Rect(40, 0, 600, 480); }
        };
        // Upright rows 70..490 of the 560 shown are sensor columns 40+70..40+490; the full width
        // is all 480 sensor rows.
        assertEquals(new Rect(110, 0, 530, 480), view.computeCropRect(image, 300, 400));

        assertTrue(view.isInsideFrame(new Rect(0, 0, 100, 100), 3f));
        assertFalse(view.isInsideFrame(new Rect(0, 0, 101, 50), 3f));
        assertFalse(view.isInsideFrame(null, 3f));
    }
}
