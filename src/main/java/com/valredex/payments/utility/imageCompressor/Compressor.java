/*
 * Makes smaller JPEG copies of picture files. getDefault hands out one shared instance bound to
 * the application context. compressToFileAsObservable wraps compressToFile, which reads the size,
 * decodes at a power-of-two fraction, then scales, rotates and writes the bitmap into the cache
 * folder. The folder is made on first use.
 */
package com.valredex.payments.utility.imageCompressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.valredex.payments.database.preferences.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Shrinks a picture before it is stored or uploaded: it is scaled to fit 612 x 816 pixels,
 * turned upright by its EXIF orientation and saved as a JPEG of quality 80 in the app's cache
 * folder "images".
 */
public class Compressor {
    private static final int MAX_WIDTH = 612;
    private static final int MAX_HEIGHT = 816;
    private static final int QUALITY = 80;
    /**
     * Volatile so the double-checked lock in getDefault hands other threads a fully built
     * instance.
     */
    private static volatile Compressor instance;
    private final File folder;

    private Compressor(Context context) {
        folder = new File(context.getCacheDir(), "images");
    }

    public static Compressor getDefault(Context context) {
        if (instance == null) {
            synchronized (Compressor.class) {
                if (instance == null) {
                    // Only the first caller's context is used; the application context keeps no
                    // activity alive.
                    instance = new Compressor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Emits the path of the compressed copy of file, made when subscribed, or fails when the file
     * is missing or no picture.
     */
    public Observable<String> compressToFileAsObservable(final File file) {
        // fromCallable does the work on the subscribing thread at subscription and turns a thrown
        // exception into onError.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return compressToFile(file).getAbsolutePath();
            }
        });
    }

    private File compressToFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("No picture to compress");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Decoding at a power-of-two fraction keeps memory low before the exact scaling below.
        options.inSampleSize = 1;
        // Halves while both sides stay at or above the limits: 4032 x 3024 stops at 2 (2016 x
        // 1512), since 3024 / 4 = 756 is under 816. A file that is no picture leaves sizes of -1,
        // so the loop is skipped.
        while (options.outWidth / (options.inSampleSize * 2) >= MAX_WIDTH
                && options.outHeight / (options.inSampleSize * 2) >= MAX_HEIGHT) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + file.getName());
        }
        // Never enlarges. For 2016 x 1512 the scale is min(612/2016, 816/1512) ≈ 0.304, giving
        // about 612 x 459; the fit uses the stored sides, before the EXIF turn.
        float scale = Math.min(1f, Math.min((float) MAX_WIDTH / bitmap.getWidth(), (float) MAX_HEIGHT / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(exifRotation(file));
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // photo.png becomes photo.jpg, and .hidden becomes .hidden.jpg. An existing file of that
        // name is overwritten.
        File out = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return out;
    }

    private static int exifRotation(File file) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Mirrored orientations and read failures
            // also give 0.
            switch (new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
