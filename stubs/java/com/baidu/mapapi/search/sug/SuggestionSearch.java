// Stand-in for Baidu map search's com.baidu.mapapi.search.sug.SuggestionSearch (not served): suggests place names
// from a small data file (system property histreet.places, default stubs/data/places.json) by keyword and city,
// answering the listener on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;
    private static JSONArray places;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult(search(option.keyword, option.city));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Unlike Baidu's online suggestion service, only place names in the local data file can be
     * suggested, matched by case-insensitive substring.
     */
    private static List<SuggestionResult.SuggestionInfo> search(String keyword, String city) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        String wantedCity = city == null ? "" : city.trim().toLowerCase(Locale.ROOT);
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        JSONArray all = places();
        for (int i = 0; i < all.size() && found.size() < MAX_SUGGESTIONS; i++) {
            JSONObject place = all.getJSONObject(i);
            String name = place.getString("name");
            String placeCity = String.valueOf(place.getString("city")).toLowerCase(Locale.ROOT);
            boolean inCity = wantedCity.isEmpty() || placeCity.startsWith(wantedCity) || wantedCity.startsWith(placeCity);
            if (name != null && inCity && name.toLowerCase(Locale.ROOT).contains(key)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = name;
                found.add(info);
            }
        }
        return found.isEmpty() ? null : found;
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            File file = new File(System.getProperty("histreet.places", "stubs/data/places.json"));
            try {
                places = JSON.parseArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            } catch (Exception e) {
                Log.w("SuggestionSearch", "no place data at " + file.getAbsolutePath(), e);
                places = new JSONArray();
            }
        }
        return places;
    }
}
