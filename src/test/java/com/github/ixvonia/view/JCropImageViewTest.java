/*
 * Checks how JCropImageView places a 200 x 100 drawable. The `measured` helper builds a view with
 * a given crop type and alignment, then measures it and lays it out at an exact size.
 * `assertMatrix` then reads the scale and offsets from the view's image matrix. Each loop walks
 * ALIGNS in order, so the expected offset arrays must keep that same order.
 */
package com.github.ixvonia.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.ixvonia.jcropimageview.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A 200 x 100 drawable in a JCropImageView whose crop type and alignment come from XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class JCropImageViewTest {
    /**
     * Order matters: index i here picks the expected offset at index i of the dy and dx arrays in
     * the tests below.
     */
    private static final String[] ALIGNS = {"top", "bottom", "center", "left", "right"};

    /**
     * Builds the view from an XML attribute set, so the crop settings come in through the
     * constructor and not through setters.
     */
    private JCropImageView measured(String type, String align, int width, int height) {
        JCropImageView view = new JCropImageView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cropType, type).addAttribute(R.attr.cropAlign, align).build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // Both specs are EXACTLY, yet the wide test shows that the measured height can still come
        // back smaller than asked for.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Lays the view out at its measured size, so the matrix assertions see the size the view
        // chose for itself.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Every view built here must use the MATRIX scale type, whatever its crop type.
        assertEquals(ImageView.ScaleType.MATRIX, view.getScaleType());
        return view;
    }

    /** Scale, then the offsets of the drawn image (within the pixel rounding of the view). */
    private static void assertMatrix(String what, JCropImageView view, float scale, float dx, float dy) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // Scale must match within 0.001 on both axes, so the image is never stretched unevenly.
        assertEquals(what, scale, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(what, scale, v[Matrix.MSCALE_Y], 0.001f);
        // Offsets get 1 px of slack, enough for the view's pixel rounding.
        assertEquals(what, dx, v[Matrix.MTRANS_X], 1f);
        assertEquals(what, dy, v[Matrix.MTRANS_Y], 1f);
    }

    @Test
    public void wideViewScalesToItsWidthAndCropsTheHeightByAlignment() {
        // Scale is 400 / 200 = 2, so the image is 400 x 200 in a 100 px high view, leaving 100 px
        // to crop. Top keeps 0, bottom shifts by -100, and center shifts by -50. Left and right
        // set no vertical side, so they also end up centred at -50.
        float[] dy = {0, -100, -50, -50, -50};
        for (String type : new String[]{"fit_width", "fit_fill"}) {
            for (int i = 0; i < ALIGNS.length; i++) {
                JCropImageView view = measured(type, ALIGNS[i], 400, 100);
                assertEquals(400, view.getMeasuredWidth());
                assertEquals(100, view.getMeasuredHeight());
                assertMatrix(type + "/" + ALIGNS[i], view, 2f, 0, dy[i]);
            }
        }
        // Room to spare below: the view shrinks to the scaled image, nothing is cropped.
        JCropImageView view = measured("fit_width", "bottom", 400, 300);
        assertEquals(200, view.getMeasuredHeight());
        assertMatrix("fit_width in a tall view", view, 2f, 0, 0);
    }

    @Test
    public void tallViewScalesToItsHeightAndCropsTheWidthByAlignment() {
        // Scale is 200 / 100 = 2, so the image is 400 px wide in a 100 px view, leaving 300 px to
        // crop. Left keeps 0 and right shifts by -300. Top, bottom and center set no horizontal
        // side, so they centre at -150.
        float[] dx = {-150, -150, -150, 0, -300};
        for (String type : new String[]{"fit_height", "fit_fill"}) {
            for (int i = 0; i < ALIGNS.length; i++) {
                JCropImageView view = measured(type, ALIGNS[i], 100, 200);
                assertEquals(100, view.getMeasuredWidth());
                assertEquals(200, view.getMeasuredHeight());
                assertMatrix(type + "/" + ALIGNS[i], view, 2f, dx[i], 0);
            }
        }
    }
}
