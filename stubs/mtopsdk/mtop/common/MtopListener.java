// Stand-in for the network gateway client's listener root type (mtopsdk).
package mtopsdk.mtop.common;

/**
 * Root of every listener a caller hands to the gateway client.
 */
public interface MtopListener {
}
