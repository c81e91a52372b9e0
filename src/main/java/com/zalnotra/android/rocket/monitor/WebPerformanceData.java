/*
 * Plain mutable holder for web page performance data: a type string plus a payload with the page's
 * domain, uri and url, one navigation timing record and a list of resource timing records. Each
 * class is a bean with private fields and matching getters and setters, with no constructor logic
 * and no validation. A value read back is exactly the last one set, or the field default (null for
 * objects, 0 for longs) if none was. Field names follow the property names of the browser's
 * Navigation Timing and Resource Timing entries. Nothing here computes durations or checks the
 * order of timestamps; that is left to callers.
 */
package com.zalnotra.android.rocket.monitor;

import java.util.List;

/**
 * Nothing ties the type value to what the payload holds; both are set independently and either may
 * be null.
 */
public class WebPerformanceData {

    private String type;
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public String getType() {
        return type;
    }

    /**
     * Stores the given Payload reference itself, so later changes to that object are visible
     * through getPayload.
     */
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Describes one page; domain, uri and url are separate strings with no check that they agree
     * with each other.
     */
    public static class Payload {

        private String domain;
        private String uri;
        private String url;
        /**
         * Null until setNavigationTiming is called; a payload holds at most one navigation record.
         */
        private NavigationTiming navigationTiming;
        /**
         * Null until setResourceTiming is called; once set, the list may hold any number of
         * entries, including none.
         */
        private List<ResourceTiming> resourceTiming;
        public String getDomain() {
            return domain;
        }

        public NavigationTiming getNavigationTiming() {
            return navigationTiming;
        }

        /**
         * Returns the stored list itself, so a caller that modifies it changes this payload.
         */
        public List<ResourceTiming> getResourceTiming() {
            return resourceTiming;
        }

        public String getUri() {
            return uri;
        }

        public String getUrl() {
            return url;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setNavigationTiming(NavigationTiming navigationTiming) {
            this.navigationTiming = navigationTiming;
        }

        /**
         * Keeps the caller's list reference; passing null clears the resource timings again.
         */
        public void setResourceTiming(List<ResourceTiming> resourceTiming) {
            this.resourceTiming = resourceTiming;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One resource entry: name, initiatorType and entryType are free strings, and the longs hold
     * its timestamps plus a duration.
     */
    public static class ResourceTiming {
        private long connectEnd;
        private long connectStart;
        private long domainLookupEnd;
        private long domainLookupStart;
        /**
         * Not derived here: startTime 100 and responseEnd 350 leave duration at 0 unless
         * setDuration(250) is also called.
         */
        private long duration;
        private String entryType;
        private long fetchStart;
        private String initiatorType;
        private String name;
        private long redirectEnd;
        private long redirectStart;
        private long requestStart;
        private long responseEnd;
        private long responseStart;
        /**
         * Like every long here it defaults to 0, so a 0 may mean either never set or a reported
         * zero; the class cannot tell them apart.
         */
        private long secureConnectionStart;
        private long startTime;
        public long getConnectEnd() {
            return connectEnd;
        }

        public long getConnectStart() {
            return connectStart;
        }

        public long getDomainLookupEnd() {
            return domainLookupEnd;
        }

        public long getDomainLookupStart() {
            return domainLookupStart;
        }

        /**
         * Returns the stored value only, never a value recomputed from the start and end fields.
         */
        public long getDuration() {
            return duration;
        }

        public String getEntryType() {
            return entryType;
        }

        public long getFetchStart() {
            return fetchStart;
        }

        public String getInitiatorType() {
            return initiatorType;
        }

        public String getName() {
            return name;
        }

        public long getRedirectEnd() {
            return redirectEnd;
        }

        public long getRedirectStart() {
            return redirectStart;
        }

        public long getRequestStart() {
            return requestStart;
        }

        public long getResponseEnd() {
            return responseEnd;
        }

        public long getResponseStart() {
            return responseStart;
        }

        public long getSecureConnectionStart() {
            return secureConnectionStart;
        }

        public long getStartTime() {
            return startTime;
        }

        /**
         * Setters in this class accept any long, including negative values or an end earlier than
         * its start; no ordering is enforced.
         */
        public void setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
        }

        public void setConnectStart(long connectStart) {
            this.connectStart = connectStart;
        }

        public void setDomainLookupEnd(long domainLookupEnd) {
            this.domainLookupEnd = domainLookupEnd;
        }

        public void setDomainLookupStart(long domainLookupStart) {
            this.domainLookupStart = domainLookupStart;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEntryType(String entryType) {
            this.entryType = entryType;
        }

        public void setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart;
        }

        public void setInitiatorType(String initiatorType) {
            this.initiatorType = initiatorType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRedirectEnd(long redirectEnd) {
            this.redirectEnd = redirectEnd;
        }

        public void setRedirectStart(long redirectStart) {
            this.redirectStart = redirectStart;
        }

        public void setRequestStart(long requestStart) {
            this.requestStart = requestStart;
        }

        public void setResponseEnd(long responseEnd) {
            this.responseEnd = responseEnd;
        }

        public void setResponseStart(long responseStart) {
            this.responseStart = responseStart;
        }

        public void setSecureConnectionStart(long secureConnectionStart) {
            this.secureConnectionStart = secureConnectionStart;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Page-level timings, one instance per payload. Unlike ResourceTiming, it carries DOM, load
     * and unload event fields and a pageTime value. It has no name, entryType or duration.
     */
    public static class NavigationTiming {
        private long connectEnd;
        private long connectStart;
        private long domComplete;
        private long domContentLoadedEventEnd;
        private long domContentLoadedEventStart;
        private long domInteractive;
        private long domLoading;
        private long domainLookupEnd;
        private long domainLookupStart;
        private long fetchStart;
        private long loadEventEnd;
        private long loadEventStart;
        /**
         * No field is treated as a base point; offsets such as loadEventEnd minus navigationStart
         * must be computed by the caller.
         */
        private long navigationStart;
        /**
         * Holds whatever is set: it stays 0 even when navigationStart 1000 and loadEventEnd 3200
         * are both set, unless setPageTime is called.
         */
        private long pageTime;
        private long redirectEnd;
        private long redirectStart;
        private long requestStart;
        private long responseEnd;
        private long responseStart;
        private long secureConnectionStart;
        private long unloadEventEnd;
        private long unloadEventStart;

        public long getConnectEnd() {
            return connectEnd;
        }

        public long getConnectStart() {
            return connectStart;
        }

        public long getDomComplete() {
            return domComplete;
        }

        public long getDomContentLoadedEventEnd() {
            return domContentLoadedEventEnd;
        }

        public long getDomContentLoadedEventStart() {
            return domContentLoadedEventStart;
        }

        public long getDomInteractive() {
            return domInteractive;
        }

        public long getDomLoading() {
            return domLoading;
        }

        public long getDomainLookupEnd() {
            return domainLookupEnd;
        }

        public long getDomainLookupStart() {
            return domainLookupStart;
        }

        public long getFetchStart() {
            return fetchStart;
        }

        public long getLoadEventEnd() {
            return loadEventEnd;
        }

        public long getLoadEventStart() {
            return loadEventStart;
        }

        public long getNavigationStart() {
            return navigationStart;
        }

        /**
         * Returns the stored value as is; no fallback is computed when it was never set.
         */
        public long getPageTime() {
            return pageTime;
        }

        public long getRedirectEnd() {
            return redirectEnd;
        }

        public long getRedirectStart() {
            return redirectStart;
        }

        public long getRequestStart() {
            return requestStart;
        }

        public long getResponseEnd() {
            return responseEnd;
        }

        public long getResponseStart() {
            return responseStart;
        }

        public long getSecureConnectionStart() {
            return secureConnectionStart;
        }

        public long getUnloadEventEnd() {
            return unloadEventEnd;
        }

        public long getUnloadEventStart() {
            return unloadEventStart;
        }

        /**
         * As in ResourceTiming, every setter stores the long unchanged, and equal or reversed
         * start/end pairs are kept.
         */
        public void setConnectEnd(long connectEnd) {
            this.connectEnd = connectEnd;
        }

        public void setConnectStart(long connectStart) {
            this.connectStart = connectStart;
        }

        public void setDomComplete(long domComplete) {
            this.domComplete = domComplete;
        }

        public void setDomContentLoadedEventEnd(long domContentLoadedEventEnd) {
            this.domContentLoadedEventEnd = domContentLoadedEventEnd;
        }

        public void setDomContentLoadedEventStart(long domContentLoadedEventStart) {
            this.domContentLoadedEventStart = domContentLoadedEventStart;
        }

        public void setDomInteractive(long domInteractive) {
            this.domInteractive = domInteractive;
        }

        public void setDomLoading(long domLoading) {
            this.domLoading = domLoading;
        }

        public void setDomainLookupEnd(long domainLookupEnd) {
            this.domainLookupEnd = domainLookupEnd;
        }

        public void setDomainLookupStart(long domainLookupStart) {
            this.domainLookupStart = domainLookupStart;
        }

        public void setFetchStart(long fetchStart) {
            this.fetchStart = fetchStart;
        }

        public void setLoadEventEnd(long loadEventEnd) {
            this.loadEventEnd = loadEventEnd;
        }

        public void setLoadEventStart(long loadEventStart) {
            this.loadEventStart = loadEventStart;
        }

        public void setNavigationStart(long navigationStart) {
            this.navigationStart = navigationStart;
        }

        /**
         * Setting pageTime changes no other field, and changing other fields does not update it.
         */
        public void setPageTime(long pageTime) {
            this.pageTime = pageTime;
        }

        public void setRedirectEnd(long redirectEnd) {
            this.redirectEnd = redirectEnd;
        }

        public void setRedirectStart(long redirectStart) {
            this.redirectStart = redirectStart;
        }

        public void setRequestStart(long requestStart) {
            this.requestStart = requestStart;
        }

        public void setResponseEnd(long responseEnd) {
            this.responseEnd = responseEnd;
        }

        public void setResponseStart(long responseStart) {
            this.responseStart = responseStart;
        }

        public void setSecureConnectionStart(long secureConnectionStart) {
            this.secureConnectionStart = secureConnectionStart;
        }

        /**
         * The unload pair defaults to 0 when never set, so a zero pair cannot be told apart from
         * reported zeros.
         */
        public void setUnloadEventEnd(long unloadEventEnd) {
            this.unloadEventEnd = unloadEventEnd;
        }

        public void setUnloadEventStart(long unloadEventStart) {
            this.unloadEventStart = unloadEventStart;
        }
    }
}
