/*
 * Query key for one account, pairing a user type with a user id.
 */
package com.taobao.message.profile.datasource.dataobject;

import androidx.annotation.NonNull;

public class AccountQueryDTO {
    private int userType;
    @NonNull
    private String userId;

    /**
     * Joins type and id with an underscore; for example type 3 and id abc give 3_abc.
     */
    public static String getUniqueKey(@NonNull String userId, int userType){
        return userType + "_" + userId;
    }

    /**
     * Equality and hashCode use only userId, so DTOs with the same id but different types are
     * equal, while getUniqueKey tells them apart.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AccountQueryDTO)) return false;
        AccountQueryDTO thos = (AccountQueryDTO) obj;
        return this.userId.equals(thos.userId);
    }

    public AccountQueryDTO(int userType, @NonNull String userId) {
        this.userType = userType;
        this.userId = userId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
