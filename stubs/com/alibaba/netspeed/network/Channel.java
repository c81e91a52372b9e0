// Stand-in for the network diagnosis SDK's com.alibaba.netspeed.network.Channel: a small working replacement that
// reads the device's networks from ConnectivityManager (which networks there are, their type and state, their net
// id) and names the connection types; the geo record that a policy brings is kept for the net info.
package com.alibaba.netspeed.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

public class Channel {

    private Channel() {
    }

    public enum ConnectionType {
        CONNECTION_UNKNOWN,
        CONNECTION_ETHERNET,
        CONNECTION_WIFI,
        CONNECTION_2G,
        CONNECTION_3G,
        CONNECTION_4G,
        CONNECTION_5G,
        CONNECTION_NONE,
        CONNECTION_BLUETOOTH,
        CONNECTION_UNKNOWN_CELLULAR,
        CONNECTION_VPN
    }

    /** The connection type of a network of this type and subtype. */
    public static ConnectionType getConnectionType(int type, int subType, boolean connected) {
        if (!connected) {
            return ConnectionType.CONNECTION_NONE;
        }
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.CONNECTION_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return ConnectionType.CONNECTION_ETHERNET;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionType.CONNECTION_BLUETOOTH;
            case ConnectivityManager.TYPE_VPN:
                return ConnectionType.CONNECTION_VPN;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            default:
                return ConnectionType.CONNECTION_UNKNOWN;
        }
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return ConnectionType.CONNECTION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return ConnectionType.CONNECTION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return ConnectionType.CONNECTION_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return ConnectionType.CONNECTION_5G;
            default:
                return ConnectionType.CONNECTION_UNKNOWN_CELLULAR;
        }
    }

    /** The short name reports use for a connection type. */
    public static String getConnectionTypeName(ConnectionType type) {
        if (type == null) {
            return "unknown";
        }
        switch (type) {
            case CONNECTION_ETHERNET:
                return "ethernet";
            case CONNECTION_WIFI:
                return "wifi";
            case CONNECTION_2G:
                return "2G";
            case CONNECTION_3G:
                return "3G";
            case CONNECTION_4G:
                return "4G";
            case CONNECTION_5G:
                return "5G";
            case CONNECTION_NONE:
                return "none";
            case CONNECTION_BLUETOOTH:
                return "bluetooth";
            case CONNECTION_UNKNOWN_CELLULAR:
                return "cellular";
            case CONNECTION_VPN:
                return "vpn";
            default:
                return "unknown";
        }
    }

    /** The id of a network (its handle), or -1 for none. */
    public static long getNetId(Network network) {
        return network == null ? -1L : network.getNetworkHandle();
    }

    /** The type, subtype and connected state of one network. */
    public static class NetworkState {
        private final boolean connected;
        private final int type;
        private final int subType;

        public NetworkState(boolean connected, int type, int subType) {
            this.connected = connected;
            this.type = type;
            this.subType = subType;
        }

        public boolean isConnected() {
            return connected;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }
    }

    /** Reads the networks of the device; made with a context, whose connectivity service the static reads use. */
    public static class NetworkHelper {

        private static volatile ConnectivityManager connectivity;
        private static volatile JSONObject geo;

        private ConnectivityManager.NetworkCallback requested;

        public NetworkHelper(Context context) {
            if (context != null) {
                Object service = context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (service instanceof ConnectivityManager) {
                    connectivity = (ConnectivityManager) service;
                }
            }
        }

        /** Keeps the geo record (country, region, operator) that a policy reported. */
        public static void updateGeo(JSONObject newGeo) {
            geo = newGeo;
        }

        public static Network getActiveNetwork() {
            ConnectivityManager cm = connectivity;
            return cm == null ? null : cm.getActiveNetwork();
        }

        public static long getActiveNetId() {
            return getNetId(getActiveNetwork());
        }

        public static Network[] getAllNetworks() {
            ConnectivityManager cm = connectivity;
            if (cm == null) {
                return new Network[0];
            }
            Network[] networks = cm.getAllNetworks();
            return networks == null ? new Network[0] : networks;
        }

        public static NetworkState getActiveNetworkState() {
            return getNetworkState(getActiveNetwork());
        }

        @SuppressWarnings("deprecation")
        public static NetworkState getNetworkState(Network network) {
            ConnectivityManager cm = connectivity;
            if (cm == null || network == null) {
                return new NetworkState(false, -1, -1);
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return new NetworkState(true, ConnectivityManager.TYPE_VPN, 0);
            }
            NetworkInfo info = cm.getNetworkInfo(network);
            if (info == null) {
                if (caps == null) {
                    return new NetworkState(false, -1, -1);
                }
                int type = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? ConnectivityManager.TYPE_WIFI
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? ConnectivityManager.TYPE_MOBILE
                        : caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? ConnectivityManager.TYPE_ETHERNET
                        : -1;
                return new NetworkState(true, type, 0);
            }
            return new NetworkState(info.isConnected(), info.getType(), info.getSubtype());
        }

        public static boolean hasInternetCapability(Network network) {
            ConnectivityManager cm = connectivity;
            if (cm == null || network == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }

        /** What reports carry about a network: its id, type name and the geo record, if any. */
        public static JSONObject getNetInfo(Network network) {
            JSONObject info = new JSONObject();
            try {
                NetworkState state = getNetworkState(network);
                info.put("netId", getNetId(network));
                info.put("connected", state.isConnected());
                info.put("netType", getConnectionTypeName(
                        getConnectionType(state.getType(), state.getSubType(), state.isConnected())));
                JSONObject g = geo;
                if (g != null) {
                    info.put("geo", g);
                }
            } catch (Exception ignore) {
                // org.json only fails on non-finite numbers, which are not put here.
            }
            return info;
        }

        /** Asks the system for a cellular network; the callback hears when one is available. */
        public void requestCellularNetwork(ConnectivityManager.NetworkCallback callback) {
            ConnectivityManager cm = connectivity;
            if (cm == null || callback == null) {
                return;
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build();
            try {
                cm.requestNetwork(request, callback);
                requested = callback;
            } catch (RuntimeException e) {
                // No permission to change networks: the callback is never called.
            }
        }

        /** Gives back the cellular network that was asked for. */
        public void release() {
            ConnectivityManager cm = connectivity;
            ConnectivityManager.NetworkCallback callback = requested;
            requested = null;
            if (cm != null && callback != null) {
                try {
                    cm.unregisterNetworkCallback(callback);
                } catch (RuntimeException ignore) {
                    // Already unregistered.
                }
            }
        }
    }
}
