/*
 * Stores location values under customer_location_ keys in the private "location_prefs"
 * SharedPreferences file: ids and names for province, district, sub-district and area, plus a zip
 * code. Getters read the file on every call, so the class caches no values. Setters open an
 * editor, write one key and pass it to SpUtils.commitSafely. Fields are independent; setting one
 * id or name leaves the others unchanged. A holder-created shared instance is built from
 * LazGlobal.application, and the public constructor can create further instances over the same
 * file.
 */
package com.zalnotra.core.storage.preferences;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SpUtils;

public class LocationPreferences {

    /**
     * Created on the first getInstance call through class initialization, which the JVM runs once
     * even under concurrent calls. LazGlobal.application must be set before that first call.
     */
    private static final class InstanceHolder {
        private static final LocationPreferences instance = new LocationPreferences(LazGlobal.application);
    }

    public static LocationPreferences getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Context is required to get SharedPreferences object by name
     */
    @NonNull
    private final Context context;

    /**
     * Only the Application is kept; every read and write fetches the preferences file by name
     * again.
     */
    public LocationPreferences(@NonNull Application app) {
        context = app;
    }

    /**
     * Returns String value of SharedPreferences object by passed key
     * if value with such key does not exist returns empty string ("")
     */
    @NonNull
    private String readString(@NonNull String key) {
        return context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE)
            .getString(key, "");
    }

    /**
     * Writes int value into SharedPreferences object by passed key
     *
     * @param value value to write
     * @param key   key to write value by
     */
    private void writeInt(int value, @NonNull String key) {
        // Takes value before key, the reverse of writeString's argument order.
        SharedPreferences.Editor editor =
            context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        SpUtils.commitSafely(editor);
    }

    /**
     * Writes String value into SharedPreferences object by passed key
     *
     * @param value value to write
     * @param key   key to write value by
     */
    private void writeString(@NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        SpUtils.commitSafely(editor);
    }

    //***********************************************************************************
    // Getters

    public int getAreaId() {
        // -1 when never set. The setter accepts any int, so a stored -1 looks the same as unset.
        return context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE)
            .getInt("customer_location_area_id", -1);
    }

    @NonNull
    public String getAreaName() {
        return readString("customer_location_area_name");
    }

    public int getDistrictId() {
        // -1 when never set.
        return context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE)
            .getInt("customer_location_district_id", -1);
    }

    @NonNull
    public String getDistrictName() {
        return readString("customer_location_district_name");
    }

    public int getProvinceId() {
        // -1 when never set.
        return context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE)
            .getInt("customer_location_province_id", -1);
    }

    @NonNull
    public String getProvinceName() {
        return readString("customer_location_province_name");
    }

    public int getSubDistrictId() {
        // -1 when never set.
        return context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE)
            .getInt("customer_location_sub_district_id", -1);
    }

    @NonNull
    public String getSubDistrictName() {
        return readString("customer_location_sub_district_name");
    }

    public String getZipCode() {
        return readString("customer_location_zip_code");
    }

    //***********************************************************************************
    // Setters

    public void setAreaId(int id) {
        writeInt(id, "customer_location_area_id");
    }

    public void setAreaName(@NonNull String name) {
        writeString("customer_location_area_name", name);
    }

    public void setDistrictId(int id) {
        writeInt(id, "customer_location_district_id");
    }

    public void setDistrictName(@NonNull String name) {
        writeString("customer_location_district_name", name);
    }

    public void setProvinceId(int id) {
        writeInt(id, "customer_location_province_id");
    }

    public void setProvinceName(@NonNull String name) {
        writeString("customer_location_province_name", name);
    }

    public void setSubDistrictId(int id) {
        writeInt(id, "customer_location_sub_district_id");
    }

    public void setSubDistrictName(@NonNull String name) {
        writeString("customer_location_sub_district_name", name);
    }

    /**
     * Same effect as writeString("customer_location_zip_code", code), written out inline.
     */
    public void setZipCode(@NonNull String code) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences("location_prefs", Context.MODE_PRIVATE).edit();
        editor.putString("customer_location_zip_code", code);
        SpUtils.commitSafely(editor);
    }
}
