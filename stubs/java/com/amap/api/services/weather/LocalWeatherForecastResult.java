/* Stand-in for AMap's search SDK (see WeatherSearch): a forecast answer (no forecast is asked for). */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
