/*
 * Stand-in for AMap's search SDK (com.amap.api:search calls AMap's web service): live weather from
 * a small table of cities (a trailing 市 is ignored), answered on the main thread with code 1000;
 * a city not in the table, or another kind of query, gets AMap's invalid-parameter code 1901.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class WeatherSearch {
    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private static final Map<String, String> LIVE = new HashMap<>();

    static {
        LIVE.put("北京", "晴");
        LIVE.put("上海", "多云");
        LIVE.put("广州", "阵雨");
        LIVE.put("深圳", "多云");
        LIVE.put("杭州", "小雨");
        LIVE.put("西安", "阴");
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        String city = query == null || query.city == null ? "" : query.city.trim();
        final String weather = query != null && query.type == WeatherSearchQuery.WEATHER_TYPE_LIVE
                ? LIVE.get(city.endsWith("市") ? city.substring(0, city.length() - 1) : city) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWeatherLiveSearched(weather == null ? null
                            : new LocalWeatherLiveResult(new LocalWeatherLive(weather)), weather == null ? 1901 : 1000);
                }
            }
        });
    }
}
