/*
 * Fragment whose whole view is the fragment_frame_picture layout, inflated without attaching it to
 * the container, because the fragment manager attaches it itself.
 */
package lovely.flower.photo.frame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FramePictureFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frame_picture, container, false);
    }
}
