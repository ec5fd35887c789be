// Plain stand-in of the Baidu location SDK: a location fix (none is ever reported).
package com.baidu.location;

public class BDLocation {
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
