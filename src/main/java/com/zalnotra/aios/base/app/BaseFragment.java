package com.zalnotra.aios.base.app;

public class BaseFragment extends androidx.fragment.app.Fragment {
}
