package com.lyrebirdstudio.lyrebirdlibrary;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

// SKELETON: to be written (issue 5)
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface RecyclerAdapterIndexChangedListener { void onIndexChanged(int position); }
    public interface SelectedIndexChangedListener { void selectedIndexChanged(int position); }
    public MyRecyclerViewAdapter(int[] thumbs, RecyclerAdapterIndexChangedListener l, int colorBg, int colorSelected, int width, boolean b) { }
    public void setSelectedIndexChangedListener(SelectedIndexChangedListener l) { }
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new RecyclerView.ViewHolder(new View(parent.getContext())) { }; }
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    public int getItemCount() { return 0; }
}
