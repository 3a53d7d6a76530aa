/*
 * Stand-in for the CityPicker library (com.zaaach:citypicker, not served by any registry): a dialog,
 * built in code, listing the located city and the hot cities. Tapping a city hands it to the
 * listener (position: the located city is 0, hot cities follow) and closes the dialog; tapping the
 * located row before a city is known asks the listener to locate, and locateComplete fills it in.
 */
package com.zaaach.citypicker;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which lists every city with an alphabetical index and a search box,
 * this one offers only the located city and the hot cities.
 */
public class CityPicker {
    private static final int LOCATE_SUCCESS = 132;
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    private boolean animation;
    private LocatedCity located;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private Picker shown;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        located = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = new ArrayList<>(cities);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        shown = new Picker();
        shown.show(fragmentManager, "CityPicker");
    }

    public void locateComplete(LocatedCity city, int state) {
        located = state == LOCATE_SUCCESS ? city : null;
        if (shown != null && shown.locatedRow != null) {
            shown.locatedRow.setText(located != null ? located.getName() : "定位失败，点击重试");
        }
    }

    public static class Picker extends DialogFragment {
        TextView locatedRow;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final CityPicker picker = INSTANCE;
            LinearLayout list = new LinearLayout(getActivity());
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            list.addView(row("当前定位城市", null));
            locatedRow = row(picker.located != null ? picker.located.getName() : "点击定位", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picker.located != null) {
                        pick(0, picker.located);
                    } else if (picker.listener != null) {
                        locatedRow.setText("定位中…");
                        picker.listener.onLocate();
                    }
                }
            });
            list.addView(locatedRow);
            list.addView(row("热门城市", null));
            for (int i = 0; i < picker.hotCities.size(); i++) {
                final int position = i + 1;
                final HotCity city = picker.hotCities.get(i);
                list.addView(row(city.getName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(position, city);
                    }
                }));
            }
            Dialog dialog = new Dialog(getActivity());
            dialog.setTitle("选择城市");
            dialog.setContentView(list);
            if (picker.animation) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
            }
            return dialog;
        }

        private TextView row(String text, View.OnClickListener onClick) {
            TextView row = new TextView(getActivity());
            row.setText(text);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(48, 24, 48, 24);
            row.setTextColor(onClick == null ? Color.GRAY : Color.BLACK);
            row.setOnClickListener(onClick);
            return row;
        }

        private void pick(int position, City city) {
            dismiss();
            if (INSTANCE.listener != null) {
                INSTANCE.listener.onPick(position, city);
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (INSTANCE.shown == this) {
                INSTANCE.shown = null;
            }
        }
    }
}
