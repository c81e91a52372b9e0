// Stand-in for the network gateway client's per-request context (mtopsdk).
package mtopsdk.framework.domain;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class MtopContext {

    public Mtop mtopInstance;
    public MtopBuilder mtopBuilder;
    public MtopRequest mtopRequest;
    public MtopResponse mtopResponse;
    public String seqNo;
}
