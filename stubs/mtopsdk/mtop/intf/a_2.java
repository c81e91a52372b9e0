// Stand-in for one of the network gateway client's settings calls (mtopsdk): names the
// sign-in scheme of an instance's requests.
package mtopsdk.mtop.intf;

public final class a_2 {

    private a_2() {
    }

    /** Sets the authorisation code sent with the requests of that instance. */
    public static void a(String instanceId, String authCode) {
        MtopSetting.a(instanceId).authCode = authCode;
    }
}
