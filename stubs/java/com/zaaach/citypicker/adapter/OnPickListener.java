/* Stand-in for the CityPicker library (see com.zaaach.citypicker.CityPicker): what the caller hears. */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();
}
