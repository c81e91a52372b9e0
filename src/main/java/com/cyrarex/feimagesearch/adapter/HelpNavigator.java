package com.cyrarex.feimagesearch.adapter;

public class HelpNavigator {
}
