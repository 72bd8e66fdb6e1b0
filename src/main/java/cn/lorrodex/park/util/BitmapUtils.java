/*
 * Decodes image files at reduced size and encodes bitmaps as Base64 JPEG text. decodeSampledBitmap
 * reads the file twice: first for its dimensions only, then again with the power-of-two sample
 * size from calculateInSampleSize.
 */
package cn.lorrodex.park.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    public static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG at quality 40, and Base64.DEFAULT inserts line breaks into the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels.
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Doubles the factor while both halved sides, divided by it, still exceed the request, so
        // the decoded image stays at least as large as asked. Example: a 4000x3000 image with a
        // 1000x1000 request gives halves of 2000 and 1500. Factor 2 passes, but at 2 the height
        // half drops to 750, so 2 is returned. An image no larger than the request keeps factor 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
