/*
 * Decodes an image from a file or an input stream into a Bitmap no larger than a required maximum
 * side. It then turns the bitmap upright from its EXIF orientation. A caller builds an instance
 * with create and the fluent setters and calls decode. setMaxSize must come before decode, and the
 * last of setPath, setFile or setInputStream decides the source type. decode picks a power-of-two
 * sample size with calculateImageSize, shrinks any remaining excess with the private scale, and
 * rotates with exifOrientationToDegrees. Static helpers also parse the EXIF orientation straight
 * from JPEG bytes and offer scaling to other callers.
 */
package com.torberex.gma.core.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.torberex.gma.core.android.Log;
import com.torberex.gma.monitor.ConnectivityService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class BitmapHelper {
    private File mFile;
    /**
     * Requested sizes of 0 mean "not set". mMaxSize -1 means "not set", and decode refuses to run
     * in that state.
     */
    private int mRequestedWidth = 0, mRequestedHeight = 0, mMaxSize = -1;
    /**
     * Set by whichever source setter ran last, and drives each switch in decode.
     */
    private Type mType;
    private InputStream mInputStream;

    public enum Type {
        FILE,
        INPUT_STREAM
    }

    public static BitmapHelper create() {
        Log.v("public BitmapHelper create()");

        return new BitmapHelper();
    }

    public BitmapHelper setPath(String path) {
        Log.v("public BitmapHelper setPath(path='", path, "')");

        mFile = new File(path);
        mType = Type.FILE;
        return this;
    }

    public BitmapHelper setFile(File file) {
        Log.v("public BitmapHelper setFile(file='", file, "')");

        mFile = file;
        mType = Type.FILE;
        return this;
    }

    public BitmapHelper setInputStream(InputStream inputStream) {
        Log.v("public BitmapHelper setFileDescriptor(inputStream='", inputStream, "')");

        mInputStream = inputStream;
        mType = Type.INPUT_STREAM;
        return this;
    }

    public BitmapHelper setRequestedWidth(int width) {
        Log.v("public BitmapHelper setRequestedWidth(width='", width, "')");

        mRequestedWidth = width;
        return this;
    }

    public BitmapHelper setRequestedHeight(int height) {
        Log.v("public BitmapHelper setRequestedHeight(height='", height, "')");

        mRequestedHeight = height;
        return this;
    }

    public BitmapHelper setMaxSize(int maxSize) {
        Log.v("public BitmapHelper setMaxSize(maxSize='", maxSize, "')");

        mMaxSize = maxSize;
        return this;
    }

    /** Create a bitmap from a File or an InputStream
     * Will resize the image to follow the width and height constraints:
     * - use the biggest values
     * - divide by a factor of 2
     * - keep the width/height ratio
     * @return Generated bitmap or null if something went wrong
     * */
    @Nullable
    public Bitmap decode() {
        Log.v("public Bitmap decode()");

        // A maximum size is mandatory because every later step bounds the image by it.
        if (mMaxSize == -1) {
            throw new RuntimeException("Cannot decode image as max size isn't defined: " + this);
        }

        if (mFile != null) {
            if (!mFile.exists() || !mFile.isFile()) {
                Log.e("[CORE] Cannot decode bitmap from file ", mFile.getAbsolutePath(), ": doesn't exist");
                return null;
            } else if (!mFile.canRead()) {
                Log.e("[CORE] Cannot decode bitmap from file ", mFile.getAbsolutePath(), ": can't be read");
                return null;
            }
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Bitmap bitmap;

        // Unset requested sizes fall back to the maximum size. The replacement is stored in the
        // fields, so it also shows in toString and in any later decode.
        if (mRequestedWidth <= 0) {
            mRequestedWidth = mMaxSize;
        }
        if (mRequestedHeight <= 0) {
            mRequestedHeight = mMaxSize;
        }
        // Stream input is decoded once at full size, with no sample size; only file input gets the
        // two-pass bounds-then-sample decode. The stream is marked so the EXIF read below starts
        // again from its beginning.
        if (mType == Type.INPUT_STREAM) {
            mInputStream = new BufferedInputStream(mInputStream);
            mInputStream.mark(Integer.MAX_VALUE);
            bitmap = BitmapFactory.decodeStream(mInputStream, null, options);
        } else {
            // First pass reads only the image dimensions into options, without allocating pixels,
            // so the sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            switch (mType) {
                case FILE:
                    BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
                    break ;
            }
            options.inSampleSize = calculateImageSize(options.outWidth, options.outHeight, mRequestedWidth, mRequestedHeight, mMaxSize);
            // Second pass decodes the pixels using the chosen sample size.
            options.inJustDecodeBounds = false;
            switch (mType) {
                default:
                    bitmap = null;
                    break;
                case FILE:
                    bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
                    break;
            }
        }
        if (bitmap == null) {
            Log.e("[CORE] Cannot decode bitmap of ", this);
            return null;
        }
        // The bitmap returned can be not correctly resized as only one axis is considered in calculateImageSize().
        // Typically, if you set requestWidith only, the bitmap height is not considered in the calculateImageSize() method.
        // call scale() to make sure bitmap inner sizes are at maximum of max size
        Bitmap scaledBitmap;
        // After a sampled decode, outWidth and outHeight hold the decoded size, not the source
        // size. For example, a 4000x3000 file sampled by 4 gives 1000x750 and needs no scaling
        // when the maximum is 1000. Stream input is decoded at full size, so it usually reaches
        // this branch.
        if (options.outWidth > mMaxSize || options.outHeight > mMaxSize) {
            scaledBitmap = scale(bitmap, mMaxSize, mMaxSize, mMaxSize);
            if (scaledBitmap != bitmap) {
                // The full-size bitmap is recycled only when scale produced a new one, since scale
                // returns its input when no resize is needed.
                bitmap.recycle();
            }
        } else {
            scaledBitmap = bitmap;
        }

        if (null == scaledBitmap) {
            Log.e("[CORE] Cannot decode bitmap of ", mMaxSize);
            return null;
        }

        ExifInterface exifInterface;
        try {
            switch (mType) {
                default:
                    exifInterface = null;
                    break;
                case INPUT_STREAM:
                    // Rewinds to the mark set before decoding, so ExifInterface reads the stream
                    // from its first byte.
                    mInputStream.reset();
                    exifInterface = new ExifInterface(mInputStream);
                    break;
                case FILE:
                    exifInterface = new ExifInterface(mFile.getAbsolutePath());
                    break;
            }
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotationInDegrees = exifOrientationToDegrees(orientation);

            if (rotationInDegrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationInDegrees);

                // Builds a rotated copy with filtering. The unrotated bitmap is recycled only if a
                // distinct copy was returned.
                Bitmap rotated = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                if (rotated != scaledBitmap) {
                    scaledBitmap.recycle();
                }

                scaledBitmap = rotated;
            }
        } catch (IOException e) {
            Log.e("[CORE] Cannot get exif interface of ", this);
        }

        return scaledBitmap;
    }

    @Override
    public String toString() {
        //noinspection StringBufferReplaceableByString
        final StringBuilder builder = new StringBuilder();
        builder.append("{TYPE: ").append(mType).append(", ");
        builder.append(mFile != null ? "FILE: " + mFile.getAbsolutePath() + ", " : "");
        builder.append("REQUESTED_WIDTH: ").append(mRequestedWidth);
        builder.append(", REQUESTED_HEIGHT: ").append(mRequestedHeight);
        builder.append(", MAX_SIZE: ").append(mMaxSize);
        builder.append(", }");

        return builder.toString();
    }

    /**
     * Resizes to fit within the requested box while keeping the aspect ratio. For 2000x1500 with
     * 1000, 1000 and max 1000, the landscape branch gives a height of 1500*1000/2000 = 750, so the
     * result is 1000x750. A 1500x2000 portrait gives a width of 1500*1000/2000 = 750.
     */
    private static Bitmap scale(@Nullable Bitmap pBitmap, int pReqWidth, int pReqHeight, int maxSize) {
        Log.v("public Bitmap scale(bitmap='", pBitmap, "', reqWidth='", pReqWidth, "', reqHeight='", pReqHeight, "')");

        if (pBitmap == null) {
            return null;
        }
        int reqWidth = pReqWidth;
        if (reqWidth == 0) {
            reqWidth = maxSize;
        }
        // We need a positive intermediary value to have a correct
        // rendering ratio, if not fixed use same ratio than
        // image
        int reqHeight = pReqHeight;
        if (reqHeight == 0) {
            reqHeight = maxSize;
        }

        // When a requested side exceeds the maximum, that side is set to the maximum and the other
        // shrinks in proportion. For example, 2000, 1000 with max 1000 becomes 1000, 500.
        if (pReqWidth > maxSize) {

            // constraint is on width
            reqHeight = pReqHeight * maxSize / pReqWidth;
            reqWidth = maxSize;
        } else if (pReqHeight > maxSize) {

            // constraint is on height
            reqWidth = pReqWidth * maxSize / pReqHeight;
            reqHeight = maxSize;
        }

        final int height = pBitmap.getHeight();
        final int width = pBitmap.getWidth();
        // Only one target side is kept and the other is recomputed from the bitmap's own ratio.
        // Integer division rounds the recomputed side down.
        if (width >= height) {
            reqHeight = height * reqWidth / width;
        } else {
            reqWidth = width * reqHeight / height;
        }
        // Returns the same instance when the size already matches, which decode checks before
        // recycling.
        if (height != reqHeight || width != reqWidth) {
            pBitmap = Bitmap.createScaledBitmap(pBitmap, reqWidth, reqHeight, false);
        }
        return pBitmap;
    }



    // Given an image size and a desired size, compute the sample size to pass to
    // BitmapFactory.decodeXXX when decoding a bitmap.
    public static int calculateImageSize(int outWidth, int outHeight,
            int reqWidth, int reqHeight, int maxSize) {

        Log.v("public int calculateImageSize(outWidth='", outWidth, "', outHeight='", outHeight, "', reqWidth='", reqWidth, "', reqHeight='", reqHeight, "', maxSize='", maxSize, "')");

        // A requested size of zero or less disables subsampling.
        if (reqHeight <= 0 || reqWidth <= 0) {
            return 1;
        }
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            // First condition is based on input image size w.r.t. required size.
            // Second condition is to force the input image size to force the
            // use of a decent amount of memory (which is efficiently resized like
            // in 1:1...).
            // Values are scaled with closest power of 2 (inSampleSize).
            while (outHeight / (inSampleSize) > reqHeight && outWidth / (inSampleSize) > reqWidth ||
                    outHeight / (inSampleSize) > maxSize || outWidth / (inSampleSize) > maxSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Delegates to the private scale only when a ConnectivityService instance exists; otherwise
     * returns null. uri is used only in log messages.
     */
    public static Bitmap scale(String uri,Bitmap pBitmap,int pRequiredWidth, int pRequiredHeight, int maxSize) {
        Log.v("private Bitmap scale(uriPath='", uri, "', bitmap='", pBitmap, "', reqWidth='", pRequiredWidth, "', reqHeight='", pRequiredHeight, "')");

        Log.d("[DRAWABLE-FACTORY] scale bitmap ", uri, " with width=", pRequiredWidth, " and height=", pRequiredHeight);
        ConnectivityService connectivityService = ConnectivityService.getInstance();
        if (connectivityService != null) {
            connectivityService.getApplicationContext();
            return scale(pBitmap, pRequiredWidth, pRequiredHeight, maxSize);
        }
        return null;
    }

    /**
     * Parses a JPEG's Exif segment from the stream's current position and returns the TIFF
     * orientation value, at most 8. Returns -2 when the first four bytes are not the JPEG
     * start-of-image and APP1 markers, and -1 for any other format problem or when the tag is
     * absent. The stream is consumed as it is read.
     */
    public static int getRotationFromInputStream(InputStream inputStream) throws IOException {
        final int MAX_BYTES_TO_READ = 100;
        int[] readBytes = new int[MAX_BYTES_TO_READ];
        int pt = 0;
        for (; pt < 4; ++pt) {
            // read returns 0 to 255, or -1 at end of stream, so a short stream fails the checks
            // that follow.
            readBytes[pt] = inputStream.read();
        }

        if (readBytes[0] != 0xFF || readBytes[1] != 0xD8 || readBytes[2] != 0xFF || readBytes[3] != 0xE1) {
            return -2;
        }

        // Big-endian segment length, which counts its own two bytes. Taking away 8 (two length
        // bytes plus six identifier bytes) leaves the size of the TIFF data.
        int length = (inputStream.read() << 8) | inputStream.read();
        if (length < 8) {
            return -1;
        }
        length -= 8;

        for (pt = 0; pt < 6; ++pt) {
            readBytes[pt] = inputStream.read();
        }
        // These six bytes must match the Exif identifier header that precedes the TIFF data.
        if (readBytes[0] != 0x45 || readBytes[1] != 0x78 || readBytes[2] != 0x69 || readBytes[3] != 0x66 || readBytes[4] != 0x00 || readBytes[5] != 0x00) {
            return -1;
        }

        // Reads at most 100 bytes of TIFF data into readBytes. The orientation entry is found only
        // if it lies within that window.
        int maxBytesToRead = length > MAX_BYTES_TO_READ ? MAX_BYTES_TO_READ : length;
        for (pt = 0; pt < maxBytesToRead; ++pt) {
            readBytes[pt] = inputStream.read();
        }

        // 12 bytes is the smallest amount that could still hold an IFD entry.
        if (maxBytesToRead < 12) {
            return -1;
        }

        boolean motorolaByteOrder = false;
        // A TIFF header starts with the byte-order mark. The two-byte fields that follow are then
        // read in that order.
        if (readBytes[0] == 0x49 && readBytes[1] == 0x49) {
            // Intel byte order
        } else if (readBytes[0] == 0x4D && readBytes[1] == 0x4D) {
            motorolaByteOrder = true;
        } else {
            return -1;
        }

        if (motorolaByteOrder) {
            if (readBytes[2] != 0x00) {
                return -1;
            }
            if (readBytes[3] != 0x2A) {
                return -1;
            }
        } else {
            if (readBytes[3] != 0x00) {
                return -1;
            }
            if (readBytes[2] != 0x2A) {
                return -1;
            }
        }

        int offset;
        if (motorolaByteOrder) {
            if (readBytes[4] != 0x00) {
                return -1;
            }
            if (readBytes[5] != 0x00) {
                return -1;
            }
            // The IFD offset is taken from the low two bytes of the 4-byte field, since the high
            // two must be zero. It is relative to the start of readBytes.
            offset = (readBytes[6] << 8) + readBytes[7];
        } else {
            if (readBytes[7] != 0x00) {
                return -1;
            }
            if (readBytes[6] != 0x00) {
                return -1;
            }
            offset = (readBytes[5] << 8) + readBytes[4];
        }
        // The entry count at offset needs two bytes inside the buffer.
        if (offset > maxBytesToRead - 2) {
            return -1;
        }

        int numEntries;
        if (motorolaByteOrder) {
            numEntries = (readBytes[offset] << 8) + readBytes[offset + 1];
        } else {
            numEntries = (readBytes[offset + 1] << 8) + readBytes[offset];
        }
        if (numEntries == 0) {
            return -1;
        }
        int tiffEntryIndex = offset + 2;
        // Each IFD entry is 12 bytes. The loop stops before an entry would run past the bytes
        // read. For example, with an offset of 8, entries start at 10, 22, 34 and so on.
        final int maxIdx = maxBytesToRead - 12;
        while (tiffEntryIndex <= maxIdx) {
            int tagNum;
            if (motorolaByteOrder) {
                tagNum = (readBytes[tiffEntryIndex] << 8) + readBytes[tiffEntryIndex + 1];
            } else {
                tagNum = (readBytes[tiffEntryIndex + 1] << 8) + readBytes[tiffEntryIndex];
            }

            // 0x0112 is the TIFF orientation tag. Its SHORT value sits in bytes 8 and 9 of the
            // entry, and the high byte must be zero.
            if (tagNum == 0x0112) {
                int value;
                if (motorolaByteOrder) {
                    if (readBytes[tiffEntryIndex + 8] != 0x00) {
                        return -1;
                    }
                    value = readBytes[tiffEntryIndex + 9];
                } else {
                    if (readBytes[tiffEntryIndex + 9] != 0x00) {
                        return -1;
                    }
                    value = readBytes[tiffEntryIndex + 8];
                }

                if (value > 8) {
                    return -1;
                }

                return value;
            }

            // Stops once the declared number of entries has been checked.
            --numEntries;
            if (numEntries == 0) {
                return -1;
            }
            tiffEntryIndex += 12;
        }

        return -1;
    }

    /**
     * Maps only the three pure-rotation orientations to degrees. Every other value, including
     * mirrored ones and ORIENTATION_NORMAL, gives 0, so decode leaves such images unrotated.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        Log.v("private int exifOrientationToDegrees(exifOrientation='", exifOrientation, "')");

        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
