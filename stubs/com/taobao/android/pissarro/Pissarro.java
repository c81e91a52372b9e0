package com.taobao.android.pissarro;

// Stands in for com.taobao.android.pissarro.Pissarro of the Pissarro photo picker SDK, which the first commit uses but does not hold.
public class Pissarro {
    public Pissarro() {
    }

    private static Pissarro _instance;

    public static Object getImageLoader() {
        return null;
    }

    public static synchronized Pissarro getInstance() {
        if (_instance == null) {
            _instance = new Pissarro();
        }
        return _instance;
    }
}
