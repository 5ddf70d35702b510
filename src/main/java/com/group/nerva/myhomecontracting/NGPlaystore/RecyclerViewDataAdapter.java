/*
 * Shows a vertical list of sections, each row holding a header, a horizontal nested list of that
 * section's items and a more button. onBindViewHolder reads a section model, builds a new
 * SectionListDataAdapter for its items and attaches it to the row's inner RecyclerView. The more
 * button's target depends on the row's position: row 0 opens MainCategoriesActivity, and every
 * other row first writes the shared Globals.mId and then starts NEWSActivity.
 */
package com.group.nerva.myhomecontracting.NGPlaystore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.Categories.MainCategoriesActivity;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.NEWSActivity;
import com.group.nerva.myhomecontracting.R;

import java.util.ArrayList;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {
    /**
     * Kept by reference; a null list is allowed and reported as zero rows.
     */
    private ArrayList<SectionDataModel> dataList;
    private Context mContext;

    public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout parameters from the XML are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_items, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {


        final String sectionName = dataList.get(i).getHeaderTitle();

        ArrayList<SingleItemModel> singleSectionItems = dataList.get(i).getAllItemsInSection();

        itemRowHolder.itemTitle.setText(sectionName);

        // A fresh inner adapter is built on every bind, so a recycled row never shows the items of
        // the section it held before.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(mContext, singleSectionItems);

        // Fixed size tells the inner list that changes to its adapter do not alter its own size,
        // which saves layout passes.
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(itemListDataAdapter);
        // With nested scrolling off, the horizontal list does not hand scroll events on to an
        // enclosing scrolling parent.
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);

        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. For example, row 1 sets mId to 7777,
                // while rows 2 and above all set 4444 before opening the same activity.
                switch (i) {
                    case 0: {
                        Intent intent = new Intent(mContext, MainCategoriesActivity.class);
                        mContext.startActivity(intent);
                        break;
                    }
                    case 1: {
                        Globals.mId = 7777;
                        Intent intent = new Intent(mContext, NEWSActivity.class);
                        mContext.startActivity(intent);
                        break;
                    }
                    default: {
                        Globals.mId = 4444;
                        Intent intent = new Intent(mContext, NEWSActivity.class);
                        mContext.startActivity(intent);
                        break;
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;

        protected RecyclerView recycler_view_list;

        protected Button btnMore;

        /**
         * Looks up the three views once per holder; list_items must define all three ids.
         */
        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            this.btnMore= (Button) view.findViewById(R.id.btnMore);

            getScreenWidth();
            recycler_view_list.requestLayout();

        }
    }

    /**
     * Reads the full display width in pixels from the system resources rather than from this
     * adapter's context.
     */
    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
