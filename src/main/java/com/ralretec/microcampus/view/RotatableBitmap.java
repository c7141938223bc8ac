/*
 * Pairs a bitmap with a rotation in degrees and reports the matrix and bounds for drawing it
 * rotated. Width and height swap whenever rotation divided by 90, in integer division, is odd.
 */
package com.ralretec.microcampus.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatableBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatableBitmap(Bitmap paramBitmap) {
        this.bitmap = paramBitmap;
        this.rotation = 0;
    }

    public void setRotation(int paramInt) {
        this.rotation = paramInt;
    }

    public int getRotation() {
        return this.rotation;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap paramBitmap) {
        this.bitmap = paramBitmap;
    }

    /**
     * Moves the bitmap's centre to the origin, rotates about it, then shifts to the centre of the
     * rotated bounds; a 100x50 bitmap at 90 degrees moves by (-50,-25) then (25,50). Rotation 0
     * returns an identity matrix.
     */
    public Matrix getRotateMatrix() {
        Matrix localMatrix = new Matrix();
        if (this.rotation != 0) {
            localMatrix.preTranslate((-this.bitmap.getWidth()) / 2, (-this.bitmap.getHeight()) / 2);
            localMatrix.postRotate(this.rotation);
            localMatrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return localMatrix;
    }

    public boolean isOrientationChanged() {
        boolean i;
        // Integer division: 90, 270 and -90 give odd quotients and count as turned; 180 and 45 do
        // not.
        if (((this.rotation / 90) % 2) != 0) {
            i = true;
        } else {
            i = false;
        }
        return i;
    }

    public int getHeight() {
        int i = isOrientationChanged() ? this.bitmap.getWidth() : this.bitmap
                .getHeight();
        return i;
    }

    public int getWidth() {
        int i = isOrientationChanged() ? this.bitmap.getHeight() : this.bitmap
                .getWidth();
        return i;
    }
}
