// Stand-in for the network gateway client's response data base class (mtopsdk).
package mtopsdk.mtop.domain;

/**
 * Base of the output classes the callers pass to startRequest(Class): the gateway stand-in fills
 * a subclass from the answer's JSON (its data field).
 */
public abstract class BaseOutDo implements IMTOPDataObject {

    public abstract Object getData();
}
