/*
 * Eight string fields, one for each way of taking one letter from each of the pairs A/B, C/D and
 * E/F, such as A+C+E giving ACE. Each field has a plain getter and setter.
 */
package com.alvavia.android.homepage.second.bean;

public class GroupMappingData {

    /**
     * A combination that is never set stays null; no setter checks its value or gives it a
     * default.
     */
    public String ACE;
    public String ACF;
    public String ADE;
    public String ADF;
    public String BCE;
    public String BCF;
    public String BDE;
    public String BDF;

    /**
     * Each accessor only reads or writes the public field of the same name, so the field and its
     * accessors always agree.
     */
    public String getACE() {
        return ACE;
    }

    public String getACF() {
        return ACF;
    }

    public String getADE() {
        return ADE;
    }

    public String getADF() {
        return ADF;
    }

    public String getBCE() {
        return BCE;
    }

    public String getBCF() {
        return BCF;
    }

    public String getBDE() {
        return BDE;
    }

    public String getBDF() {
        return BDF;
    }

    public void setACE(String ACE) {
        this.ACE = ACE;
    }

    public void setACF(String ACF) {
        this.ACF = ACF;
    }

    public void setADE(String ADE) {
        this.ADE = ADE;
    }

    public void setADF(String ADF) {
        this.ADF = ADF;
    }

    public void setBCE(String BCE) {
        this.BCE = BCE;
    }

    public void setBCF(String BCF) {
        this.BCF = BCF;
    }

    public void setBDE(String BDE) {
        this.BDE = BDE;
    }

    public void setBDF(String BDF) {
        this.BDF = BDF;
    }
}
