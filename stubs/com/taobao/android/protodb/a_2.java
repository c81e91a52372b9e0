// Stand-in for protodb's a_2: the marker interface the app's event base class (LazUserMtopUtils) implements; it declares nothing.
package com.taobao.android.protodb;

public interface a_2 {
}
