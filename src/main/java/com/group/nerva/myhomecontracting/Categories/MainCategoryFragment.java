/*
 * Shows a three-column asymmetric grid of category tiles and opens the category screen for the
 * tapped tile. newInstance stores a menu id in the fragment arguments; onCreate reads it back and
 * picks a language code. onCreateView builds the item adapter, configures the grid and wraps the
 * adapter in a fresh AsymmetricGridViewAdapter. A tap writes the chosen menu id and tab position
 * into Globals before starting CategoryActivity.
 */
package com.group.nerva.myhomecontracting.Categories;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.group.nerva.myhomecontracting.AsymmetricGrid.DefaultListAdapter;
import com.group.nerva.myhomecontracting.AsymmetricGrid.DemoAdapter;
import com.group.nerva.myhomecontracting.AsymmetricGrid.DemoUtils;
import com.group.nerva.myhomecontracting.Globals;
import com.group.nerva.myhomecontracting.LangHelper;
import com.group.nerva.myhomecontracting.R;

public class MainCategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final boolean USE_CURSOR_ADAPTER = false;

    private int mid;
    private final DemoUtils demoUtils = new DemoUtils();

    private DemoAdapter adapter;
    private AsymmetricGridView listView;
    String lang;


    String[] values = new String[] {"icon_bags", "icon_men_clothes",
            "icon_women_clothes", "icon_shoes", "icon_cosmetic", "icon_jewelry_and_watches", "icon_home_and_garden", "icon_child_and_mother",
            "icon_accessories", "icon_food_and_sweets"
    };
    /**
     * Twelve tile images, all icon_empty; its length and contents are what the first-time adapter
     * is built from.
     */
    int[] images_a = new int[]{R.drawable.icon_empty, R.drawable.icon_empty,
            R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
            R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
            R.drawable.icon_empty, R.drawable.icon_empty, R.drawable.icon_empty,
            R.drawable.icon_empty
    };


    /**
     * Create the fragment through this factory: onCreate reads the menu id from the arguments
     * bundle, which the framework keeps across recreation. A fragment made with the bare
     * constructor would have no arguments to read.
     */
    public static MainCategoryFragment newInstance(int menuid) {

        final MainCategoryFragment f = new MainCategoryFragment();

        final Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mid = getArguments().getInt(ARG_MENU_ID);
        // The language is kept as a string code: 1 for Arabic and 2 for any other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }


    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.main_categories_fragment, container, false);
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();

        listView = (AsymmetricGridView) rootView.findViewById(R.id.listView);

        // On first creation the adapter gets items built from images_a with its length of 12;
        // after a recreation it is built without that list.
        if (savedInstanceState == null) {
            adapter = new DefaultListAdapter(getContext(), demoUtils.moarItems(images_a.length, images_a));
        } else {
            adapter = new DefaultListAdapter(getContext());
        }
        // Column count, reordering and 3 dp spacing are set before setAdapter, so the wrapping
        // adapter lays items out with these values.
        listView.setRequestedColumnCount(3);
        listView.setAllowReordering(true);
        listView.isAllowReordering();
        listView.setDividerHeight(Utils.dpToPx(getContext(), 3));
        listView.setRequestedHorizontalSpacing(Utils.dpToPx(getContext(), 3));


        // The grid's own adapter is a new wrapper around the item adapter, and determineColumns
        // then recomputes the column layout.
        listView.setAdapter(getNewAdapter());
        listView.determineColumns();
        listView.setDebugging(true);

        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Changing the column count or width needs determineColumns and a fresh wrapper adapter so the
     * grid lays its items out again; both helpers need listView and adapter from onCreateView.
     */
    private void setNumColumns(final int numColumns) {
        listView.setRequestedColumnCount(numColumns);
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    private void setColumnWidth(final int colWidth) {
        listView.setRequestedColumnWidth(Utils.dpToPx(getContext(), colWidth));
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    /**
     * Each call creates a new wrapper around the current item adapter and this grid rather than
     * reusing an earlier one.
     */
    private AsymmetricGridViewAdapter getNewAdapter(){
        return new AsymmetricGridViewAdapter<>(getContext(), listView, adapter);
    }


    /**
     * Reads the system display metrics, which describe the whole screen rather than this
     * fragment's window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each grid position opens the category screen with a fixed menu id, for example position
        // 3 uses 68; positions above 9 have no case and do nothing.
        switch (position) {
            case 0: {
                // Both Globals values are set before startActivity, so they are in place when
                // CategoryActivity starts.
                Globals.globalTabPosition = 0;
                Globals.mId = 1;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 1: {
                Globals.globalTabPosition = 0;
                Globals.mId = 20;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 2: {
                Globals.globalTabPosition = 0;
                Globals.mId = 46;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 3: {
                Globals.globalTabPosition = 0;
                Globals.mId = 68;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 4: {
                Globals.globalTabPosition = 0;
                Globals.mId = 85;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 5: {
                Globals.globalTabPosition = 0;
                Globals.mId = 115;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 6: {
                Globals.globalTabPosition = 0;
                Globals.mId = 148;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 7: {
                Globals.globalTabPosition = 0;
                Globals.mId = 180;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 8: {
                Globals.globalTabPosition = 0;
                Globals.mId = 208;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
            case 9: {
                Globals.globalTabPosition = 0;
                Globals.mId = 230;
                Intent catIntent = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(catIntent);
                break;
            }
        }
    }
}
