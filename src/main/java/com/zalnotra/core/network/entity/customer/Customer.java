/*
 * Models a customer parsed from an org.json response, either wrapped under "user" or given flat,
 * and toJSON writes it back in the flat shape. initialize reads the required identity fields, maps
 * the lowercase gender text, and takes city and country name from the first address. It also
 * builds a CustomerLocation from a "location" key. Setters let callers fill or change fields
 * without JSON.
 */
package com.zalnotra.core.network.entity.customer;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zalnotra.core.utils.LogTagHelper;

import org.json.JSONObject;

public class Customer {

    private static final String MALE = "male";
    private static final String FEMALE = "female";
    private static final String TAG = LogTagHelper.create(Customer.class);
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String city;
    private String region;
    private CustomerGender gender;
    @SerializedName("id_customer")
    private String id;
    private int totalOrders;
    @SerializedName("is_loyalty_member")
    private boolean isLoyaltyMember;
    private CustomerLocation customerLocation;
    public Customer() {
    }

    public Customer(JSONObject customerSection) {
        initialize(customerSection);
    }

    public String getCity() {
        return city;
    }

    public CustomerLocation getCustomerLocation() {
        return customerLocation;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public CustomerGender getGender() {
        return gender;
    }

    /**
     * Parses the stored string on each call. Integer.parseInt throws NumberFormatException when id
     * is null or not a decimal int, while getIdAsString returns it unparsed.
     */
    public int getId() {
        return Integer.parseInt(id);
    }

    public String getIdAsString() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegion() {
        return region;
    }

    public int getTotalOrders() {
        return totalOrders;
    }

    /**
     * Returns false instead of throwing when any required key is missing or mistyped, or when the
     * argument is null. Fields assigned before the failure keep their new values, so a false
     * result can leave the object partly filled.
     */
    public boolean initialize(JSONObject jsonObject) {
        try {
            JSONObject customerSection = null;
            if (jsonObject.has("user")) {
                customerSection = jsonObject.getJSONObject("user");
            }else{
                customerSection = jsonObject;
            }
            if (customerSection != null) {
                // id_customer, first_name, last_name, email, total_orders and is_loyalty_member
                // are all required, since each get call throws on a missing key.
                id = customerSection.getString("id_customer");
                firstName = customerSection.getString("first_name");
                lastName = customerSection.getString("last_name");
                email = customerSection.getString("email");
                totalOrders = customerSection.getInt("total_orders");
                isLoyaltyMember = customerSection.getBoolean("is_loyalty_member");
                // optString yields the empty string for a missing key, so a missing or
                // unrecognised gender maps to Gender. Only "male" and "female", in lowercase, map
                // to Male and Female.
                String gender = customerSection.optString("gender");
                if (gender == null) this.gender = CustomerGender.UNKNOWN;
                else if (MALE.equals(gender)) this.gender = CustomerGender.Male;
                else if (FEMALE.equals(gender)) this.gender = CustomerGender.Female;
                else this.gender = CustomerGender.Gender;

                if (customerSection.has("address_collection")) {
                    JSONObject addresses = customerSection.getJSONObject("address_collection");
                    // only the first address of the collection is used
                    if (addresses.keys().hasNext()) {
                        // Each keys() call returns a fresh iterator, so next() here gives the same
                        // first key that hasNext() just checked.
                        String key = addresses.keys().next();
                        JSONObject address = addresses.getJSONObject(key);
                        city = address.optString("city");

                        if (address.has("country")) {
                            JSONObject country = address.getJSONObject("country");
                            region = country.optString("name");
                        }
                    }
                }
            }
            // Read from the argument, not from the user section, so in the wrapped form the
            // location sits beside "user" rather than inside it.
            if(jsonObject.has("location")){
                customerLocation = new CustomerLocation(jsonObject.optJSONObject("location"));
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * A customer counts as a guest whenever email is null or empty.
     */
    public boolean isGuest() {
        return TextUtils.isEmpty(email) ? true : false;
    }

    public boolean isLoyaltyMember() {
        return isLoyaltyMember;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerLocation(CustomerLocation customerLocation) {
        this.customerLocation = customerLocation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(CustomerGender gender) {
        this.gender = gender;
    }

    /**
     * Unlike initialize, this matches enum constant names such as "Male" through fromString, so
     * the lowercase JSON text "male" becomes UNKNOWN.
     */
    public void setGender(String gender) {
        this.gender = (gender == null) ? CustomerGender.UNKNOWN : CustomerGender.fromString(gender);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoyaltyMember(boolean isLoyaltyMember) {
        this.isLoyaltyMember = isLoyaltyMember;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTotalOrders(int totalOrders) {
        this.totalOrders = totalOrders;
    }

    /**
     * Writes the flat shape that initialize accepts, with no "user" wrapper. City, region and
     * phone number are not included, and org.json drops any key whose value is null. Returns null
     * if a put throws.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id_customer", id);
            json.put("first_name", firstName);
            json.put("last_name", lastName);
            json.put("email", email);
            json.put("total_orders", totalOrders);
            json.put("is_loyalty_member", isLoyaltyMember);
            // Only Male writes "male"; every other value, including Gender, UNKNOWN and null, is
            // written as "female".
            json.put("gender", gender == CustomerGender.Male ? MALE : FEMALE);

            if( customerLocation!=null){
                json.put("location", customerLocation.toJSON());
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

}
