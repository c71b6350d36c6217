/*
 * Callback that receives the drawable resource id of the chosen frame.
 */
package lovely.flower.photo.frame;

public interface OnFrameSelectedListener {
    void onFrameSelected(int frameResId);
}
