/*
 * Gives subclasses a right-hand navigation drawer: setUpDrawer builds an ExpandableListView from
 * string-array resources, keeps one group open at a time, and ties the drawer to the action bar
 * through an ActionBarDrawerToggle. A child tap records the group and a tab index in the static
 * Globals fields, starts the group's activity and finishes the current one; the home button opens
 * the drawer on the recorded group.
 */
package com.group.nerva.myhomecontracting;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.group.nerva.myhomecontracting.InformationCenter.InformationCenterActivity;
import com.group.nerva.myhomecontracting.MediaCenter.MediaCenterActivity;
import com.group.nerva.myhomecontracting.Rewards.RewardsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.group.nerva.myhomecontracting.Globals.globalGroupPosition;
import static com.group.nerva.myhomecontracting.Globals.globalTabPosition;

/**
 * Screens built on R.layout.activity_main with the side drawer on the right: the subclasses call
 * setUpDrawer() right after setContentView, and hand android.R.id.home to
 * onOptionsItemSelected here, which opens the drawer on the group of Globals.globalGroupPosition.
 * The drawer code comes from InformationCenterActivity.
 */
public class BaseDrawerActivity extends AppCompatActivity implements
        android.widget.ExpandableListView.OnChildClickListener {
    private DrawerLayout drawer;
    /**
     * Registered as the drawer listener so the action-bar indicator follows opening and closing.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;

    // Never assigned, so the toggle is built without a toolbar and works through the activity's
    // action bar.
    private Toolbar toolbar;

    private List<String> listDataHeader;
    /**
     * Maps each header text to its children; two headers with the same text would share one entry,
     * the later put winning.
     */
    private HashMap<String, List<String>> listDataChild;
    private ExpandableListView drawerList;

    protected void setUpDrawer() {
        initDrawer();
    }

    private void initDrawer() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (android.widget.ExpandableListView) findViewById(R.id.nav_drawer);
        // Must run before the adapter is built, since the adapter takes the lists it fills.
        prepareListData();
        NavAdapter rMenuAdapter = new NavAdapter(this, listDataHeader, listDataChild);
        drawerList.setAdapter(rMenuAdapter);
        drawerList.setOnGroupExpandListener(new OnGroupExpandListener() {
            // Starts from the recorded group, so expanding any other group first collapses that
            // one; with 2 recorded, expanding 4 collapses 2 and remembers 4. Re-expanding the same
            // group collapses nothing.
            int previousGroup = globalGroupPosition;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    drawerList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        drawerList.setOnChildClickListener(this);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        TextView drawerTitle = (TextView) findViewById(R.id.drawer_title);

        // Tapping the title closes the drawer on the right, the side it opens on.
        drawerTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });
        // syncState after registering sets the indicator to the drawer's current state.
        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    private void prepareListData() {
        // These empty collections are replaced at once: the header list below by a fixed-size
        // Arrays.asList view.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources resources = this.getResources();

        // Adding child data
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        // Children come from the _ar arrays whatever the app language.
        List<String> helpers = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> elementsAbout = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> elementsNews = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> elementsMedia = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elementsInformationCenter = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> elementsRewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> elementsCommunityInitiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        // Needs at least seven labels in nav_drawer_labels; fewer throw IndexOutOfBoundsException.
        listDataChild.put(listDataHeader.get(0), helpers);
        listDataChild.put(listDataHeader.get(1), elementsAbout);
        listDataChild.put(listDataHeader.get(2), elementsNews);
        listDataChild.put(listDataHeader.get(3), elementsMedia);
        listDataChild.put(listDataHeader.get(4), elementsInformationCenter);
        listDataChild.put(listDataHeader.get(5), elementsRewards);
        listDataChild.put(listDataHeader.get(6), elementsCommunityInitiatives);
    }

    /*
    * Called when a child item is clicked in the navigation drawer list
    *
     */

    @Override
    public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Each case records its group, derives the tab from the child, starts that group's
        // activity and finishes this one.
        switch (groupPosition) {
            case 0:
                globalGroupPosition = 0;
                // Groups 0, 1, 3 and 4 count tabs from the end: here child 0 gives tab 1 and child
                // 1 tab 0; group 1 uses 3 - child and group 4 uses 4 - child, so child 0 of group
                // 4 is tab 4. Groups 2, 5 and 6 use the child index as it is.
                globalTabPosition = 1 - childPosition;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;
            case 1:
                globalGroupPosition = 1;
                globalTabPosition = 3 - childPosition;
                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;
            case 2:
                globalGroupPosition = 2;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));
                finish();
                break;
            case 3:
                globalGroupPosition = 3;
                globalTabPosition = 1 - childPosition;
                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;
            case 4:
                globalGroupPosition = 4;
                globalTabPosition = 4 - childPosition;
                startActivity(new Intent(getBaseContext(), InformationCenterActivity.class));
                finish();
                break;

            case 5:
                globalGroupPosition = 5;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), RewardsActivity.class));
                finish();
                break;
            case 6:
                globalGroupPosition = 6;
                globalTabPosition = childPosition;
                startActivity(new Intent(getBaseContext(), CommunityInitiativesActivity.class));
                finish();
                break;
            default:
                // Any group above 6 falls back to MainActivity and group 0, leaving
                // globalTabPosition unchanged.
                globalGroupPosition = 0;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;
        }

        // false reports the click as not handled by this listener.
        return false;
    }

    // Private: five subclasses declare their own public expandGroup(int).
    private void expandGroup(int position) {
        // Collapses the seven groups 0 to 6 before expanding one, so only the requested group is
        // open.
        for (int n = 0; n < 7; n++)
            drawerList.collapseGroup(n);
        drawerList.expandGroup(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Opens on the right, the drawer's side, then shows the recorded group expanded.
                drawer.openDrawer(Gravity.RIGHT);
                expandGroup(globalGroupPosition);
                return true;
        }
        // Any other menu item is reported unhandled and not passed to super.
        return false;
    }
}
