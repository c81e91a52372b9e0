/*
 * Message value for the main data channel; requestType starts at -1 for every message.
 */
package com.zalnotra.android.homepage.main.view2.message;

public class HomeToMainData {

    public int requestType;

    public String message;

    public HomeToMainData(String message){
        this.requestType = -1;
        this.message = message;
    }
}
