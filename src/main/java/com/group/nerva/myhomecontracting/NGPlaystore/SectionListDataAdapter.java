/*
 * Binds SingleItemModel cards to RecyclerView rows. Each row holder looks up its three views once,
 * and onBindViewHolder fills them for the current position.
 */
package com.group.nerva.myhomecontracting.NGPlaystore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.group.nerva.myhomecontracting.R;

import java.util.ArrayList;

/**
 * Horizontal list of the cards of one section: image, name and price.
 */
public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
    /**
     * Kept by reference, not copied, so edits to the caller's list only appear after the adapter
     * is told about them.
     */
    private final ArrayList<SingleItemModel> itemsList;
    private final Context mContext;

    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_list_item, parent, false);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int position) {
        SingleItemModel item = itemsList.get(position);
        holder.tvName.setText(item.getName());
        holder.tvPrice.setText(item.getPrice());
        // The card's address is passed to Glide, and the stub drawable shows until the image
        // arrives. Loads go through mContext, so they follow that context's lifecycle.
        Glide.with(mContext).load(item.getUrl()).placeholder(R.drawable.ic_stub).into(holder.itemImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a section whose items were never set shows no rows
        // instead of failing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected ImageView itemImage;
        protected TextView tvName;
        protected TextView tvPrice;

        public SingleItemRowHolder(View view) {
            super(view);
            // The views are looked up here once per inflated row, not on every bind.
            itemImage = (ImageView) view.findViewById(R.id.section_list_image);
            tvName = (TextView) view.findViewById(R.id.section_list_name);
            tvPrice = (TextView) view.findViewById(R.id.section_list_price);
        }
    }
}
