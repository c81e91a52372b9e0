// Stand-in for the network gateway client's answer format choice (mtopsdk).
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON
}
