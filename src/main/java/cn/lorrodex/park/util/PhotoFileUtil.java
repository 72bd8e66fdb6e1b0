package cn.lorrodex.park.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photos for upload: the camera writes into a named file (result code 313), a picked image
 * (result code 323) is copied into a file.
 */
public final class PhotoFileUtil {
    public static final int REQUEST_CAMERA = 313;
    public static final int REQUEST_GALLERY = 323;

    private static File pictureFile(Activity activity, String name) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null) dir.mkdirs();
        return new File(dir, name + ".jpg");
    }

    /**
     * Opens the camera writing to a file named name and returns that file.
     */
    public static File takePhoto(Activity activity, String name) {
        File file = pictureFile(activity, name);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file;
    }

    public static File createImageFile(Activity activity, String name) {
        return takePhoto(activity, name);
    }

    public static File createPhotoFile(Activity activity, String name) {
        return takePhoto(activity, name);
    }

    /**
     * Opens the gallery; the picked image comes back as the result's data Uri.
     */
    public static void pickFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void takePhoto(Activity activity) {
        pickFromGallery(activity);
    }

    /**
     * Copies the image behind uri into a file of its own; null when it can't be read.
     */
    public static File getFileFromUri(Activity activity, Uri uri) {
        File file = pictureFile(activity, "picked_" + System.currentTimeMillis());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return file;
        } catch (IOException | NullPointerException e) {
            return null;
        }
    }
}
