// Stand-in for the PopLayer view adapter that the app registers: PopLayer's stand-in only keeps it.
package com.google.android.gms.internal.icing;

public class b_2 {
}
