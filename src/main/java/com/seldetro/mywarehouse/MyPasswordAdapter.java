/*
 * Binds a list of saved password entries to swipeable list rows and handles taps on each row's
 * controls. getView fills a recycled row from the Passwords at that position, hides some fields
 * for category id 100, picks the initials and subtitle by the selected category, and gives each
 * row's circle the next colour in a rotating palette. Each clickable child carries its row
 * position as its tag, so the single onClick can find the entry and delete, copy, toggle favourite
 * or open it. Delete and open call into MainActivity, so the context passed in must be that
 * activity.
 */
package com.seldetro.mywarehouse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyPasswordAdapter extends BaseAdapter implements View.OnClickListener {

    private List<Passwords> dataSet;
    private Context mContext;
    private onClickedItem mListener;
    private String[] mColorsArray;
    /**
     * Palette cursor: getNextMaterialColor increments before reading, so -1 makes the first colour
     * index 0.
     */
    private int mCount = -1;
    private int mSelectedCategory = 0;
    private final String BOLD = "*", ITALIC = "_";
    private final ViewBinderHelper binderHelper;

    public MyPasswordAdapter(List<Passwords> dataSet, Context mContext, onClickedItem listener) {
        this.dataSet = dataSet;
        this.mContext = mContext;
        // Each entry is later passed to Color.parseColor, so the array must hold colour strings
        // such as "#F44336".
        this.mColorsArray = mContext.getResources().getStringArray(R.array.mdcolor);
        this.mCount = -1;
        // Keys each row's SwipeRevealLayout to the entry id in getView, so swipe state follows the
        // entry, not the recycled view.
        binderHelper = new ViewBinderHelper();
        this.mListener = listener;
    }

    public int getmSelectedCategory() {
        return mSelectedCategory;
    }

    public void setmSelectedCategory(int mSelectedCategory) {
        this.mSelectedCategory = mSelectedCategory;
    }


    public List<Passwords> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<Passwords> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // getView stores the row position as an Integer tag on every clickable child, which is
        // unboxed here.
        int position =  (int) view.getTag();
        Passwords passwords = (Passwords) getItem(position);
        MyDBHelper helper = new MyDBHelper(mContext);
        switch(view.getId())
        {
            case R.id.delete_icon:
                ((MainActivity)mContext).showDeleteDialog(passwords.getId());
                break;
            case R.id.copy:
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Password", passwords.getPassword());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext,"Copied..!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.favourite:
                // Flips the stored flag between 1 and 0 in the database first, for example 1
                // becomes 0.
                helper.updateFavourite(passwords.getId(),(passwords.isFavourite() == 1?0:1));
                helper.close();
                // Mirrors the same flip in the in-memory list so the redrawn heart icon matches
                // without reloading.
                dataSet.get(position).setFavourite((passwords.isFavourite() == 1?0:1));
                notifyDataSetChanged();
                break;
            case R.id.front_layout:
                ((MainActivity)mContext).setmIsAddLaunched(true);
                // The listener gets the database id of the entry, not its list position.
                mListener.onClicked(passwords.getId());
                break;
        }
    }

    @Override
    public int getCount() {
        // Each count query resets the palette cursor, so the next circle drawn gets index 1, not
        // 0.
        mCount = 0;
        return dataSet == null?0:dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Passwords passwords = dataSet.get(position);
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.password_list_item, parent, false);
            holder.swipeLayout = convertView.findViewById(R.id.swipe_layout);
            holder.frontView = convertView.findViewById(R.id.front_layout);
            holder.deleteView = convertView.findViewById(R.id.delete_icon);
            holder.subCategory = convertView.findViewById(R.id.sub_category);
            holder.notes = convertView.findViewById(R.id.notes);
            holder.userName = convertView.findViewById(R.id.username);
            holder.favourite = convertView.findViewById(R.id.favourite);
            holder.copy = convertView.findViewById(R.id.copy);
            holder.initial = convertView.findViewById(R.id.icon_initial);
            holder.initalLetter = convertView.findViewById(R.id.initial);
            holder.mSaftey = convertView.findViewById(R.id.security_level);
            holder.mDate = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Binding by id lets the helper restore or track this row's open or closed state when the
        // view is reused.
        binderHelper.bind(holder.swipeLayout, String.valueOf(passwords.getId()));
        // Rows with category id 100 show no copy button, username or safety text, and use the
        // category name for both the initials and subtitle.
        if(passwords.getCategoryId() == 100) {
            holder.copy.setVisibility(View.GONE);
            holder.userName.setText("");
            holder.mSaftey.setText("");
            // Needs a category name of at least two characters, or substring throws
            // StringIndexOutOfBoundsException.
            holder.initalLetter.setText(passwords.getCategory().substring(0,2));
            holder.subCategory.setText(passwords.getCategory());
        } else {
            holder.userName.setText(passwords.getUsername());
            holder.subCategory.setText(passwords.getSubCategory());
            // The listener and tag are set again on every bind because a recycled view may have
            // held another position.
            holder.copy.setOnClickListener(this);
            holder.copy.setTag(position);
            holder.copy.setVisibility(View.VISIBLE);

            // With selection 0 the initials come from the category; otherwise they come from the
            // sub-category when it is non-empty, so "Gmail" under a chosen category shows "Gm".
            if(getmSelectedCategory() == 0) {
                holder.initalLetter.setText(passwords.getCategory().substring(0, 2));
                if(passwords.getSubCategory().isEmpty()) {
                    holder.subCategory.setText(passwords.getCategory());
                }
            } else {
                if(passwords.getSubCategory().isEmpty()) {
                    holder.initalLetter.setText(passwords.getCategory().substring(0, 2));
                    holder.subCategory.setText(passwords.getCategory());
                } else
                    holder.initalLetter.setText(passwords.getSubCategory().substring(0, 2));
            }
            holder.mSaftey.setText(passwords.getSecurityLevel()+"%");
        }
        String notes = passwords.getNotes();
        // Notes must be non-null; INVISIBLE keeps the row height the same with or without notes.
        if(!notes.isEmpty()) {
            holder.notes.setText(notes);
            holder.notes.setVisibility(View.VISIBLE);
        } else
            holder.notes.setVisibility(View.INVISIBLE);

        if(passwords.isFavourite() == 1) {
            holder.favourite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_favorite));
        } else {
            holder.favourite.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_favorite_border));
        }
        // Rows get colours in draw order, not by entry, so a row's colour can change as the list
        // scrolls or refreshes.
        int colorInt = Color.parseColor(getNextMaterialColor());
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorInt);
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(1, colorInt);
        holder.initial.setBackgroundDrawable(gd);

        String dtStart = passwords.getTimestamp();
        // Stored timestamps must match this pattern; on a ParseException the date view keeps
        // whatever text it already had.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = format.parse(dtStart);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyy");
            holder.mDate.setText(simpleDateFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.favourite.setOnClickListener(this);
        holder.favourite.setTag(position);
        holder.frontView.setOnClickListener(this);
        holder.frontView.setTag(position);
        holder.deleteView.setOnClickListener(this);
        holder.deleteView.setTag(position);
        // Every bind ends with the swipe layout closed, so reused rows never appear opened.
        holder.swipeLayout.close(true);
        return convertView;
    }

    private static class ViewHolder {
        SwipeRevealLayout swipeLayout;
        View frontView;
        ImageView deleteView, favourite, copy, initial;
        TextView subCategory, notes, userName, initalLetter, mSaftey, mDate;
    }

    /**
     * Counts matches of only the first character of c, so c must be non-empty; countChar("a*b*",
     * "*") returns 2.
     */
    public int countChar(String str, String c) {
        int count = 0;

        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) == c.charAt(0)) {
                ++count;
            }
        }
        return count;
    }

    // Cycles through the colour array in order
    private String getNextMaterialColor() {
        // Wraps to 0 on reaching the array length, so with 3 colours the indexes go 0, 1, 2, 0.
        mCount++;
        if(mCount == (mColorsArray.length))
            mCount = 0;
        return mColorsArray[mCount];
    }
}
