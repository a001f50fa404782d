/*
 * Computes sunrise and sunset for the solar day nearest a given timestamp and location with an
 * approximate solar-position model counted in days from a fixed epoch. getInstance hands out one
 * shared instance. calculate writes its results into public fields, so callers call calculate
 * first and read the fields before another call overwrites them.
 */
package com.ixvomex.enjoy.step;

/**
 * 获取指定时刻的日出/日落时间戳
 */
public class SunriseCalculator {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static SunriseCalculator instance;

    public long sunrise;
    public long sunset;

    /**
     * 0 表示白天, 1 表示夜晚(含极夜)
     */
    public int polarState;

    public static SunriseCalculator getInstance() {
        if (instance == null) {
            instance = new SunriseCalculator();
        }
        return instance;
    }

    /**
     * 计算指定时间戳当天的日出/日落时间戳
     *
     * @param currTime 当前时间戳
     * @param lat      纬度
     * @param lng      经度
     */
    public void calculate(long currTime, double lat, double lng) {
        final long ums2000 = 946728000000L; //2000-01-01 12:00 UTC 的时间戳
        final float millisecondsPerDay = 8.64E07F; //一天中的毫秒

        float daysSinceUms2000 = (currTime - ums2000) / millisecondsPerDay; //2000年后的天数

        //太阳平近点角(弧度)
        float meanAnomaly = 0.01720197F * daysSinceUms2000 + 6.24006F;

        //黄经
        double eclipticLongitude = Math.sin(meanAnomaly) * 0.03341960161924362 + meanAnomaly + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
                + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + 1.796593063 + Math.PI;

        // East longitudes move solar noon earlier: lng 90 gives -0.25, six hours before noon at
        // longitude 0.
        double lngOffset = -lng / 360.0;

        //太阳过中天时刻(2000年后的天数)
        double transit = Math.round(daysSinceUms2000 - 0.0009F - lngOffset) + 0.0009F + lngOffset
                + Math.sin(meanAnomaly) * 0.0053 + Math.sin(2.0 * eclipticLongitude) * -0.0069;

        //太阳赤纬
        double deltaSun = Math.asin(Math.sin(eclipticLongitude) * Math.sin(0.4092797040939331));

        //纬度转弧度
        double latRad = 0.01745329238474369 * lat;

        //时角的余弦
        double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(deltaSun))
                / (Math.cos(latRad) * Math.cos(deltaSun));

        // The sun never reaches the threshold altitude that day, so the result is night and both
        // times get the -1 sentinel.
        if (cosHourAngle >= 1.0) {
            polarState = 1;
            sunrise = -1L;
            sunset = -1L;
            return;
        }
        if (cosHourAngle <= -1.0) {
            polarState = 0;
            sunrise = -1L;
            sunset = -1L;
            return;
        }

        // H is half the daylight span as a fraction of a day: cosHourAngle 0 gives acos π/2 and H
        // 0.25, which puts sunrise and sunset six hours either side of transit.
        double H = (float) (Math.acos(cosHourAngle) / (2 * Math.PI));

        sunrise = Math.round((transit - H) * millisecondsPerDay) + ums2000;
        sunset = Math.round((transit + H) * millisecondsPerDay) + ums2000;

        //compare time ranges
        if (sunrise < currTime && currTime < sunset) {
            // Day only when currTime lies strictly between sunrise and sunset; equal or outside
            // times count as night.
            polarState = 0;
        } else {
            polarState = 1;
        }
    }
}
