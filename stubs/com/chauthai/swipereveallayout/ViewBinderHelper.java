/*
 * Stand-in for the swipe-reveal-layout library, which no registry here serves: a small working
 * replacement with only what this app calls. It keeps each row id's open or closed state while a
 * list recycles a SwipeRevealLayout for another row.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    static class State {
        boolean open;
    }

    private final Map<String, State> mStates = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String id) {
        State state = mStates.get(id);
        if (state == null) {
            state = new State();
            mStates.put(id, state);
        }
        layout.mState = state;
        layout.setOpen(state.open, false);
    }
}
