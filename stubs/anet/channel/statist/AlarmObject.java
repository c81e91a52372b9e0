// Stand-in for the network transport library's alarm record (anet.channel.statist).
package anet.channel.statist;

public class AlarmObject {

    public String module;
    public String modulePoint;
    public String arg;
    public String errorCode;
    public String errorMsg;
    public boolean isSuccess;

    @Override
    public String toString() {
        return "AlarmObject[" + module + "/" + modulePoint + ", success=" + isSuccess + ", errorCode=" + errorCode
                + ", errorMsg=" + errorMsg + "]";
    }
}
