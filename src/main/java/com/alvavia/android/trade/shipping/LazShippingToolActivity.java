package com.alvavia.android.trade.shipping;

public class LazShippingToolActivity {
}
