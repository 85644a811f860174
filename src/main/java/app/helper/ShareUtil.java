/*
 * Builds ACTION_SEND intents and opens them through the system chooser. shareImage first writes
 * the bitmap as a PNG into the MediaStore image collection and sends the resulting content URI.
 * shareText sends only the subject and text. Neither method keeps state between calls.
 */
package app.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Hands a picture or a text to the system share sheet.
 */
public class ShareUtil {

    /**
     * The picture goes into the shared image store first, so the receiving app can read it without
     * a FileProvider; from Android 10 (the manifest's minimum) that needs no storage permission.
     */
    public static void shareImage(Context context, Bitmap bitmap, String title, String text) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps display names apart between shares. Each call adds a new
        // image row, and nothing here deletes it.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns null when the row cannot be created. The check below turns that into an
        // IOException before anything is written.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new IOException("Cannot store the picture to share");
        }
        OutputStream out = resolver.openOutputStream(uri);
        if (out == null) {
            throw new IOException("Cannot write the picture to share");
        }
        try {
            // PNG is lossless, so the quality value has no effect. The finally block closes the
            // stream even when compress throws, so the data is flushed before the URI is handed
            // on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets whichever app the user picks read the content URI carried in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The subject also serves as the chooser title.
     */
    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }
}
