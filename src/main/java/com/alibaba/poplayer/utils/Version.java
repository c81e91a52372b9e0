/*
 * Holds a dotted numeric version such as "1.2.10" and orders versions part by part as integers,
 * reading missing trailing parts as 0. The constructor accepts only digits separated by single
 * dots, so compareTo can parse every part, and equals is defined through compareTo.
 */
package com.alibaba.poplayer.utils;

public final class Version implements Comparable<Version> {

    private String version;

    /**
     * Comparison is numeric, not textual: "1.10" is above "1.9", and "1.0" equals "1" because the
     * shorter version is padded with 0. A part beyond int range throws NumberFormatException. A
     * null argument sorts below any version.
     */
    @Override
    public final int compareTo(Version that) {
        if (that == null) {
             return 1;
        }
        String[] thisParts = this.version.split("\\.");
        String[] thatParts = that.version.split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = 0;
            if(i < thisParts.length){
                thisPart = Integer.parseInt(thisParts[i]);
            }
            
            int thatPart = 0;
            if(i < thatParts.length){
                thatPart = Integer.parseInt(thatParts[i]);
            }

            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    public Version(String version) {
        if (version == null) {
            throw new IllegalArgumentException("Version can not be null");
        }

        // Rejects "", "1.", ".1" and "1..2"; leading zeros such as "01" are allowed and compare as
        // 1.
        if (!version.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException("Invalid version format");
        }

        this.version = version;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        // Exact class match is required; within it, versions compare equal by value, so "2.0"
        // equals "2".
        if (this.getClass() != other.getClass()) {
            return false;
        }
        return this.compareTo((Version) other) == 0;
    }
}
