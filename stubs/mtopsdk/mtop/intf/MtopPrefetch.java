// Stand-in for the network gateway client's prefetch types (mtopsdk): a prefetched answer is
// kept for a while and handed to the next equal request (see MtopBusiness.prefetch).
package mtopsdk.mtop.intf;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;

public final class MtopPrefetch {

    public static final String TYPE_HIT = "TYPE_HIT";
    public static final String TYPE_MISS = "TYPE_MISS";
    public static final String TYPE_EXPIRE = "TYPE_EXPIRE";

    private MtopPrefetch() {
    }

    /** Told how a prefetched answer was used: a type (TYPE_HIT...) and details. */
    public interface IPrefetchCallback {
        void a(String type, HashMap<String, String> details);
    }

    /** Tells whether a later request may take the prefetched answer. */
    public interface IPrefetchComparator {
        boolean a(MtopRequest prefetched, MtopRequest later);
    }
}
