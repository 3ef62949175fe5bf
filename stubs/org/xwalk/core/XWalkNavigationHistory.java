// Stand-in for the Crosswalk runtime (org.xwalk.core), which no registry serves: only the members
// that the Crosswalk engine and EvvanixXWalkViewClient call. No rendering.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {
    public enum Direction { BACKWARD, FORWARD }

    private final List<String> urls = new ArrayList<>();
    private int current = -1;

    void add(String url) {
        urls.subList(current + 1, urls.size()).clear();
        urls.add(url);
        current++;
    }

    String getCurrentUrl() {
        return (current < 0) ? null : urls.get(current);
    }

    public boolean canGoBack() {
        return current > 0;
    }

    public void navigate(Direction direction, int steps) {
        current += (direction == Direction.BACKWARD) ? -steps : steps;
    }

    public void clear() {
        String url = getCurrentUrl();
        urls.clear();
        current = -1;
        if (url != null) {
            add(url);
        }
    }
}
