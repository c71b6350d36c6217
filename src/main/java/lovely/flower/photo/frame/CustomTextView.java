/*
 * Text view that draws its text in the bundled fonts/bold.ttf asset, loading that font once and
 * sharing it across all instances.
 */
package lovely.flower.photo.frame;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    /**
     * Static cache, created during the first instance's construction and reused for the rest of
     * the process.
     */
    private static Typeface typeface;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeFace(context);
    }

    private void setTypeFace(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
        setTypeface(typeface);
    }
}
