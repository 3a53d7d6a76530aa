/* Stand-in for the CityPicker library (see com.zaaach.citypicker.CityPicker): a city offered on top. */
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, code);
    }
}
