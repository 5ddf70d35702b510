/*
 * Mutable holder pairing a section title with its list of cards.
 */
package com.group.nerva.myhomecontracting.NGPlaystore;

import java.util.ArrayList;

/**
 * A titled section of the store-style home list and its cards.
 */
public class SectionDataModel {
    private String headerTitle;
    /**
     * Stays null until the setter is called. A null list shows up as zero items in
     * SectionListDataAdapter.
     */
    private ArrayList<SingleItemModel> allItemsInSection;

    public SectionDataModel() {
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        // Returns the stored list itself, so changes made through it reach whoever else holds it.
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
