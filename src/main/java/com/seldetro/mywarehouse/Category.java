package com.seldetro.mywarehouse;

/**
 * Holds a category name and its id, and keeps the id as a String.
 */
public class Category {
    private String mCategory;
    private String mCategoryId;

    public Category(String mCategory, String mCategoryId) {
        this.mCategory = mCategory;
        this.mCategoryId = mCategoryId;
    }

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public String getmCategoryId() {
        return mCategoryId;
    }

    public void setmCategoryId(String mCategoryId) {
        this.mCategoryId = mCategoryId;
    }
}
