package com.group.nerva.myhomecontracting.Categories;

import android.os.Bundle;

import com.group.nerva.myhomecontracting.Company.ReportsActivity;

/**
 * First tab of CategoryActivity: the companies of one category, with a click opening the company
 * profile. Company.ReportsActivity already is that fragment; this name only gives CategoryActivity
 * the factory it calls.
 */
public class SubCategoryActivity extends ReportsActivity {

    /**
     * Built with the empty constructor plus an argument Bundle, so a fragment recreated by the
     * system keeps its category.
     */
    public static SubCategoryActivity newInstance(int categoryId) {
        SubCategoryActivity fragment = new SubCategoryActivity();
        // Same argument key as Company.ReportsActivity reads in onCreate.
        Bundle args = new Bundle();
        args.putInt("menu_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
}
