/*
 * RecyclerView adapter showing a fixed list of four tools (camera, gallery, frame, share), each
 * with a label and an icon. Each view holder attaches a ToolClickListener when it is created. That
 * listener reads items and listener from this adapter to turn a tap into a ToolType callback.
 */
package lovely.flower.photo.frame.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lovely.flower.photo.frame.R;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolViewHolder> {

    public interface ToolSelectListener {
        void onToolSelected(ToolType toolType);
    }

    class ToolItem {
        private final String label;
        private final int iconRes;
        final ToolType type;

        ToolItem(String label, int iconRes, ToolType type) {
            this.label = label;
            this.iconRes = iconRes;
            this.type = type;
        }

    }

    final List<ToolItem> items;
    final ToolSelectListener listener;
    private final Boolean enabled;

    public ToolsAdapter(ToolSelectListener listener, Boolean enabled) {
        items = new ArrayList<>();
        this.listener = listener;
        this.enabled = enabled;
        // The order added here is the on-screen order and the position index that clicks resolve
        // against.
        items.add(new ToolItem("Camera", R.drawable.ic_camera, ToolType.CAMERA));
        items.add(new ToolItem("Gallery", R.drawable.ic_gallery, ToolType.GALLERY));
        items.add(new ToolItem("Frame", R.drawable.ic_frame, ToolType.FRAME));
        items.add(new ToolItem("Share", R.drawable.ic_share, ToolType.SHARE));
    }

    @Override
    public void onBindViewHolder(@NonNull ToolViewHolder holder, int position) {
        ToolItem tool = items.get(position);
        holder.title.setText(tool.label);
        holder.icon.setImageResource(tool.iconRes);
    }

    @Override
    public @NonNull
    ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ToolViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_frame_tools, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ToolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            title = itemView.findViewById(R.id.txtTool);
            // Set once per holder rather than on every bind; the position is resolved at click
            // time, so recycled holders still report the tool they currently show.
            itemView.setOnClickListener(new ToolClickListener(this, ToolsAdapter.this));
        }
    }
}
