package com.zalnotra.android.lazadarocket.fragment;

public class DefaultRocketWebFragment extends androidx.fragment.app.Fragment {

    public java.lang.String getTopUrl() {
        return null;
    }
}
