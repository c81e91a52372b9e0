/*
 * Lists the gender values. fromString matches exact constant names, case-sensitively, so "male"
 * gives UNKNOWN rather than Male.
 */
package com.zalnotra.core.network.entity.customer;

public enum CustomerGender {
    Gender, Male, Female, UNKNOWN;


    public static CustomerGender fromString(String genderName) {
        for (CustomerGender gender : CustomerGender.values()) {
            if (gender.name().equals(genderName)) {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
