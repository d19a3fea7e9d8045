// Stand-in for the printer vendor's GetPrintableImage (library not served): turns a bitmap into the rows of a 1-bit raster for a thermal printer,
// eight dots a byte, left dot in the high bit, a dot printed where the pixel is darker than mid grey; the width is given in bytes, the height in rows.
package mmsl.GetPrintableImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class GetPrintableImage {
    private int printWidth;
    private int printHeight;

    public int[] GetPrintableArray(Context context, int width, Bitmap bitmap) {
        width = Math.min(width, bitmap.getWidth());
        printWidth = (width + 7) / 8;
        printHeight = bitmap.getHeight();
        int[] raster = new int[printWidth * printHeight];
        for (int y = 0; y < printHeight; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                boolean transparent = Color.alpha(pixel) < 128;
                if (!transparent && luminance < 128) {
                    raster[y * printWidth + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        return raster;
    }

    public int getPrintWidth() {
        return printWidth;
    }

    public int getPrintHeight() {
        return printHeight;
    }
}
