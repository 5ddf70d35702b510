// Stand-in for TheCheeseLibrary's ActivityResultBus
// (com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus): an activity posts the
// results it receives; each registered NestedActivityResultFragment gets them in its
// onActivityResult. Results posted while no fragment is registered wait for the next one.
// Used on the main thread only.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.NestedActivityResultFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultBus {

    private static final ActivityResultBus INSTANCE = new ActivityResultBus();

    private final List<NestedActivityResultFragment> fragments = new ArrayList<>();
    private final List<ActivityResultEvent> queue = new ArrayList<>();

    public static ActivityResultBus getInstance() {
        return INSTANCE;
    }

    public void register(NestedActivityResultFragment fragment) {
        fragments.add(fragment);
        List<ActivityResultEvent> waiting = new ArrayList<>(queue);
        queue.clear();
        for (ActivityResultEvent event : waiting) {
            deliver(event);
        }
    }

    public void unregister(NestedActivityResultFragment fragment) {
        fragments.remove(fragment);
    }

    /**
     * Delivers at once here; the library posts through a main-looper Handler, so delivery comes
     * later.
     */
    public void postQueue(Object event) {
        if (fragments.isEmpty()) {
            queue.add((ActivityResultEvent) event);
        } else {
            deliver((ActivityResultEvent) event);
        }
    }

    private void deliver(ActivityResultEvent event) {
        for (NestedActivityResultFragment fragment : new ArrayList<>(fragments)) {
            fragment.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
        }
    }
}
