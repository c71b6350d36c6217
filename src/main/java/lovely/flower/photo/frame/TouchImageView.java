/*
 * Turns touch input into one image matrix applied to the drawable. A ScaleGestureDetector handles
 * pinches by scaling around the pinch centre, while onTouchEvent pans the photo with single-finger
 * moves. Both paths edit the same imageMatrix and push it with setImageMatrix, so scaling and
 * panning build on each other. resetZoom clears the matrix together with the tracked scale.
 */
package lovely.flower.photo.frame;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the photo through an image matrix: two fingers zoom it, one finger moves it.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Running product of every pinch factor, public so callers can read or set it; for example
     * factors 1.2 then 1.25 leave 1.5.
     */
    public float currentScale = 1f;

    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last position of the tracked finger; each pan moves the photo by the difference from it.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the MATRIX scale type lets setImageMatrix take effect; the other scale types make
        // the view work out its own matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                currentScale *= factor;
                // postScale composes after the earlier scales and pans and pivots on the pinch
                // centre, so the point under the fingers stays put.
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * Puts the photo back unscaled and unmoved.
     */
    public void resetZoom() {
        currentScale = 1f;
        imageMatrix.reset();
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so it can follow a pinch, even though the switch
        // below handles panning.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No pan while a second finger is down or a pinch is running, so zooming doesn't
                // also drag the photo; the last position is still updated so the next pan doesn't
                // jump.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the photo from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
        }
        // Returning true claims the whole gesture, so the later MOVE and UP events keep arriving.
        return true;
    }
}
