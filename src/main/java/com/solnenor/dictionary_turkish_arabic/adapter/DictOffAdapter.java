/*
 * Shows a list of Dictionary entries in RecyclerView rows built from a layout the caller chooses,
 * with each word in one text view and its result drawn through Tools.getHtml in the other. A click
 * on a row's lyt_parent view goes to the optional listener, along with the entry and its position.
 * The constructor keeps the caller's list as given, and the fragments that replace their list
 * build a new adapter for it.
 */
package com.solnenor.dictionary_turkish_arabic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.R;
import com.solnenor.dictionary_turkish_arabic.model.Dictionary;
import com.solnenor.dictionary_turkish_arabic.utils.Tools;

import java.util.List;

public class DictOffAdapter extends RecyclerView.Adapter<DictOffAdapter.ViewHolder> {

    private List<Dictionary> data;
    private int rowLayout;
    private Context mContext;

    /**
     * Optional; while it is null, row clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Dictionary obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Holds the three views found by id in the row layout, so any layout passed to the constructor
     * must contain text, body and lyt_parent.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView text, body;
        View lyt_parent;
        ViewHolder(View v) {
            super(v);

            text = v.findViewById(R.id.text);
            body = v.findViewById(R.id.body);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    public DictOffAdapter(Context context, int rowLayout, List<Dictionary> data) {
        this.mContext = context;
        this.data = data;
        this.rowLayout = rowLayout;
    }

    @Override
    public DictOffAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row root's layout params are used.
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new DictOffAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DictOffAdapter.ViewHolder holder, final int position) {
        holder.text.setText(data.get(position).getWord());
        Tools.getHtml(holder.body, data.get(position).getResult());
        // Each bind sets a fresh listener that keeps this bind's position and reads the entry from
        // data only when the click happens.
        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, data.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes if the list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so a recycled row view is only reused for the
        // same position.
        return position;
    }
}
