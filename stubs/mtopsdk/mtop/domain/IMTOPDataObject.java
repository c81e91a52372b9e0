// Stand-in for the network gateway client's data-object marker (mtopsdk); see stubs/README note F5.
package mtopsdk.mtop.domain;

import java.io.Serializable;

/**
 * Marker for the request and response data classes that go through the gateway client.
 */
public interface IMTOPDataObject extends Serializable {
}
