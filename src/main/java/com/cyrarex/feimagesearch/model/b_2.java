package com.cyrarex.feimagesearch.model;

public class b_2 {
}
