// Stand-in for the Motu crash reporter's property (named by callers as com.alibaba.motu.crashreporter.Propertys$Property):
// a name/value pair added to crash records.
package com.alibaba.motu.crashreporter;

public class Propertys$Property {
    public String name;
    public String value;

    public Propertys$Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
