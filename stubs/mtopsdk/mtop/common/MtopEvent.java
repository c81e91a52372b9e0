// Stand-in for the network gateway client's event base (mtopsdk).
package mtopsdk.mtop.common;

public class MtopEvent {
}
