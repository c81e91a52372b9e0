// Stand-in for the UT A/B test SDK's UTABTest. No experiment server is asked: an experiment
// answers the default variation (an empty VariationSet, so callers use their defaults) unless a
// setting on this machine names its bucket, either
//  - the system property "utabtest.variation.<component>.<module>" = "name=value[,name=value...]", or
//  - the JSON file the system property "utabtest.config.file" names:
//    {"component": {"module": {"variations": {"name": "value"}, "experimentId": 1, "releaseId": 2,
//    "bucketId": 3}}} (an object without "variations" is taken as the variations themselves).
// Activations are kept in memory (getActivations) and logged.
package com.alibaba.ut.abtest;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UTABTest {

    public static final String CONFIG_FILE_PROPERTY = "utabtest.config.file";
    public static final String VARIATION_PROPERTY_PREFIX = "utabtest.variation.";

    private static final String TAG = "UTABTest";
    private static final List<String> ACTIVATIONS = new ArrayList<>();
    private static final List<String> SERVER_ACTIVATIONS = new ArrayList<>();
    private static volatile boolean sInitialized;
    private static Context sContext;
    private static a_2 sConfiguration;
    private static String sUserNick;
    private static String sUserId;

    public static a_2.a_3 newConfigurationBuilder() {
        return new a_2.a_3();
    }

    /**
     * Calls initializeSync directly, so setup is finished on return, unlike the SDK, where
     * initialize does its work in the background.
     */
    public static void initialize(Context context, a_2 configuration) {
        initializeSync(context, configuration);
    }

    public static synchronized void initializeSync(Context context, a_2 configuration) {
        sContext = context == null ? null : context.getApplicationContext();
        sConfiguration = configuration;
        sInitialized = true;
        com.alibaba.ut.abtest.internal.ABContext.getInstance().setContext(sContext,
                configuration != null && configuration.isDebug());
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * The nick and id are only stored; nothing in this stub reads them.
     */
    public static synchronized void updateUserAccount(String userNick, String userId) {
        sUserNick = userNick;
        sUserId = userId;
    }

    /** The experiment's variations named by this machine's setting; empty when none. */
    public static VariationSet getVariations(String component, String module) {
        VariationSet set = fromProperty(component, module);
        if (set == null) {
            set = fromFile(component, module);
        }
        return set != null ? set : VariationSet.empty();
    }

    /** As getVariations, and keeps the activation. */
    public static VariationSet activate(String component, String module) {
        // No server is asked, unlike the SDK. The set comes from the system property first, then
        // the config file, else it is empty. A property set for the pair wins over the file even
        // when it holds no valid name=value pair, which leaves an empty set.
        VariationSet set = getVariations(component, module);
        String entry = component + "/" + module + (set.size() == 0 ? " default"
                : " " + set.getExperimentId() + "_" + set.getExperimentReleaseId() + "_" + set.getExperimentBucketId());
        synchronized (UTABTest.class) {
            ACTIVATIONS.add(entry);
        }
        Log.i(TAG, "activate " + entry + " " + set);
        return set;
    }

    /**
     * Only the track text is recorded; no server experiment is activated by it.
     */
    public static synchronized void activateServer(String track) {
        if (track != null) {
            SERVER_ACTIVATIONS.add(track);
        }
    }

    /** The ids of the experiments activated with a named bucket ("experiment_release_bucket,..."), or null. */
    public static synchronized String getAppActivateTrackId() {
        StringBuilder sb = new StringBuilder();
        for (String entry : ACTIVATIONS) {
            if (!entry.endsWith(" default")) {
                String ids = entry.substring(entry.lastIndexOf(' ') + 1);
                if (sb.indexOf(ids) < 0) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(ids);
                }
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** Every activation of this run ("component/module ids|default"), oldest first. */
    public static synchronized List<String> getActivations() {
        return new ArrayList<>(ACTIVATIONS);
    }

    private static VariationSet fromProperty(String component, String module) {
        String value = System.getProperty(VARIATION_PROPERTY_PREFIX + component + "." + module);
        if (value == null) {
            return null;
        }
        Map<String, String> variations = new LinkedHashMap<>();
        for (String pair : value.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                variations.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return new VariationSet(variations, 0, 0, 0);
    }

    private static VariationSet fromFile(String component, String module) {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null || path.isEmpty() || component == null || module == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject byComponent = root.optJSONObject(component);
            JSONObject experiment = byComponent == null ? null : byComponent.optJSONObject(module);
            if (experiment == null) {
                return null;
            }
            JSONObject variations = experiment.optJSONObject("variations");
            boolean flat = variations == null;
            if (flat) {
                variations = experiment;
            }
            Map<String, String> map = new LinkedHashMap<>();
            Iterator<String> keys = variations.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!variations.isNull(key)) {
                    map.put(key, String.valueOf(variations.get(key)));
                }
            }
            if (flat) {
                return new VariationSet(map, 0, 0, 0);
            }
            return new VariationSet(map, experiment.optLong("experimentId"), experiment.optLong("releaseId"),
                    experiment.optLong("bucketId"));
        } catch (Exception e) {
            Log.w(TAG, "A/B test setting " + path + " could not be read", e);
            return null;
        }
    }
}
