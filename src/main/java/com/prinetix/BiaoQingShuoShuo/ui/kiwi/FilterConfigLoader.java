/*
 * Reads the asset file filters.json as a string, parses it with Gson into a FilterSetConfig and
 * returns that object's filter list, logging both the raw JSON and the list size on the way.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi;

import android.util.Log;

import com.prinetix.BiaoQingShuoShuo.utils.AssetsReadUtil;
import com.google.gson.Gson;
import com.draviria.tracker.bean.KwFilter;
import com.draviria.ui.bean.FilterSetConfig;

import java.util.List;

public class FilterConfigLoader {
    public static List<KwFilter> loadFilters(){
        String jsonStr = AssetsReadUtil.getAssetsFileString("filters.json");
        Log.d("GifHeaderParser","read filters from filters.json,jsonStr:" + jsonStr);
        FilterSetConfig filterSetConfig = new Gson().fromJson(jsonStr,FilterSetConfig.class);
        List<KwFilter> filters = filterSetConfig.getFilters();
        Log.d("GifHeaderParser","read filters from filters.json,size:" + filters.size());
        return filters;
    }
}
