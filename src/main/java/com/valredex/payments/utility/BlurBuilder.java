/*
 * Makes a blurred bitmap from a bitmap or from a view drawn into one. The image is shrunk to 40%
 * and run through RenderScript's Gaussian blur, so the result is smaller than the input and
 * callers scale it when drawing.
 */
package com.valredex.payments.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final float BLUR_RADIUS = 25f;


    public static Bitmap blur(View v) {
        return blur(v.getContext(), getScreenshot(v));
    }

    @SuppressWarnings("deprecation")
    public static Bitmap blur(Context ctx, Bitmap image) {
        // Example: a 1080 × 1920 image becomes 432 × 768. Shrinking first reduces the pixels to
        // blur and widens the blur's apparent spread.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(ctx);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // Each call creates its own RenderScript context and destroys it with its allocations, so
        // no native resources outlive the call.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }


    /**
     * The view must be laid out first; a zero width or height makes Bitmap.createBitmap throw.
     */
    private static Bitmap getScreenshot(View v) {
        // Draw the view into a bitmap to be used as the blur input
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

}
