/*
 * Rotates a Bitmap by an angle in degrees through Matrix.postRotate; an angle of zero returns the
 * input bitmap unchanged, and any other angle yields a new filtered bitmap.
 */
package app.helper;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public abstract class BitmapRotator{
	/**
	 * @param bitmap image
	 * @param rotate angle
	 * @return rotated bitmap
	 */
	public static Bitmap rotate(Bitmap bitmap, int rotate){
		if(rotate!=0){
			Matrix matrix = new Matrix();
			matrix.postRotate(rotate);
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),bitmap.getHeight(), true);
		
			return Bitmap.createBitmap(scaledBitmap,0,0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}
}
