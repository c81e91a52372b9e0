// Stand-in for the network gateway client's statistics hook (mtopsdk).
package mtopsdk.mtop.stat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public interface IUploadStats {

    /** A statistics record: module, monitor point, dimension values, measure values. */
    void a(String module, String monitorPoint, Map dimensionValues, HashMap measureValues);

    /** Registers a monitor point with its dimension and measure names. */
    void b(String module, String monitorPoint, Set dimensions, HashSet measures);
}
