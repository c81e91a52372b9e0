package com.zalnotra.android.lazadarocket.fragment;

public class LazadaRocketH5Fragment extends androidx.fragment.app.Fragment {
}
