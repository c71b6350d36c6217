/*
 * Click handler for one tool row: at click time it reads the row's current layout position and
 * reports that item's ToolType to the adapter's listener.
 */
package lovely.flower.photo.frame.tools;

import android.view.View;

class ToolClickListener implements View.OnClickListener {

    final ToolsAdapter.ToolViewHolder holder;
    final ToolsAdapter adapter;

    ToolClickListener(ToolsAdapter.ToolViewHolder holder, ToolsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onToolSelected(adapter.items.get(holder.getLayoutPosition()).type);
    }
}
