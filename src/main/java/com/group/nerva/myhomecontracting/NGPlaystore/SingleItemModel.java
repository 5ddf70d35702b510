package com.group.nerva.myhomecontracting.NGPlaystore;

/**
 * One card of a section: name, image address, id, price, and a flag ("1" for the first card).
 */
public class SingleItemModel {
    private final String name;
    private final String url;
    private final String id;
    private final String price;
    private final String flag;

    /**
     * All five are Strings, so swapped arguments still compile and show in the wrong place; the
     * order is name, url, id, price, flag.
     */
    public SingleItemModel(String name, String url, String id, String price, String flag) {
        this.name = name;
        this.url = url;
        this.id = id;
        this.price = price;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice() {
        return price;
    }
}
