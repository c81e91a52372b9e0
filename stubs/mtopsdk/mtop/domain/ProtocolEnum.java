// Stand-in for the network gateway client's protocol choice (mtopsdk).
package mtopsdk.mtop.domain;

public enum ProtocolEnum {
    HTTPSECURE
}
