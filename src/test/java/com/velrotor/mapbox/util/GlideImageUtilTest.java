/*
 * Loads a 40x40 solid red PNG through each GlideImageUtil method into a 40x40 ImageView and reads
 * pixels of the bitmap shown. A plain load keeps red. A circle crop clears the corners. A round
 * load with chosen corners clears only those. Two roundings of one image don't share a cached
 * result, and transforms with different radii give different disk cache keys.
 */
package com.velrotor.mapbox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make bitmaps hold real pixel data, so compress, decode and getPixel mean what
 * they do on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ImageView view = new ImageView(activity);

    /** A solid red 40x40 PNG written for this test, and the sized view it is loaded into. */
    private String redImage() throws Exception {
        File png = tmp.newFile();
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream os = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Sizing the view to the image gives Glide a measured target of 40x40, so pixel
        // coordinates in the checks match the source image.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        return png.getAbsolutePath();
    }

    /** The bitmap Glide shows, once its threads have delivered it to the main looper. */
    private Bitmap shown() throws InterruptedException {
        // Glide decodes on its own threads and posts the result to the main looper, so this idles
        // and sleeps in turns for up to 10 s.
        long deadline = System.currentTimeMillis() + 10_000;
        while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("Glide never set a drawable", view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void loadImageShowsTheImage() throws Exception {
        GlideImageUtil.loadImage(activity, redImage(), view);
        assertEquals(Color.RED, shown().getPixel(0, 0));
    }

    @Test
    public void loadCircleImageCropsToACircle() throws Exception {
        GlideImageUtil.loadCircleImage(activity, redImage(), view);
        Bitmap shown = shown();
        // The corner pixel lies outside the circle of radius 20 and is transparent, while the
        // center stays red.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(20, 20));
    }

    @Test
    public void loadRoundImageRoundsOnlyTheCornersAsked() throws Exception {
        // left corners round, right corners square
        GlideImageUtil.loadRoundImage(activity, redImage(), view, 12, true, false, true, false);
        Bitmap shown = shown();
        // With radius 12, both left corners turn transparent, the right corners and the center
        // stay red.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(0, Color.alpha(shown.getPixel(0, 39)));
        assertEquals(Color.RED, shown.getPixel(39, 0));
        assertEquals(Color.RED, shown.getPixel(39, 39));
        assertEquals(Color.RED, shown.getPixel(20, 20));
    }

    @Test
    public void eachRoundingIsCachedApart() throws Exception {
        String image = redImage();
        GlideImageUtil.loadRoundImage(activity, image, view, 12, true, false, true, false);
        shown();
        // Clearing the drawable makes shown wait for the second load instead of returning the
        // first bitmap.
        view.setImageDrawable(null);
        GlideImageUtil.loadRoundImage(activity, image, view, 12, false, true, false, true);
        // The second load rounds only the right corners, so a red top-left pixel shows it did not
        // reuse the first load's cached result.
        assertEquals(Color.RED, shown().getPixel(0, 0));

        MessageDigest small = MessageDigest.getInstance("SHA-256");
        MessageDigest large = MessageDigest.getInstance("SHA-256");
        // Radius feeds the disk cache key, so radii 4 and 12 hash to different digests.
        new GlideImageUtil.GlideRoundTransform(activity, 4).updateDiskCacheKey(small);
        new GlideImageUtil.GlideRoundTransform(activity, 12).updateDiskCacheKey(large);
        assertFalse(Arrays.equals(small.digest(), large.digest()));
    }
}
