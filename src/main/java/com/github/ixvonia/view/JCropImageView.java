/*
 * Extends ImageView so that, once a crop type of 0 or more is set, the view sizes itself from the
 * drawable and sets an image matrix that scales the drawable to fit the width, the height, or
 * whichever of the two needs the larger scale, cropping the other side. Crop type and alignment
 * come from XML attributes in the constructors or from the setters; a non-negative crop type
 * switches the scale type to MATRIX, which the matrix built in onMeasure needs. With crop type -1
 * or no drawable, measuring falls back to plain ImageView behaviour.
 */
package com.github.ixvonia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.github.ixvonia.jcropimageview.R;

public class JCropImageView extends ImageView {

    /**
     * -1 turns cropping off; 0 to 2 match CropType.
     */
    private int mCropType = -1;
    private int mCropAlign = CropAlign.ALIGN_TOP;

    public JCropImageView(Context context) {
        super(context);
        this.initFromAttributes(context, null, 0, 0);
    }

    public JCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initFromAttributes(context, attrs, 0, 0);
    }

    public JCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initFromAttributes(context, attrs, defStyle, 0);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JCropImageView, defStyle, defStyleRes);
        // An absent attribute keeps the field's current value as the default.
        mCropType = a.getInt(R.styleable.JCropImageView_cropType, mCropType);
        mCropAlign = a.getInt(R.styleable.JCropImageView_cropAlign, mCropAlign);
        a.recycle();

        // Goes through the setter so a crop type from XML also switches the scale type.
        setCropType(mCropType);
    }

    public void setCropType(int cropType) {
        mCropType = cropType;
        // A negative value leaves the scale type as it is.
        if (mCropType > -1) {
            setScaleType(ScaleType.MATRIX);
        }
    }

    public void setCropAlign(int cropAlign) {
        mCropAlign = cropAlign;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();
        if (drawable == null || mCropType <= -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int dwidth = drawable.getIntrinsicWidth();
        final int dheight = drawable.getIntrinsicHeight();

        int maxWidth;
        int maxHeight;
        int scaledWidth;
        int scaledHeight;
        float scaleX = 0;
        float scaleY = 0;
        int translateX = 0;
        int translateY = 0;

        // Calculate Scales
        if (mCropType <= 1) {
            // FIT_WIDTH or FIT_FILL
            maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // With wrap_content, a drawable narrower than the offered width is not enlarged:
            // maxWidth shrinks to the intrinsic width, giving scaleX 1.
            if (getLayoutParams().width == LayoutParams.WRAP_CONTENT && dwidth < maxWidth) {
                maxWidth = dwidth;
            }
            scaleX = maxWidth / (float) dwidth;
            scaledHeight = (int) (dheight * scaleX);
        } else {
            // FIT_HEIGHT
            maxWidth = 0;
            scaledHeight = 0;
        }
        if (mCropType >= 1) {
            // FIT_FILL or FIT_HEIGHT
            maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (getLayoutParams().height == LayoutParams.WRAP_CONTENT && dheight < maxHeight) {
                maxHeight = dheight;
            }
            scaleY = maxHeight / (float) dheight;
            scaledWidth = (int) (dwidth * scaleY);
        } else {
            // FIT_WIDTH
            maxHeight = 0;
            scaledWidth = 0;
        }

        // FIT_FILL computed both scales and the larger wins, so the drawable covers the view and
        // the other axis is cropped; FIT_WIDTH leaves scaleY at 0 and FIT_HEIGHT leaves scaleX at
        // 0. Equal scales take the scaleY branch.
        if (scaleX > scaleY) {
            // Use scaleX
            maxHeight = this.getMaxHeight();
            // MATCH_PARENT is -1 and WRAP_CONTENT -2, so match_parent and fixed sizes pass and cap
            // the height below getMaxHeight.
            if (getLayoutParams().height >= LayoutParams.MATCH_PARENT) {
                int height = getLayoutParams().height;
                if (height == LayoutParams.MATCH_PARENT) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                }
                if (height < maxHeight) {
                    maxHeight = height;
                }
            }
            // A taller scaled image keeps maxHeight and is cropped by a negative translateY: a 400
            // by 800 drawable at width 200 scales by 0.5 to 400 high, and with maxHeight 300 and
            // centre alignment translateY = (int)(-100 * 0.5 + 0.5) = -49. ALIGN_CENTER,
            // ALIGN_LEFT and ALIGN_RIGHT all centre vertically, and ALIGN_TOP keeps 0.
            if (scaledHeight <= maxHeight) {
                // Scaled image height fits within the max height
                maxHeight = scaledHeight;
            }
            // Vertical alignment
            if (mCropAlign >= CropAlign.ALIGN_CENTER) {
                // Center alignment
                translateY = (int) ((maxHeight - scaledHeight) * 0.5f + 0.5f);
            } else if (mCropAlign == CropAlign.ALIGN_BOTTOM) {
                // Alignment at the bottom
                translateY = (int) ((maxHeight - scaledHeight) * 1.0f + 0.5f);
            }
        } else {
            // Use scaleY
            maxWidth = this.getMaxWidth();
            if (getLayoutParams().width >= LayoutParams.MATCH_PARENT) {
                int width = getLayoutParams().width;
                if (width == LayoutParams.MATCH_PARENT) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                }
                if (width < maxWidth) {
                    maxWidth = width;
                }
            }
            // Horizontally, ALIGN_TOP, ALIGN_BOTTOM and ALIGN_CENTER all centre, ALIGN_RIGHT
            // shifts by the full excess and ALIGN_LEFT keeps 0.
            if (scaledWidth <= maxWidth) {
                // Scaled image width fits within the max width
                maxWidth = scaledWidth;
            }
            // Horizontal alignment
            if (mCropAlign <= CropAlign.ALIGN_CENTER) {
                // Center alignment
                translateX = (int) ((maxWidth - scaledWidth) * 0.5f + 0.5f);
            } else if (mCropAlign == CropAlign.ALIGN_RIGHT) {
                // Right alignment
                translateX = (int) ((maxWidth - scaledWidth) * 1.0f + 0.5f);
            }
        }

        // Cropping, resizing, image alignment
        Matrix matrix = getImageMatrix();
        // The same scale on both axes keeps the aspect ratio; setScale replaces the matrix
        // contents, so offsets from earlier measure passes do not pile up.
        matrix.setScale(scaleX > scaleY ? scaleX : scaleY, scaleX > scaleY ? scaleX : scaleY);
        matrix.postTranslate(translateX, translateY);
        setImageMatrix(matrix);
        // Reports the capped or scaled size without checking the measure spec modes.
        setMeasuredDimension(maxWidth, maxHeight);
    }

    /**
     * How the image is scaled to the view
     */
    public static final class CropType {
        public static final int FIT_WIDTH = 0;

        /**
         * Computes both scales and uses the larger one.
         */
        public static final int FIT_FILL = 1;

        public static final int FIT_HEIGHT = 2;
    }

    /**
     * How the cropped image is aligned
     */
    public static final class CropAlign {
        public static final int ALIGN_TOP = 0;

        public static final int ALIGN_BOTTOM = 1;

        public static final int ALIGN_CENTER = 2;

        public static final int ALIGN_LEFT = 3;

        public static final int ALIGN_RIGHT = 4;
    }
}
