// Stand-in for the network transport library's open connection (anetwork.channel.aidl).
package anetwork.channel.aidl;

import android.os.RemoteException;

public interface Connection {

    int getStatusCode() throws RemoteException;

    String getDesc() throws RemoteException;

    ParcelableInputStream getInputStream() throws RemoteException;
}
