package com.alsabex.mzmf.model;

//天气图片类
public class WeatherIamage {
}
