package com.jalvedor.library.base.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.nio.ByteBuffer;

/**
 * Helper class used to convert an [Image] object from
 * [ImageFormat.YUV_420_888] format to an RGB [Bitmap] object.
 */
public class YuvToRgbConverter {
    private Context mContext;
    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB scriptYuvToRgb;

    private ByteBuffer yuvBuffer;

    private Allocation inputAllocation;
    private Allocation outputAllocation;

    /**
     * Stays -1 until the first yuvToRgb call. After that it is the Y byte count and the start of
     * the interleaved V/U block.
     */
    private int pixelCount = -1;

    public YuvToRgbConverter(Context context) {
        mContext = context;
        rs = RenderScript.create(context);
        scriptYuvToRgb = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    /**
     * Fills outputBuffer in NV21 layout: cropped Y rows first, then V and U bytes alternating from
     * pixelCount onward.
     */
    private void imageToByteBuffer(Image image, byte[] outputBuffer,Rect imageCropRect) {
        int offset = 0;

        Image.Plane[] planes = image.getPlanes();

        for (int planeIndex = 0; planeIndex < planes.length; ++planeIndex) {
            Image.Plane imagePlane = planes[planeIndex];
            int outputStride = 0;

            // The index in the output buffer the next pixel will be written to
            int outputOffset = 0;

            // Set the size and stride for each plane and match our offsets
            // based on the size of the last plane we've processed
            switch (planeIndex) {
                case 0: { // Y
                    outputStride = 1;
                    outputOffset = offset;
                    break;
                }

                case 1: { // U
                    outputStride = 2;
                    // For NV21 format, U is in odd-numbered indices
                    outputOffset = pixelCount + 1;
                    break;
                }

                case 2: { // V
                    outputStride = 2;
                    // For NV21 format, V is in even-numbered indices
                    outputOffset = pixelCount;
                    break;
                }

                default:
                    // Only the Y, U and V planes are copied
                    continue;
            }

            ByteBuffer buffer = imagePlane.getBuffer();

            // This access of the rowStride might be wrong if the image is
            // JPEG encoded.
            int rowStride = imagePlane.getRowStride();

            int pixelStride = imagePlane.getPixelStride();

            // For U and V we need to know the dimensions of their subsampling
            Rect imagePlaneArea = imageCropRect;
            // Chroma planes are subsampled by two, so the crop is halved. For example,
            // (10,20,650,500) becomes (5,10,325,250), and odd coordinates round down.
            if(planeIndex!=0){
                imagePlaneArea = new Rect(imageCropRect.left/2,imageCropRect.top/2,imageCropRect.right/2,imageCropRect.bottom/2);
            }
            int imageWidth = imagePlaneArea.width();
            int imageHeight = imagePlaneArea.height();

            int rowLength;
            // Never smaller than rowLength while the crop lies inside the plane.
            byte[] rowBuffer = new byte[imagePlane.getRowStride()];
            // With pixelStride 2 and width 320, rowLength is 639 bytes, which covers the last
            // pixel without reading the padding after it.
            if (pixelStride == 1 && outputStride == 1) {
                rowLength = imageWidth;
            } else {
                // Take into account that the stride may include data from
                // pixels other than this particular plane and row, and that
                // could be between pixels and not after every pixel:
                //
                // |---- Pixel stride ----|                    Row ends here -->|
                // | Pixel 1 | Other Data | Pixel 2 | Other Data | ... | Pixel N |
                //
                // We need to get (N-1) * (pixel stride bytes) per row + 1 byte for the last pixel
                rowLength = pixelStride * (imageWidth - 1) + 1;
            }

            for (int row = 0; row < imageHeight; row++) {
                // Seeks to the crop's first pixel in this row, skipping rows above the crop and
                // pixels left of it.
                buffer.position((row + imagePlaneArea.top) * rowStride + imagePlaneArea.left * pixelStride);
                if (pixelStride == 1 && outputStride == 1) {
                    buffer.get(outputBuffer, outputOffset, rowLength);
                    outputOffset += rowLength;
                } else {
                    // Take into account the row stride for planar buffers
                    buffer.get(rowBuffer, 0, rowLength);

                    for (int col = 0; col < imageWidth; col++) {
                        outputBuffer[outputOffset] = rowBuffer[col * pixelStride];
                        outputOffset += outputStride;
                    }
                }
            }
        }
    }


    /**
     *
     * @param imageCropRect 从图像中截取的区域
     */
    public synchronized void yuvToRgb(Image image, Bitmap output, Rect imageCropRect) {
        // Buffers are sized from the first call only, so later calls must use a crop of the same
        // size.
        if (yuvBuffer == null) {
            pixelCount = imageCropRect.width() * imageCropRect.height();
            // Bits per pixel is an average for planar YUV formats
            int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888);

            // YUV_420_888 averages 12 bits per pixel. A 640x480 crop gives 307200 * 12 / 8 =
            // 460800 bytes.
            yuvBuffer = ByteBuffer.allocateDirect(pixelCount * bitsPerPixel / 8);
        }

        yuvBuffer.rewind();
        imageToByteBuffer(image, yuvBuffer.array(), imageCropRect);

        // Initialize the input buffer if it's not
        if (inputAllocation == null) {
            Type type = new Type.Builder(rs, Element.YUV(rs))
                    .setYuvFormat(ImageFormat.NV21)
                    .create();
            // This allocates enough space for the array in the element type
            inputAllocation = Allocation.createSized(rs, type.getElement(), yuvBuffer.array().length);
        }

        // Bound to the first bitmap, so later output bitmaps must have the same dimensions and
        // config.
        if (outputAllocation == null) {
            outputAllocation = Allocation.createFromBitmap(rs,output);
        }

        // The NV21 bytes must be copied in before the script runs, and the result copied out only
        // after forEach.
        inputAllocation.copyFrom(yuvBuffer.array());
        // Convert NV21 format YUV to RGB
        scriptYuvToRgb.setInput(inputAllocation);
        scriptYuvToRgb.forEach(outputAllocation);

        outputAllocation.copyTo(output);
    }
}
