/*
 * Holds one age-gate prompt: the age it applies to, the message text, and the texts for the
 * confirm and decline answers.
 */
package com.zalnotra.android.search.srp.age_restriction.bean;

import java.io.Serializable;

public class AgeMessageBean implements Serializable {
    public int age;
    public String message;
    public String yes;
    public String no;

    public AgeMessageBean() {
    }

    public int getAge() {
        return age;
    }

    /**
     * The confirm and decline accessors read and write the fields named yes and no.
     */
    public String getConfirmMessage() {
        return yes;
    }

    public String getDeclineMessage() {
        return no;
    }

    public String getMessage() {
        return message;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setConfirmMessage(String yes) {
        this.yes = yes;
    }

    public void setDeclineMessage(String no) {
        this.no = no;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
