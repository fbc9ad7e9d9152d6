package com.renlanix.lightitportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers: picture checks, EXIF rotation, avatar resizing and attachment type icons.
 */
public class UtilsImage {

    /**
     * True when the file decodes as an image with a size.
     */
    public static boolean checkImageCondition(String path) {
        if (path == null) return false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * Turns the bitmap upright as the file's EXIF orientation says. Null stays null.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) return null;
        ExifInterface exif = new ExifInterface(path);
        Matrix matrix = new Matrix();
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.preScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.preScale(1, -1);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes an upright JPEG copy of the picture, scaled so that its longer side is at most
     * maxSide, into the cache dir. Null when the file is no readable image.
     */
    public static File getAvatar(Context context, File source, int maxSide) {
        if (source == null || !checkImageCondition(source.getAbsolutePath())) return null;
        try {
            Bitmap bitmap = modifyOrientation(BitmapFactory.decodeFile(source.getAbsolutePath()), source.getAbsolutePath());
            if (bitmap == null) return null;
            float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File avatar = new File(context.getCacheDir(), "avatar.jpg");
            try (FileOutputStream out = new FileOutputStream(avatar)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return avatar;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Icon of a report attachment type (presentation, video or document); null for other types.
     */
    public static Drawable getAttachmentIcon(Context context, String type) {
        if (type == null) return null;
        switch (type) {
            case "presentation":
                return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_slideshow);
            case "video":
                return ContextCompat.getDrawable(context, android.R.drawable.ic_media_play);
            case "document":
                return ContextCompat.getDrawable(context, android.R.drawable.ic_menu_agenda);
            default:
                return null;
        }
    }
}
