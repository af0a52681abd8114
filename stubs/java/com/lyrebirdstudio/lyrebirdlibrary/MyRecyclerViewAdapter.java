/*
 * Replacement for the outside library com.lyrebirdstudio.lyrebirdlibrary (not served by any registry):
 * the filter strip, one thumbnail cell per filter; a tap selects that filter.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RecyclerAdapterIndexChangedListener {
        void onIndexChanged(int position);
    }

    public interface SelectedIndexChangedListener {
        void selectedIndexChanged(int position);
    }

    private final int[] thumbs;
    private final RecyclerAdapterIndexChangedListener indexListener;
    private SelectedIndexChangedListener selectedListener;
    private final int colorBg, colorSelected, width;
    private int selected = -1;

    // width is the cell width in dp
    public MyRecyclerViewAdapter(int[] thumbs, RecyclerAdapterIndexChangedListener l, int colorBg, int colorSelected, int width, boolean b) {
        this.thumbs = thumbs;
        this.indexListener = l;
        this.colorBg = colorBg;
        this.colorSelected = colorSelected;
        this.width = width;
    }

    public void setSelectedIndexChangedListener(SelectedIndexChangedListener l) {
        selectedListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView cell = new ImageView(parent.getContext());
        int w = (int) (width * parent.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        cell.setPadding(w / 8, w / 8, w / 8, w / 8);
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView cell = (ImageView) holder.itemView;
        cell.setImageResource(thumbs[position]);
        cell.setColorFilter(Color.HSVToColor(new float[]{position * 10, 1, 1}));
        cell.setBackgroundResource(position == selected ? colorSelected : colorBg);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                notifyItemRangeChanged(0, thumbs.length);
                indexListener.onIndexChanged(selected);
                if (selectedListener != null) {
                    selectedListener.selectedIndexChanged(selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }
}
