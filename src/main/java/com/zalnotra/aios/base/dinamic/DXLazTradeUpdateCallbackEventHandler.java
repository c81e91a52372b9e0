package com.zalnotra.aios.base.dinamic;

public class DXLazTradeUpdateCallbackEventHandler {
}
