// Stand-in for the network transport library's answer body stream (anetwork.channel.aidl).
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface ParcelableInputStream {

    int length() throws RemoteException;

    int read(byte[] buffer) throws RemoteException;
}
