/*
 * Matches devices, described by brand, model, SDK level and device name, against rule lists read
 * from config text. StrategyList parses comma-separated entries, each made of pipe-separated
 * fields, into DeviceStrategy rules. matches succeeds when any valid rule agrees with the device,
 * with blank or non-positive fields acting as wildcards.
 */
package com.zalnotra.msg.notification.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimDeviceFilter {

    public static final class DeviceStrategy {
        /**
         * Segment positions are brand, model, SDK, device, and a blank segment leaves its field
         * null or 0, which acts as a wildcard. String.split drops trailing empty segments, so
         * "x||" sets only brand x.
         */
        DeviceStrategy(String s) {
            if (TextUtils.isEmpty(s))
                return;
            // A non-numeric SDK segment makes parseInt throw, and the throw is caught here, so
            // fields before it stay set and the device stays null.
            try {
                String[] strings = s.split("\\|");
                for (int i = 0; i < strings.length; i++) {
                    String t = strings[i].trim();
                    if (TextUtils.isEmpty(t))
                        continue;
                    if (i == 0)
                        brand = t;
                    if (i == 1)
                        model = t;
                    if (i == 2)
                        sdk = Integer.parseInt(t);
                    if (i == 3)
                        device = t;
                }
            } catch (Throwable ignored) {
            }
        }

        public final String getBrand() {
            return brand;
        }

        public final String getModel() {
            return model;
        }

        public final int getSdk() {
            return sdk;
        }

        public final String getDevice() {
            return device;
        }

        public DeviceStrategy(String brand, String model, int sdk, String device) {
            this.brand = brand;
            this.model = model;
            this.sdk = sdk;
            this.device = device;
        }

        String brand;
        String model;
        int sdk;
        String device;

        @NonNull
        @Override
        public String toString() {
            return "Strategy{" +
                    "mBrand='" + brand + '\'' +
                    ", mModel='" + model + '\'' +
                    ", mSdk=" + sdk +
                    ", mDevice='" + device + '\'' +
                    '}';
        }
    }

    public static final class StrategyList {

        public final int count() {
            return strategies.size();
        }

        public final ArrayList getStrategies() {
            return strategies;
        }

        private final ArrayList strategies;

        public final boolean matches(DeviceStrategy deviceStrategy) {
            Iterator iterator = strategies.iterator();
            DeviceStrategy strategy;
            boolean matched;
            boolean valid;//是否合法
            boolean brand;//是否匹配厂商
            boolean model;//是否匹配具体机型
            boolean sdk;//是否满足版本
            boolean device;//是否满足产品

            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                strategy = (DeviceStrategy) iterator.next();
                matched = false;
                // continue in a do-while goes to the loop test with matched false, so a null
                // device skips every rule and the method returns false, as it also does for an
                // empty list.
                if (deviceStrategy == null) {

                    continue;
                }

                // A rule with no field set is invalid and never matches, so blank entries such as
                // the middle one of "a,,b" are ignored.
                valid = TextUtils.isEmpty(strategy.brand) && TextUtils.isEmpty(strategy.model) && strategy.sdk <= 0 && TextUtils.isEmpty(strategy.device) ? false : true;

                brand = TextUtils.isEmpty(strategy.brand) ? true : strategy.brand.equalsIgnoreCase(deviceStrategy.brand);

                model = TextUtils.isEmpty(strategy.model) ? true : strategy.model.equalsIgnoreCase(deviceStrategy.model);

                // SDK is an exact match, not a minimum: "x|y|29" matches only brand x and model y,
                // ignoring case, on SDK 29.
                sdk = strategy.sdk <= 0 ? true : strategy.sdk == deviceStrategy.sdk;

                device = TextUtils.isEmpty(strategy.device) ? true : strategy.device.equalsIgnoreCase(deviceStrategy.device);

                matched = valid && brand && model && sdk && device;

            } while (!matched);

            return true;
        }

        public StrategyList(String text) {
            strategies = new ArrayList();
            if (TextUtils.isEmpty(text))
                return;
            String[] element = text.split(",");
            for (String item : element) {

                strategies.add(new DeviceStrategy(item));
            }
        }
    }


    /**
     * Built once at class load from the running device's build values.
     */
    public static DeviceStrategy deviceStrategy = new DeviceStrategy(Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT, Build.DEVICE);
}
