/*
 * Plain holder for one message string, with no constructor logic.
 */
package com.zalnotra.android.homepage.main.view2.message;

public class HomeToTabData {

    public String message;
}
