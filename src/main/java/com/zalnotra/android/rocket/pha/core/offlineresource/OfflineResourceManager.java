/*
 * Decides which web resource URLs may be served from local offline storage, and reads or writes
 * their text. shouldIntercept filters a URL through an on/off switch, a substring blacklist, a
 * suffix list and regex rules added through addRule. loadResource then looks the content up in a
 * disk LRU cache, set through setCache, and in a third-party text cache, keyed by Package.md5 of
 * the URL. Combo URLs bundle several files in one query, so they are split into single-file URLs
 * and each part is cached alone. On a partial hit only the missing parts are fetched through a
 * ComboFetcher, and the response is cut back into parts with a configurable separator.
 */
package com.zalnotra.android.rocket.pha.core.offlineresource;

import android.net.Uri;
import android.text.TextUtils;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;

import com.alibaba.motu.tbrest.utils.ZCacheUtils;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.rescache.Package;
import com.zalnotra.android.rocket.pha.core.rescache.disk.PackageCacheDiskLru;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Offline Resource Manager
 * 
 */
public final class OfflineResourceManager {
    // ZCache loader
    private ZCacheUtils loader;

    // Offline resource cache
    private PackageCacheDiskLru cache;

    // URL patterns of resources to intercept
    private ArrayList rules;

    // whether it is on
    private final boolean enabled;

    // whether third party cache loading is allowed
    private final boolean thirdPartyEnabled;

    /**
     * Shared by every instance. It is filled on first use from a non-empty config value and then
     * kept for the life of the process; an empty or missing value leaves it null, so the config is
     * read again on the next call.
     */
    private static String[] blackList = null;

    /**
     * Given a combo URL built from the missed parts, returns their text. loadResource splits that
     * text by the content separator and expects exactly one piece per missed URL, in request
     * order.
     */
    public interface ComboFetcher {
        String fetch(String pathPrefix, Map<String, String> requestHeaders);
    }

    /**
     * Both switches are read once here and stay fixed for this instance. The cache starts null and
     * rules start empty, so loadResource returns null until setCache is called and shouldIntercept
     * returns false until addRule succeeds.
     */
    public OfflineResourceManager() {
        enabled = isOfflineEnabled();

        boolean available;
        try {
            TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
            if (iTabContainer != null) {
                DefaultTabContainerConfig iMarket = (DefaultTabContainerConfig) iTabContainer;
                // Third-party loading defaults to on: only a config value other than "true" turns
                // it off, while a missing marker or any error keeps it on.
                available = TextUtils.equals("true", iMarket.getConfig("__offline_resource_third_party_enable__", "true"));
            } else {
                available = true;
            }
        } catch (Throwable ignore) {
            available = true;
        }
        thirdPartyEnabled = available;

        rules = new ArrayList();

        cache = null;

        // The loader is only checked for null below; the reads themselves go through the static
        // readZCacheText.
        this.loader = PhaManager.getInstance().getMonitor();

    }

    /**
     * Get content from offline resource cache
     *
     * @param orignialUri Original URL
     * @param requestHeaders request header information
     * @return resource entity content, return null if cache is not hit
     */
    public final String loadResource(Uri orignialUri, Map<String, String> requestHeaders, ComboFetcher comboFetcher) {
        if (orignialUri == null) {
            return null;
        }

        // Without a cache, nothing is returned, not even a third-party hit.
        if (cache == null) {
            return null;
        }

        String uri = orignialUri.toString();
        if (isComboUri(orignialUri)) {
            ArrayList<String> urls = splitComboUrls(orignialUri);

            int totalNum = urls.size();
            Map<String, String> representatives = new HashMap<>(totalNum);
            List<String> missedRepresentatives = new ArrayList<>();
            for (String url : urls) {
                // Same key that saveResource writes, so parts stored from a combo response are
                // found here.
                String packageName = Package.md5(url);

                String dataString = null;
                // First look at the disk cache
                if (cache.contains(packageName)) {
                    String data = cache.getString(packageName);
                    if (!TextUtils.isEmpty(data)) {
                        dataString = data;
                    }
                }

                // Not in the disk cache, then check the third party cache
                if (TextUtils.isEmpty(dataString)) {
                    // For combo parts the disk wins; the third-party cache is read only on a disk
                    // miss or an empty entry, and only when the config allows it.
                    if (thirdPartyEnabled && loader != null) {
                        String data = ZCacheUtils.readZCacheText(url);
                        if (!TextUtils.isEmpty(data)) {
                            dataString = data;
                        }
                    }
                }

                // Each part goes into exactly one of the two collections, so hits plus misses
                // always equal totalNum.
                if (TextUtils.isEmpty(dataString)) {
                    missedRepresentatives.add(url);
                } else {
                    representatives.put(url, dataString);
                }
            }

            // all found
            if (representatives.size() == totalNum) {
                // Parts are joined in the original combo order with nothing between them, not in
                // map order.
                StringBuilder builder = new StringBuilder();
                for (String url : urls) {
                    builder.append(representatives.get(url));
                }
                return builder.toString();
            }
            // Partial hit, fetch the missing parts with the combo fetcher
            else if (representatives.size() > 0) {
                // Only a partial hit leads to a fetch; when every part missed, control falls
                // through to the final null.
                StringBuilder builder = new StringBuilder();
                String scheme = null;
                String host = null;
                for (int i = 0; i < missedRepresentatives.size(); ++i) {
                    Uri missedUrl = Uri.parse(missedRepresentatives.get(i));

                    if (i == 0) {
                        // Scheme and host come from the first miss; every part shares them because
                        // all were split from one combo URL.
                        scheme = missedUrl.getScheme();
                        host = missedUrl.getHost();
                    }

                    String path = missedUrl.getPath();
                    if (path != null) {
                        // Drops the leading slash so the path fits after the "/??" prefix.
                        path = path.substring(1);
                    }

                    if (i != 0) {
                        builder.append(",");
                        String separator = "pha/s/s.js";
                        try {
                            TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                            if (iTabContainer != null) {
                                separator = ((DefaultTabContainerConfig) iTabContainer).getConfig("combo_separator", "pha/s/s.js");
                            }
                        } catch (Throwable ignore) {
                        }
                        builder.append(separator);
                        builder.append(",");
                    }
                    builder.append(path);
                }

                // construct combo url of the missing resources
                String pathPrefix = scheme + "://" + host + "/??" + builder;

                // The fetcher is dereferenced here, so callers must pass one whenever a partial
                // hit can occur.
                String comboData = comboFetcher.fetch(pathPrefix, requestHeaders);
                if (!TextUtils.isEmpty(comboData)) {
                    String contentSeparator = "/\\*! ASSET\\_SEP \\*/";
                    try {
                        TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                        if (iTabContainer != null) {
                            contentSeparator = ((DefaultTabContainerConfig) iTabContainer).getConfig("combo_separator_content", "/\\*! ASSET\\_SEP \\*/");
                        }
                    } catch (Throwable ignore) {
                    }
                    // String.split takes a regular expression, so the separator is a pattern; the
                    // default escapes its asterisks and underscore to match the marker literally.
                    String[] partitions = comboData.split(contentSeparator);
                    // A count mismatch means pieces cannot be paired with misses, so nothing is
                    // stored or returned. On a match, piece i belongs to miss i and is written to
                    // disk under its own key for later hits.
                    if (missedRepresentatives.size() == partitions.length) {
                        for (int i = 0; i < partitions.length; i++) {
                            String content = partitions[i];
                            String url = missedRepresentatives.get(i);
                            if (content != null && url != null) {
                                String packageName = Package.md5(url);
                                representatives.put(url, content);

                                if (cache != null) {
                                    cache.putString(packageName, content);
                                }
                            }
                        }

                        // confirm that all are found
                        if (representatives.size() == totalNum) {
                            // Rebuilt in combo order from cached and fetched parts alike.
                            StringBuilder builder1 = new StringBuilder();
                            for (String url : urls) {
                                builder1.append(representatives.get(url));
                            }
                            return builder1.toString();
                        }
                    }
                }
            }
        }
        // Non-combo resources
        else {
            // try loading from the third party cache
            if (thirdPartyEnabled) {
                // Single files reverse the combo order: the third-party cache wins over disk, and
                // an empty third-party result is returned as is, since only null falls through.
                String comboData = loader != null ? ZCacheUtils.readZCacheText(uri) : null;
                if (comboData != null) {
                    return comboData;
                }
            }

            String packageName = Package.md5(uri);
            // A disk hit returns the stored string directly, even when it is empty.
            if (cache.contains(packageName)) {
                return cache.getString(packageName);
            }
        }

        return null;
    }

    /**
     * determine whether the url should be intercepted
     *
     * @param orignialUri Original URL
     * @return interception result
     */
    public final boolean shouldIntercept(Uri orignialUri) {
        // Intercept switch
        if (!enabled) {
            return false;
        }

        if (orignialUri == null) {
            return false;
        }

        // With no rules nothing could match, so the config lookups below are skipped.
        if (rules.isEmpty()) {
            return false;
        }

        String origin = orignialUri.toString();

        // Black list filtering
        boolean blocked = false;

        if (!TextUtils.isEmpty(origin)) {
            if (blackList == null) {
                try {
                    TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                    if (iTabContainer != null) {
                        DefaultTabContainerConfig iMarket = (DefaultTabContainerConfig) iTabContainer;
                        String result = iMarket.getConfig("offline_resource_black_list", "");
                        if (!TextUtils.isEmpty(result)) {
                            blackList = result.split(",");
                        }
                    }
                } catch (Throwable ignore) {
                    ;
                }
            }
            if (blackList != null) {
                for (String b : blackList) {
                    // Entries are plain substrings, so one entry blocks every URL that contains it
                    // anywhere.
                    if (origin.contains(b)) {
                        blocked = true;
                        break;
                    }
                }
            }
        }

        if (blocked) {
            return false;
        }

        // URL suffix filtering
        boolean suffixMatched = false;
        // The do-while(false) lets the empty-URL case break out with suffixMatched still false.
        do {
            if (TextUtils.isEmpty(origin)) {
                break;
            }

            // the default is js
            String suffix = "js";
            try {
                TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                if (iTabContainer != null) {
                    DefaultTabContainerConfig iMarket = (DefaultTabContainerConfig) iTabContainer;
                    suffix = iMarket.getConfig("offline_resource_url_suffix", "js");
                }
            } catch (Throwable e) {
                e.toString();
            }
            // Suffixes are raw text compared with endsWith and no dot is added, so the default
            // "js" accepts any URL ending in those letters, while a query string after the file
            // name makes the check fail.
            String[] suffixList = suffix.split(",");

            for (String s : suffixList) {
                if (origin.endsWith(s)) {
                    suffixMatched = true;
                    break;
                }
            }
        } while (false);

        if (!suffixMatched) {
            return false;
        }

        // Match rules one by one
        for (int i = 0; i < rules.size(); i++) {
            // Rules run in insertion order and find() matches anywhere in the URL, so the first
            // rule matching any substring returns true.
            Pattern rule = (Pattern) rules.get(i);
            if (rule != null) {
                Matcher matcher = rule.matcher(origin);
                if (matcher.find()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * set cache object
     *
     * @param cache cache object
     */
    public final void setCache(PackageCacheDiskLru cache) {
        this.cache = cache;
    }

    /**
     * Add a URL pattern of resources to intercept
     *
     * @param rule regular expression; null or shorter than 3 characters is ignored
     */
    public final void addRule(String rule) {
        if (rule == null) {
            return;
        }

        if (rule.length() < 3) {
            return;
        }

        // An invalid pattern is dropped and reported as an alarm rather than thrown, so a bad rule
        // never stops later rules from being added.
        try {
            rules.add(Pattern.compile(rule));
        } catch (Throwable monitorPoint) {
            IAppMonitor monitor = AppMonitor.getInstance();
            if (monitor != null) {
                AlarmObject alarm = new AlarmObject();
                alarm.module = "PHA";
                alarm.modulePoint = "Parse offline resource rule failed";
                alarm.errorMsg = "Original rule: " + rule;
                monitor.commitAlarm(alarm);
            }
        }
    }

    /**
     * Writes a response under the same per-file keys loadResource reads. A combo returns true only
     * when every piece was paired; a single file returns true even when no cache is set.
     */
    public final boolean saveResource(Uri orignialUri, String template) {
        if (isComboUri(orignialUri)) {
            ArrayList<String> urls = splitComboUrls(orignialUri);
            int totalNum = urls.size();
            // An odd count is required because the part list alternates files and separator
            // entries, as buildComboUri produces: n files give 2n-1 entries. For
            // a.js,pha/s/s.js,b.js, totalNum is 3 and num is (3+1)/2 = 2.
            if (totalNum % 2 != 0) {
                int num = (totalNum + 1) / 2;
                String separator = "/\\*! ASSET\\_SEP \\*/";
                try {
                    TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                    if (iTabContainer != null) {
                        separator = ((DefaultTabContainerConfig) iTabContainer).getConfig("combo_separator_content", "/\\*! ASSET\\_SEP \\*/");
                    }
                } catch (Throwable ignore) {
                }
                String[] partitions = template.split(separator);

                // Piece i goes to entry 2i, so two pieces are stored under the keys of entries 0
                // and 2, skipping the separator at 1.
                if (num == partitions.length) {
                    int count = 0;
                    for (int i = 0; i < partitions.length; i++) {
                        String content = partitions[i];
                        // every second url is a combo separator entry
                        String url = urls.get(i * 2);
                        if (content != null && url != null) {
                            String packageName = Package.md5(url);
                            if (cache != null) {
                                cache.putString(packageName, content);
                            }
                            count++;
                        }
                    }

                    return count == num;
                }
            }
        } else {
            String packageName = Package.md5(orignialUri.toString());
            if (cache != null) {
                cache.putString(packageName, template);
            }
            return true;
        }

        return false;
    }

    /**
     * Construct a combo address
     */
    public static Uri buildComboUri(Uri uri) {
        // splitComboUrls returns null only for a null URI, so this acts as a null check.
        if (splitComboUrls(uri) != null) {
            String scheme = uri.getScheme();

            String host = uri.getHost();

            String path = uri.getPath();

            // Address QUERY
            String query = uri.getQuery();

            if (query != null) {
                // Pick out path in QUERY
                query = query.substring(1);
                String[] paths = query.split(",");

                // Construct combo url
                StringBuilder builder = new StringBuilder(scheme + "://" + host + "/??");
                for (int i = 0; i < paths.length; ++i) {
                    if (path != null && !"/".equals(path)) {
                        builder.append(path);

                        if (!path.endsWith("/")) {
                            builder.append("/");
                        }
                    }

                    builder.append(paths[i]);

                    // No separator follows the last file, so n files yield 2n-1 entries.
                    if (i != paths.length - 1) {
                        builder.append(",");
                        String separator = "pha/s/s.js";
                        try {
                            TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
                            if (iTabContainer != null) {
                                separator = ((DefaultTabContainerConfig) iTabContainer).getConfig("combo_separator", "pha/s/s.js");
                            }
                        } catch (Throwable ignore) {
                        }
                        builder.append(separator);
                        builder.append(",");
                    }
                }

                return Uri.parse(builder.toString());
            }
        }

        return null;
    }

    /**
     * Determine whether a combo link
     */
    public static boolean isComboUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        // Only these two fixed hosts count as combo hosts; any other host returns false whatever
        // its query.
        if (TextUtils.equals(uri.getHost(), "g.alicdn.com") || TextUtils.equals(uri.getHost(), "dev.g.alicdn.com")) {
            String query = uri.getQuery();
            // A combo URL has the form "/??a.js,b.js", so its query begins with a second '?';
            // an empty query is not a combo.
            if (query != null && query.length() > 0 && query.charAt(0) == '?') {
                return true;
            }
        }

        return false;
    }

    /**
     * split merged address
     */
    static ArrayList splitComboUrls(Uri uri) {
        if (uri == null) {
            return null;
        }

        ArrayList list = new ArrayList();

        String scheme = uri.getScheme();

        String host = uri.getHost();

        String path = uri.getPath();
        // A trailing slash is added so the path joins directly with each file name.
        if (path != null && path.length() > 0 && path.charAt(path.length() - 1) != '/') {
            path += "/";
        }

        // Address QUERY
        String query = uri.getQuery();

        if (query != null) {
            // Pick out path in QUERY
            query = query.substring(1);
            String[] paths = query.split(",");

            for (String tmp : paths) {
                // A leading slash on a file is removed so it does not double the slash that ends
                // the path.
                if (tmp.length() > 0 && tmp.charAt(0) == '/') {
                    tmp = tmp.substring(1);
                }

                list.add(scheme + "://" + host + path + tmp);
            }
        }

        // A URI without a query gives an empty list, so callers comparing sizes see zero parts.
        return list;
    }

    // offline resource switch
    public static boolean isOfflineEnabled() {
        try {
            TabContainerMarker iTabContainer = PhaManager.getInstance().getTabContainerMarker();
            if (iTabContainer != null) {
                DefaultTabContainerConfig iMarket = (DefaultTabContainerConfig) iTabContainer;
                // Off by default: the switch is on only when the config value is exactly "true",
                // and a missing marker or any error turns it off, the reverse of the third-party
                // flag.
                return TextUtils.equals("true", iMarket.getConfig("__offline_resource_enable__", "false"));
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
