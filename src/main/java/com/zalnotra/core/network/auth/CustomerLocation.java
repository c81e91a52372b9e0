/*
 * Gson-mapped, serializable value object for a customer's location. It covers province, area,
 * district and sub-district, plus a zipcode and a group id. The int id getters return -1 for an
 * absent id, while the name getters pass null through. Equality, hashing and isEmpty look only at
 * the province, area and zipcode fields, and ignore district, sub-district and group.
 */
package com.zalnotra.core.network.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Hold information about customer location
 */

public class CustomerLocation implements Serializable {

    /**
     * Ids are boxed Integers, so a key missing from the JSON stays null rather than becoming 0.
     */
    @SerializedName("province_id")
    private Integer provinceId;

    @SerializedName("province_name")
    private String provinceName;

    @SerializedName("area_id")
    private Integer areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("district_id")
    private Integer districtId;

    @SerializedName("district_name")
    private String districtName;

    @SerializedName("subdistrict_id")
    private Integer subDistrictId;

    @SerializedName("subdistrict_name")
    private String subDistrictName;

    @SerializedName("zipcode")
    private String zipcode;

    @SerializedName("group_id")
    private Integer groupId;

    public int getProvinceId() {
        return provinceId == null ? -1 : provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaId() {
        return areaId == null ? -1 : areaId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getZipcode() {
        return zipcode;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * True only when province id and name, area id and name, and zipcode are all null. An empty
     * string does not count as null, and district or group values don't affect the result.
     */
    public boolean isEmpty() {
        return provinceId == null
                && provinceName == null
                && areaId == null
                && areaName == null
                && zipcode == null;
    }

    /**
     * Joins the non-empty parts in the order zipcode, province, area. A ", " goes in only when the
     * builder already holds text, so there is never a leading comma. For example, zipcode "12345",
     * no province and area "North" give "12345, North". All parts empty give "".
     */
    @NonNull
    public String asAddressString() {
        StringBuilder addressStringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(zipcode)) {
            addressStringBuilder.append(zipcode);
        }
        if (!TextUtils.isEmpty(provinceName)) {
            if (addressStringBuilder.length() > 0) {
                addressStringBuilder.append(", ");
            }
            addressStringBuilder.append(provinceName);
        }
        if (!TextUtils.isEmpty(areaName)) {
            if (addressStringBuilder.length() > 0) {
                addressStringBuilder.append(", ");
            }
            addressStringBuilder.append(areaName);
        }

        return addressStringBuilder.toString();
    }

    /**
     * Reads the raw fields, so an unset id prints as "null" rather than -1.
     */
    @Override
    public String toString() {
        return (provinceId + ", " + provinceName + "; " +
                areaId + ", " + areaName + "; " + zipcode);
    }

    /**
     * Compares the same five fields as isEmpty, with two nulls counting as equal. Two locations
     * that differ only in district or sub-district are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CustomerLocation)) return false;

        CustomerLocation that = (CustomerLocation) o;

        if (provinceId != null ? !provinceId.equals(that.provinceId) : that.provinceId != null)
            return false;
        if (provinceName != null ? !provinceName.equals(that.provinceName) : that.provinceName != null)
            return false;
        if (areaId != null ? !areaId.equals(that.areaId) : that.areaId != null)
            return false;
        if (areaName != null ? !areaName.equals(that.areaName) : that.areaName != null)
            return false;
        return zipcode != null ? zipcode.equals(that.zipcode) : that.zipcode == null;
    }

    /**
     * Hashes the five fields used by equals with the multiply-by-31 scheme, counting null as 0, so
     * equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = provinceId != null ? provinceId.hashCode() : 0;
        result = 31 * result + (provinceName != null ? provinceName.hashCode() : 0);
        result = 31 * result + (areaId != null ? areaId.hashCode() : 0);
        result = 31 * result + (areaName != null ? areaName.hashCode() : 0);
        result = 31 * result + (zipcode != null ? zipcode.hashCode() : 0);
        return result;
    }

    public int getDistrictId() {
        return districtId == null ? -1 : districtId;
    }

    /**
     * Takes a primitive, so this setter can never put the district id back to null.
     */
    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(@NonNull String districtName) {
        this.districtName = districtName;
    }

    public int getSubDistrictId() {
        return subDistrictId == null ? -1 : subDistrictId;
    }

    public void setSubDistrictId(int subDistrictId) {
        this.subDistrictId = subDistrictId;
    }

    public String getSubDistrictName() {
        return subDistrictName;
    }

    public void setSubDistrictName(@NonNull String subDistrictName) {
        this.subDistrictName = subDistrictName;
    }
}
