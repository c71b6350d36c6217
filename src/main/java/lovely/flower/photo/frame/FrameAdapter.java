/*
 * Turns a list of frame drawable ids into a scrolling list of image rows. A tap on a row passes
 * that row's drawable id to the listener. Binding and click handling both index the same id list
 * by position, so the list's order decides which frame each row shows and reports.
 */
package lovely.flower.photo.frame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows each frame drawable in a row and reports the chosen one's resource id to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    private final OnFrameSelectedListener listener;
    /**
     * The row count, the image bound to each row and the id a tap reports all come from this list,
     * so it holds drawable resource ids in row order.
     */
    private final List<Integer> frameIds;

    public FrameAdapter(OnFrameSelectedListener listener, List<Integer> frameIds) {
        this.listener = listener;
        this.frameIds = frameIds;
    }

    /**
     * The row view is cast straight to ImageView, so the root of row_frame must be an ImageView.
     */
    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(frameIds.get(position));
    }

    @Override
    public @NonNull
    FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_frame, parent, false));
    }

    @Override
    public int getItemCount() {
        return frameIds.size();
    }

    class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        FrameViewHolder(View itemView) {
            super(itemView);
            // The click listener is set once when the holder is created, and it stays in place as
            // the holder is recycled for other rows.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id is looked up from the row's current layout position, so tapping the third row
            // reports frameIds.get(2).
            listener.onFrameSelected(frameIds.get(getLayoutPosition()));
        }
    }
}
