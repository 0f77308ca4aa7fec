/* Stand-in for JAnalytics' CountEvent (cn.jiguang.analytics.android.api): a counted event; keeps nothing. */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {

    /**
     * eventId is dropped here, unlike JAnalytics, where it names the event.
     */
    public CountEvent(String eventId) {
    }
}
