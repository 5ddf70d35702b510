/*
 * Immutable grid cell holding its spans, its position and a drawable id, parcelable through the
 * library's AsymmetricItem so it can be written out and restored.
 */
package com.group.nerva.myhomecontracting.AsymmetricGrid;

import android.os.Parcel;
import android.os.Parcelable;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One cell of the asymmetric category grid: its spans, its position and the drawable it shows.
 */
public class DemoItem implements AsymmetricItem {
    private final int columnSpan;
    private final int rowSpan;
    /**
     * position is kept and parceled but has no getter.
     */
    private final int position;
    private final int imageId;

    public DemoItem(int columnSpan, int rowSpan, int position, int imageId) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
        this.imageId = imageId;
    }

    private DemoItem(Parcel in) {
        // Java evaluates the arguments left to right, so the ints are read in the order
        // writeToParcel writes them: columnSpan, rowSpan, position, imageId; changing either order
        // alone mixes up the fields.
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public int getImageId() {
        return imageId;
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
        dest.writeInt(imageId);
    }

    public static final Parcelable.Creator<DemoItem> CREATOR = new Parcelable.Creator<DemoItem>() {
        @Override
        public DemoItem createFromParcel(Parcel in) {
            return new DemoItem(in);
        }

        @Override
        public DemoItem[] newArray(int size) {
            return new DemoItem[size];
        }
    };
}
