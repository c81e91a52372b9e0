package com.alvavia.android.homepage.second.ya;

public class CardListAdapter {
}
