// Stand-in for TheCheeseLibrary's NestedActivityResultFragment
// (com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app): a support Fragment that,
// while started, is registered on ActivityResultBus, so the results its activity posts there
// (for requests the fragment started through getActivity()) reach its onActivityResult.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app;

import android.support.v4.app.Fragment;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus;

public class NestedActivityResultFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
        ActivityResultBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        ActivityResultBus.getInstance().unregister(this);
        super.onStop();
    }
}
