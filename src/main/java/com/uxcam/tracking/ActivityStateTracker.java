/*
 * Keeps one count per activity name in a single map, guarded by the object's lock. A name is
 * present only while its count is at least 1, so an empty map means no activity is started.
 */
package com.uxcam.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts started and not yet stopped activities by class name. The app is in the background when
 * none is started.
 */
final class ActivityStateTracker {

    private final Map<String, Integer> startedCounts = new HashMap<String, Integer>();

    synchronized void onActivityStarted(String activityName) {
        Integer count = startedCounts.get(activityName);
        startedCounts.put(activityName, count == null ? 1 : count + 1);
    }

    synchronized void onActivityStopped(String activityName) {
        Integer count = startedCounts.get(activityName);
        // A stop with no matching start, or the last stop, removes the name. For example, A
        // started twice gives 2, and two stops give 1 and then no entry.
        if (count == null || count <= 1) {
            startedCounts.remove(activityName);
        } else {
            startedCounts.put(activityName, count - 1);
        }
    }

    synchronized boolean isInBackground() {
        return startedCounts.isEmpty();
    }
}
