package com.seldetro.mywarehouse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the category names from resources as a list with a font icon and marks the selected row
 * with an indicator.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private String[] mCategories, mCategoriesIcons;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;
    private int mSelectedCategory = 0;

    // categories and their icons are loaded from resources
    public MyRecyclerViewAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Names and icons are matched by index, so the icon array needs at least as many entries
        // as the category array.
        this.mCategories = context.getResources().getStringArray(R.array.categories2);
        this.mCategoriesIcons = context.getResources().getStringArray(R.array.category_icons);
    }

    public int getmSelectedCategory() {
        return mSelectedCategory;
    }

    public void setmSelectedCategory(int mSelectedCategory) {
        this.mSelectedCategory = mSelectedCategory;
        // Rebinds every row because both the old and new selected rows must redraw their
        // indicator.
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String category = mCategories[position];
        holder.mCategoryName.setText(category);
        String brands = mContext.getString(R.string.brands);
        // A plain substring test: any category name found anywhere in the brands string is drawn
        // in brand mode.
        boolean found = brands.contains(category);
        holder.mCategoryImage.setImageDrawable(getImage(position, found));
        if(position == getmSelectedCategory())
            holder.mIndicator.setVisibility(View.VISIBLE);
        else
            holder.mIndicator.setVisibility(View.INVISIBLE);
    }

    public Drawable getImage(int position, boolean isBrand) {
        // The two flags passed are always opposites, chosen by whether the category counts as a
        // brand.
        FontDrawable drawable = new FontDrawable(mContext, mCategoriesIcons[position], !isBrand, isBrand);
        drawable.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
        drawable.setTextSize(30f);
        return drawable;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mCategories.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mCategoryImage, mIndicator;
        TextView mCategoryName;

        ViewHolder(View itemView) {
            super(itemView);
            mCategoryImage = itemView.findViewById(R.id.icon_view);
            mIndicator = itemView.findViewById(R.id.selected_indicator);
            mCategoryName = itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a layout pass, and
            // the listener gets that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int i) {
        return mCategories[i];
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives row click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
