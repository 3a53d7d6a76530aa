/* Stand-in for the CityPicker library (see com.zaaach.citypicker.CityPicker): a city. */
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    /** The province and city code are not shown by this picker. */
    public City(String name, String province, String code) {
        // Province and code are ignored here, while the library's City stores both and has getters
        // for them.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
