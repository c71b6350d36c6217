/*
 * Checks the two custom views with hand-built motion events and measure specs: TouchImageView's
 * pan, pinch, hand-off to the remaining finger and reset, and FrameImageView taking its drawable's
 * aspect ratio.
 */
package lovely.flower.photo.frame;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static BitmapDrawable drawable(int width, int height) {
        return new BitmapDrawable(null, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static void touch(View view, int action, float... xy) {
        // Coordinates come as x, y pairs, one pair for each pointer, and each pointer id equals
        // its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent without dispatch, so the view sees exactly this
        // sequence.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    @Test
    public void photoMovesWithOneFingerZoomsWithTwoAndResets() {
        TouchImageView photo = new TouchImageView(context, null);
        photo.setImageDrawable(drawable(100, 100));
        // Laying the view out gives it a 400 x 400 size for the matrix to apply in.
        photo.layout(0, 0, 400, 400);

        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 40);
        touch(photo, MotionEvent.ACTION_UP, 30, 40);
        // Moving from (10, 10) to (30, 40) moves the matrix by (20, 30).
        assertEquals(20f, values(photo.getImageMatrix())[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values(photo.getImageMatrix())[Matrix.MTRANS_Y], 0.01f);

        touch(photo, MotionEvent.ACTION_DOWN, 100, 200);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200);
        // The fingers spread from 100 apart to 300 and then to 400; the expected 4/3 is 400 / 300,
        // the ratio across the last move.
        touch(photo, MotionEvent.ACTION_MOVE, 50, 200, 350, 200);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 200, 400, 200);
        assertEquals(4f / 3f, photo.currentScale, 0.01f);
        assertEquals(4f / 3f, values(photo.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
        // Lifting the first finger leaves the second moving the photo from where it is.
        touch(photo, MotionEvent.ACTION_POINTER_UP, 0, 200, 400, 200);
        float x = values(photo.getImageMatrix())[Matrix.MTRANS_X];
        // Only the remaining finger is reported now; moving it from 400 to 410 shifts the photo by
        // exactly 10, with no jump from the lifted finger.
        touch(photo, MotionEvent.ACTION_MOVE, 410, 200);
        assertEquals(x + 10, values(photo.getImageMatrix())[Matrix.MTRANS_X], 0.01f);

        photo.resetZoom();
        assertEquals(1f, photo.currentScale, 0f);
        // After the reset the matrix is the identity and the scale is 1 again.
        assertEquals(new Matrix(), photo.getImageMatrix());
    }

    private static void assertMeasures(FrameImageView frame, int width, int height) {
        // Both specs are exactly 600, so the measured sizes show the frame choosing its own size
        // inside them.
        int spec = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        frame.measure(spec, spec);
        assertEquals(width, frame.getMeasuredWidth());
        assertEquals(height, frame.getMeasuredHeight());
    }

    @Test
    public void frameMeasuresToItsDrawablesAspect() {
        FrameImageView frame = new FrameImageView(context, null);
        // With no drawable the frame measures 0 x 0.
        assertMeasures(frame, 0, 0);
        frame.setImageDrawable(drawable(1000, 500));
        // A 2:1 drawable gives 600 x 300 and a 1:2 one gives 300 x 600: the longer side takes the
        // 600 and the other side follows the ratio.
        assertMeasures(frame, 600, 300);
        frame.setImageDrawable(drawable(500, 1000));
        assertMeasures(frame, 300, 600);
    }
}
