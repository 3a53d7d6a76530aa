/* Stand-in for AMap's search SDK (see WeatherSearch): a city's weather now. */
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String weather;

    LocalWeatherLive(String weather) {
        this.weather = weather;
    }

    public String getWeather() {
        return weather;
    }
}
