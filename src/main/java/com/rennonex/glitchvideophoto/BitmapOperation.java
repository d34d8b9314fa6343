/*
 * Loads image files as bitmaps scaled down toward a requested size and turned upright by their
 * EXIF orientation, and offers static helpers to crop, fill a background and build orientation
 * matrices. One instance keeps a single BitmapFactory.Options that every decode reuses. The sizing
 * step first reads only the bounds, derives a power-of-two inSampleSize, then decodes the pixels
 * and resets the sample size to 1. Each call rewrites that shared options object, so calls on one
 * instance must run one at a time. getBitmapFromPath chains the decode with
 * rotateWithExifInterface, which reads the tag through getExifOrientation and builds its transform
 * with getMatrixForExifOrientation.
 */
package com.rennonex.glitchvideophoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;

public class BitmapOperation {
    /**
     * Shared decode options. The constructor fixes ARGB_8888 with no density scaling and no
     * dithering, while inSampleSize and inJustDecodeBounds change on each call.
     */
    BitmapFactory.Options bitmapFactOptions;
    /**
     * Used only to resolve resources when the size helper is given a resource id instead of a
     * path.
     */
    Context context;

    public BitmapOperation(Context context) {
        this.context=context;
        bitmapFactOptions = new BitmapFactory.Options();
        bitmapFactOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //setting inScaled false keeps the decoded bitmap at its original pixel size (no density scaling)
        bitmapFactOptions.inScaled = false;
        bitmapFactOptions.inDither = false;
    }

    /**
     * Returns null when the file cannot be decoded, because the rotation step then hands the null
     * straight back.
     */
    public Bitmap getBitmapFromPath(String bitmapPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = getBitmapFromPathWithoutExifOrientation(bitmapPath, reqWidth, reqHeight);
        Bitmap rotatedBitmap = rotateWithExifInterface(bitmapPath, bitmap);
        // Recycle the unrotated source only when rotation built a new bitmap. When no transform
        // was applied, or rotation ran out of memory, the same object is returned and recycling it
        // would invalidate the result.
        if (bitmap != rotatedBitmap)
            bitmap.recycle();

        return rotatedBitmap;
    }


    public Bitmap getBitmapFromPathWithoutExifOrientation(String bitmapPath, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        // Clears any bounds-only flag left over so this decode produces pixels.
        bitmapFactOptions.inJustDecodeBounds = false;
        //calculate inSampleSize for the requested width and height
        bitmapFactOptions.inSampleSize = getInSampleSize(bitmapPath, null, reqWidth, reqHeight);
        bitmap = BitmapFactory.decodeFile(bitmapPath, bitmapFactOptions);

        // Reset so a later decode with these shared options is not downsampled by this call's
        // factor.
        bitmapFactOptions.inSampleSize = 1;
        return bitmap;
    }

    /**
     * Crop a centered square shape of bitmap
     */
    public static Bitmap getCenterCroppedBitmap(Bitmap srcBmp) {
        int srcWidth = srcBmp.getWidth();
        int srcHeight = srcBmp.getHeight();
        //take into account which side is smaller to center in the correct axis of the bitmap
        int yPos = 0, xPos = 0;
        // Example: a 400x300 source gives xPos = 200 - 150 = 50 and a width of 300, so the crop is
        // the 300x300 region starting at x 50.
        if (srcWidth > srcHeight) {
            xPos = (int) ((srcWidth / 2.0F) - (srcHeight / 2.0F));
            srcWidth = srcHeight;
        } else if (srcWidth < srcHeight) {
            yPos = (int) ((srcHeight / 2.0F) - (srcWidth / 2.0F));
            srcHeight = srcWidth;
        }
        // A square input passes zero offsets and its own size, so getCroppedBitmap returns the
        // same object rather than a copy, and the caller still owns only one bitmap.
        return getCroppedBitmap(srcBmp, xPos, yPos, srcWidth, srcHeight);
    }

    /**
     * Crop a region of the bitmap starting from given x, y position;
     * the source bitmap is returned unchanged when it already has the requested size
     */
    public static Bitmap getCroppedBitmap(Bitmap srcBmp, int leftPos, int topPos, int rightPos, int bottomPos) {
        if (srcBmp.getWidth() == rightPos - leftPos && srcBmp.getHeight() == bottomPos - topPos) {
            return srcBmp;
        }
        // The last two arguments go to createBitmap as the width and height of the region that
        // starts at (leftPos, topPos).
        return Bitmap.createBitmap(srcBmp, leftPos, topPos, rightPos, bottomPos);
    }

    /**
     * Doubles the factor while both half-dimensions divided by it stay at or above the request.
     * Example: 4000x3000 toward 1000x1000 gives halves of 2000x1500. Factor 1 passes, factor 2
     * gives 1000x750, which fails on height, so the result is 2 and the decode is 2000x1500. An
     * image already within the request returns 1.
     */
    public static int getInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Reads only the header bounds of the file, or of the resource id when the path is null. It
     * then restores inJustDecodeBounds so the caller's next decode yields pixels.
     */
    private int getInSampleSize(String bitmapPath, Integer bitmapId, int reqWidth, int reqHeight) {
        bitmapFactOptions.inJustDecodeBounds = true;
        if (bitmapPath != null) {
            BitmapFactory.decodeFile(bitmapPath, bitmapFactOptions);
        } else {
            BitmapFactory.decodeResource(context.getResources(), bitmapId, bitmapFactOptions);
        }
        final int width = bitmapFactOptions.outWidth, height = bitmapFactOptions.outHeight;
        bitmapFactOptions.inJustDecodeBounds = false;
        return getInSampleSize(width, height, reqWidth, reqHeight);
    }

    /**
     * Creates a same-size, same-config bitmap filled with color and draws the source on top at the
     * origin, so transparent source pixels show the color. The source is left unchanged and stays
     * owned by the caller.
     */
    public static Bitmap changeBitmapBackgroundColor(Bitmap srcBitmap,
                                                     int color) {
        Bitmap destBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(), srcBitmap.getConfig());

        Canvas canvas = new Canvas(destBitmap);
        canvas.drawColor(color);
        canvas.drawBitmap(srcBitmap, 0, 0, null);

        return destBitmap;
    }


    /**
     * This method takes a bitmap and returns a transformed bitmap
     * according to the EXIF orientation
     */
    public static Bitmap rotateWithExifInterface(String imagePath, Bitmap bitmap) {
        Bitmap rotatedBitmap = bitmap;
        try {
            int orientation = getExifOrientation(imagePath);

            // NORMAL and UNDEFINED need no transform, so the original bitmap is returned as it is.
            if (orientation != ExifInterface.ORIENTATION_NORMAL &&
                    orientation != ExifInterface.ORIENTATION_UNDEFINED) {

                try {
                    Matrix matrix = getMatrixForExifOrientation(orientation);

                    // Filtering smooths the resampled pixels. For the 90 and 270 degree cases the
                    // output width and height swap.
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rotatedBitmap;
    }

    /**
     * Instantiate the correct Matrix according to the Orientation value
     * given
     */
    public static Matrix getMatrixForExifOrientation(int orientation) {
        Matrix matrix = new Matrix();

        // Each EXIF orientation maps to a rotation, a mirror, or a rotation followed by a mirror.
        // postScale applies the mirror after the rotation set by setRotate, and any unlisted value
        // keeps the identity matrix.
        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;

            default:
                break;
        }

        return matrix;
    }

    /**
     * Get the EXIF orientation of the image so we could rotate it;
     * returns 0 when it cannot be read
     */
    public static int getExifOrientation(String fullPath) {
        // An unreadable file stays at ORIENTATION_UNDEFINED, so rotateWithExifInterface skips the
        // transform.
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        try {
            ExifInterface ei = new ExifInterface(fullPath);

            // A file without the tag reads as NORMAL, which also leaves the bitmap untouched.
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

        } catch (Exception e) {
        }

        return orientation;
    }
}
