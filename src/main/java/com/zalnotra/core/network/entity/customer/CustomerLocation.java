/*
 * Holds a customer's location: an id, a region, city and subdistrict (each a small id/name inner
 * class), and a zip code. initialize reads the id and zip code with org.json and hands each nested
 * object's JSON text to Gson. toJSON turns the nested objects back into JSONObjects the same way,
 * so the two use the same keys.
 */
package com.zalnotra.core.network.entity.customer;

import com.google.gson.Gson;
import com.zalnotra.core.utils.LogTagHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerLocation {

    private String id;
    private Province region;
    private City city;
    private SubDistrict subDistrict;
    private String zipCode;

    public final static String NULL = "null";
    private static final String TAG = LogTagHelper.create(CustomerLocation.class);

    public CustomerLocation() {

    }

    public CustomerLocation(JSONObject jsonData) {
        initialize(jsonData);
    }

    public City getCity() {
        return city;
    }

    public String getId() {
        return id;
    }

    public Province getRegion() {
        return region;
    }

    public SubDistrict getSubDistrict() {
        return subDistrict;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * A null argument returns true with nothing set. The id is required: if it is missing,
     * getString throws, nothing else is read and the result is false.
     */
    public boolean initialize(JSONObject jsonData) {
        try {
            if (null != jsonData) {

                id = jsonData.getString("id");

                if (null != jsonData.optJSONObject("region")) {
                    region = new Gson().fromJson(jsonData.optJSONObject("region").toString(), Province.class);
                }

                if (null != jsonData.optJSONObject("city")) {
                    // optString on a nested object gives its JSON text, the same input the region
                    // branch gets from toString. The optJSONObject check skips keys that are
                    // missing or not objects.
                    city = new Gson().fromJson(jsonData.optString("city"), City.class);
                }

                if (null != jsonData.optJSONObject("subdistrict")) {
                    subDistrict = new Gson().fromJson(jsonData.optString("subdistrict"), SubDistrict.class);
                }

                // optString turns a JSON null into the text "null", which is skipped here so
                // zipCode stays null. A missing key gives the empty string, which is stored.
                if(null != jsonData.optString("zipcode") && !NULL.equalsIgnoreCase(jsonData.optString("zipcode"))){
                    zipCode = jsonData.optString("zipcode");
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Only region and zip code are checked, and an empty-string zip code counts as set. So a
     * location read without a "zipcode" key is never empty.
     */
    public boolean isEmpty(){
        return (getRegion() == null && getZipCode() == null);
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Region, city and subdistrict are converted to JSON objects before they are put. A
     * null field leaves its key out, since put with a null value removes the mapping.
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("region", toJsonObject(region));
            jsonObject.put("city", toJsonObject(city));
            jsonObject.put("subdistrict", toJsonObject(subDistrict));
            jsonObject.put("zipcode", zipCode);
        } catch (JSONException e) {
            // On a failed put, the partly built object is returned rather than null.
            return jsonObject;
        }
        return jsonObject;
    }

    private static JSONObject toJsonObject(Object value) throws JSONException {
        // Converts through Gson's JSON text so the nested fields become a JSONObject of their own
        // rather than a Java object stored as a value.
        return value == null ? null : new JSONObject(new Gson().toJson(value));
    }

    @Deprecated
    public class Province {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public class City {

        private int id;
        private String name;

        public City() {

        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    public class SubDistrict {
        private int id;
        private String name;

        public SubDistrict() {

        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
