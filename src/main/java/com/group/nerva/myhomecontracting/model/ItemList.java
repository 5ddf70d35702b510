package com.group.nerva.myhomecontracting.model;

import java.util.List;

/**
 * One section of the home list: its header and its tiles. The list is kept by reference, so
 * later changes to it show through this entry.
 */
public class ItemList {
    private final String itemName;
    private final List<ItemImage> images;

    public ItemList(int id, String itemName, List<ItemImage> images) {
        this.itemName = itemName;
        this.images = images;
    }

    public String getItemName() {
        return itemName;
    }

    /**
     * Returns the stored list itself; edits to it change this section.
     */
    public List<ItemImage> getImages() {
        return images;
    }
}
