package com.group.nerva.myhomecontracting;

/**
 * A row of the country spinner in the toolbar: a text and the flag's drawable id.
 */
public class ItemData {

    private String text;
    /**
     * Boxed, so null can be stored. Unboxing a null id into an int throws.
     */
    private Integer imageId;

    public ItemData(String text, Integer imageId) {
        this.text = text;
        this.imageId = imageId;
    }

    public String getText() {
        return text;
    }

    public Integer getImageId() {
        return imageId;
    }
}
