package com.group.nerva.myhomecontracting.AsymmetricGrid;

import android.widget.ListAdapter;

/**
 * Item adapter of the asymmetric category grid, wrapped by AsymmetricGridViewAdapter.
 */
public interface DemoAdapter extends ListAdapter {
}
