package com.group.nerva.myhomecontracting.AsymmetricGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes cells for the asymmetric category grid, numbering them on from the previous call.
 */
public class DemoUtils {
    /**
     * Position given to the next cell. It grows by qty on each call, so positions keep counting
     * across calls.
     */
    private int currentOffset;

    /**
     * Returns qty cells, cell i showing imageIds[i] (the ids are reused if there are fewer); each
     * cell is 2 x 2 with chance 0.2, otherwise 1 x 1.
     */
    public List<DemoItem> moarItems(int qty, int[] imageIds) {
        List<DemoItem> items = new ArrayList<>();
        for (int i = 0; i < qty; i++) {
            // The same value is used for both spans, so cells are always square. imageIds must not
            // be empty when qty > 0, since i % 0 throws ArithmeticException.
            int span = Math.random() < 0.2f ? 2 : 1;
            items.add(new DemoItem(span, span, currentOffset + i, imageIds[i % imageIds.length]));
        }
        currentOffset += qty;
        return items;
    }
}
