// Stand-in for the mtop SDK's default upload-stats collector (obfuscated package "stats"): no AppMonitor upload here; it keeps the registered monitor points and the last record of each.
package stats;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.stat.IUploadStats;

public class StatsCollector implements IUploadStats {
    private final Map<String, Set> registered = new HashMap<>();
    private final Map<String, Map> lastRecords = new HashMap<>();

    @Override
    public synchronized void a(String module, String monitorPoint, Map dimensionValues, HashMap measureValues) {
        Map record = new HashMap();
        if (dimensionValues != null) {
            record.putAll(dimensionValues);
        }
        if (measureValues != null) {
            record.putAll(measureValues);
        }
        lastRecords.put(module + "/" + monitorPoint, record);
    }

    @Override
    public synchronized void b(String module, String monitorPoint, Set dimensions, HashSet measures) {
        Set names = new HashSet();
        if (dimensions != null) {
            names.addAll(dimensions);
        }
        if (measures != null) {
            names.addAll(measures);
        }
        registered.put(module + "/" + monitorPoint, names);
    }

    /** The last record committed for a monitor point, or null. */
    public synchronized Map getLastRecord(String module, String monitorPoint) {
        return lastRecords.get(module + "/" + monitorPoint);
    }
}
