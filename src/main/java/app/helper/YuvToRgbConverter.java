package app.helper;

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
 * Converts YUV_420_888 images to RGBA bitmaps. Buffers and allocations are sized on the first
 * convert and then reused, so later images and bitmaps must keep the same crop size and
 * dimensions.
 */
public class YuvToRgbConverter {
	
  public Context context;
  public RenderScript renderScript;
  public ScriptIntrinsicYuvToRGB yuvToRgbScript;
  public Allocation inputAllocation;
  public Allocation outputAllocation;  
  public int frameSize;
  
  public ByteBuffer yuvBuffer;

  public YuvToRgbConverter(Context context){
	// -1 until the first convert sets it to the crop area.
	frameSize = -1;
  	this.context=context;
  	renderScript = RenderScript.create(context);
    yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
  }

  public final void copyYuvPlanes(Image image, byte[] output) {

    // Grab the planes and rect
    Rect crop = image.getCropRect();
    Image.Plane[] planes = image.getPlanes();
    int offset = 0;

    // Loop planes and copy data: Y first, then V and U interleaved (NV21)
    for (int i = 0; i < planes.length; ++i) {
      // Builds NV21: Y fills the first frameSize bytes, then V and U alternate. For a 640x480
      // crop, frameSize is 307200, V starts at 307200 and U at 307201.
      switch (i) {
      case 0: offset = 0; break;
      case 1: offset = frameSize + 1; break;
      case 2: offset = frameSize; break;
      default: continue;
      }
      // Step between written bytes in the output
      int outputStride;
      if (i != 0) outputStride = 2;
      else outputStride = 1;

      ByteBuffer buffer = planes[i].getBuffer();
      int rowStride = planes[i].getRowStride();
      int pixelStride = planes[i].getPixelStride();
      // Chroma is subsampled by two in both directions, so the crop is halved.
      Rect cropRect = i == 0 ? crop : new Rect(crop.left / 2, crop.top / 2, crop.right / 2, crop.bottom / 2);

      // Compute the number of bytes to read per row
      int width = cropRect.width();
      int height = cropRect.height();
      byte[] buff = new byte[planes[i].getRowStride()];
      // If both strides are equal to one, we can block copy
      int rowSize = pixelStride == 1 && outputStride == 1 ? width : ((width - 1) * pixelStride + 1);

      // Write to output
      for (int row = 0; row < height; ++row) {
        // Each row is positioned separately because rowStride can include padding beyond the row
        // data.
        buffer.position((row + cropRect.top) * rowStride + cropRect.left * pixelStride);
        if (pixelStride == 1 && outputStride == 1) {
          buffer.get(output, offset, rowSize);
          offset += rowSize;
        } else {
          buffer.get(buff, 0, rowSize);
          for (int col = 0; col < width; ++col) {
            output[offset] = buff[col * pixelStride];
            offset += outputStride;
          }
        }
      }
    }
  }
  
  /**
   * Synchronized because the buffer and allocations are shared across calls.
   */
  public synchronized void convert(Image image, Bitmap output) {

    // Ensure that the intermediate is sized-correct
    if (yuvBuffer == null) {
      frameSize = image.getCropRect().width() * image.getCropRect().height();
      int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888);
      // YUV_420_888 reports 12 bits per pixel, so 640x480 gives 460800 bytes.
      yuvBuffer = ByteBuffer.allocateDirect(frameSize * bitsPerPixel / 8);
    }
    yuvBuffer.rewind();

    // Get the YUV data
    copyYuvPlanes(image, yuvBuffer.array());

    // Ensure that the YUV input allocation is correctly sized
    if (inputAllocation == null) {
      Element elementYuv = Element.YUV(renderScript);
      Type.Builder yuvTypeBuilder = new Type.Builder(renderScript, elementYuv);
  	  Type inType = yuvTypeBuilder.setYuvFormat(ImageFormat.NV21).create();
      inputAllocation = Allocation.createSized(renderScript, inType.getElement(), yuvBuffer.array().length);
    }

    // Ensure that the RGBA output allocation is correctly sized
    if (outputAllocation == null) {
      outputAllocation = Allocation.createFromBitmap(renderScript, output);
    }

    // Convert YUV to RGBA
    inputAllocation.copyFrom(yuvBuffer.array());
    yuvToRgbScript.setInput(inputAllocation);
    yuvToRgbScript.forEach(outputAllocation);
    outputAllocation.copyTo(output);
  }
}
