/* Stand-in for JAnalytics' Event (cn.jiguang.analytics.android.api): the base of the app's events; keeps nothing. */
package cn.jiguang.analytics.android.api;

import java.util.Map;

public abstract class Event {

    /** Extra key/value pairs of the event; dropped, as nothing is recorded. */
    public Event addExtMap(Map<String, String> extMap) {
        return this;
    }
}
