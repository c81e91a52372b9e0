package com.cyrarex.feimagesearch.searchsource;

public class a_2 {
}
