package com.alibaba.motu.tbrest;

// Stands in for com.alibaba.motu.tbrest.SendService of the crash/REST report SDK, which the first commit uses but does not hold.
public class SendService {
    public SendService() {
    }

    private static SendService _instance;

    public static Object a() {
        return null;
    }

    public static synchronized SendService getInstance() {
        if (_instance == null) {
            _instance = new SendService();
        }
        return _instance;
    }
}
