package com.ralretec.microcampus.ui.tutor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test shadow (ChatTest's @Config): Robolectric's legacy BitmapFactory tells the MIME type of an
 * image read from a stream but not of one read from a file, which ImageFileUtils.convertToJpeg
 * checks before a chat picture is sent; here a file is read as a stream.
 */
@Implements(BitmapFactory.class)
public class FileMimeBitmapFactoryShadow extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(pathName)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
