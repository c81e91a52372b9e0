// Stand-in for PopLayer's trigger event (com.alibaba.poplayer.trigger.Event): a page event that may pop.
package com.alibaba.poplayer.trigger;

public class Event {
    /** Source of a page event (an activity was shown). */
    public static final int SOURCE_PAGE = 1;

    public String uri;
    /** The page (activity class name) of the event. */
    public String curPage;
    /** The page's url, when it has one. */
    public String curPageUrl;
    public String param;
    public String attachActivityKeyCode;
    public int source;

    public Event(int source, String uri, String param, String attachActivityKeyCode) {
        this.source = source;
        this.uri = uri;
        this.curPage = uri;
        this.param = param;
        this.attachActivityKeyCode = attachActivityKeyCode;
    }

    @Override
    public String toString() {
        return "Event{uri=" + uri + ", source=" + source + "}";
    }
}
