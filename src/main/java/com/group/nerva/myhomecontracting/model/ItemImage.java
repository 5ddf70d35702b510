package com.group.nerva.myhomecontracting.model;

import com.group.nerva.myhomecontracting.Assymetric.AsymmetricItem;

/**
 * One tile of a home section: id, image address, title, content type (cid), two texts (rating,
 * and a date or a link), its span in the section grid and its position in the whole list.
 */
public class ItemImage implements AsymmetricItem {
    private final int id;
    private final String imagePath;
    private final String imagePath2;
    private final String name;
    private final int cid;
    private final String text1;
    private final String text2;
    /**
     * Spans start at 1, a single cell; the section grid reads them through AsymmetricItem to size
     * the tile.
     */
    private int columnSpan = 1;
    private int rowSpan = 1;
    /**
     * Index in the whole list, not within the tile's section.
     */
    private int position;

    /**
     * text1 and text2 follow cid and are both Strings, so a swapped pair compiles.
     */
    public ItemImage(int id, String imagePath, String imagePath2, String name, int cid, String text1, String text2) {
        this.id = id;
        this.imagePath = imagePath;
        this.imagePath2 = imagePath2;
        this.name = name;
        this.cid = cid;
        this.text1 = text1;
        this.text2 = text2;
    }

    public int getItemImageId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getName() {
        return name;
    }

    public int getCID() {
        return cid;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
