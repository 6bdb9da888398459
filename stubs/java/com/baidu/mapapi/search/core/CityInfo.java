// Stand-in for Baidu map search's com.baidu.mapapi.search.core.CityInfo (not served).
package com.baidu.mapapi.search.core;

public class CityInfo {
    public String city;
}
