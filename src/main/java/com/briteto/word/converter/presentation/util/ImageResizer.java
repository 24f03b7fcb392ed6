package com.briteto.word.converter.presentation.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Scales an image file so its larger side equals a size chosen from a 0-100 progress value,
 * keeping the aspect ratio.
 */
public class ImageResizer {
        //update image based on progress
    public static Bitmap resizeImageBasedOnProgress(String imagePath,int progress ) {
         progress = Math.max(0, Math.min(progress, 100)); // limit progress 0-100

        // calculate new size based on progress
         int minSize = 50; // minimum size
         int maxSize = 300; // maximum size
        // Worked example: progress 50 gives 50 + 250 * 0.5 = 175 pixels for the larger side.
        int size = mapProgressToSize(progress, minSize, maxSize);

        // decode image to Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }

        // scale so the larger side fits the new size, keeping the ratio
        float scale = Math.min((float) size / width, (float) size / height);
        // Worked example: a 1000x500 image at size 175 gives scale 0.175 and a 175x88 result.
        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);

        // decode image with new size
        options.inJustDecodeBounds = false;
        // Subsampling during decode keeps the full-size pixels out of memory, and
        // createScaledBitmap then sets the exact size.
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        Bitmap resizedBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (resizedBitmap == null) {
            return null;
        }
        resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, newWidth, newHeight, true);

        return resizedBitmap;
    }

    // calculate inSampleSize based on new width and height
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // calculate inSampleSize based on ratio
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // The sample size doubles only while both halved sides still reach the request, so the
            // decode never falls below reqWidth x reqHeight. For example, 4000x3000 requested at
            // 175x131 stops at 16 and decodes about 250x187.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // map progress to new size
    private static int mapProgressToSize(int progress, int minSize, int maxSize) {
        // The int cast truncates, so progress 33 gives 50 + 250 * 0.33 = 132.5, which becomes 132.
        return (int) (minSize + (maxSize - minSize) * (progress / 100.0));
    }
}
