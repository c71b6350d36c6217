/*
 * Image view for the frame overlay that sizes itself to its drawable's aspect ratio within the
 * width and height the parent offers, so the frame is never stretched.
 */
package lovely.flower.photo.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FrameImageView extends AppCompatImageView {

    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Drawable drawable = getDrawable();

            // With no drawable the view takes no space and measures 0 x 0.
            if (drawable == null) {
                setMeasuredDimension(0, 0);
            } else {
                float imageSideRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                float viewSideRatio = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);

                // If the image is relatively narrower than the space, the view fills the height
                // and scales the width; otherwise it fills the width. Example: a 1000 x 1500
                // drawable (ratio 0.667) in 1080 x 1920 (ratio 0.5625) takes the else branch and
                // measures 1080 x 1620.
                if (imageSideRatio < viewSideRatio) {
                    int height = MeasureSpec.getSize(heightMeasureSpec);
                    setMeasuredDimension((int) (height * imageSideRatio), height);
                } else {
                    int width = MeasureSpec.getSize(widthMeasureSpec);
                    setMeasuredDimension(width, (int) (width / imageSideRatio));
                }
            }
        } catch (Exception e) {
            // Any exception falls back to the standard ImageView measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
