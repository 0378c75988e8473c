package com.draviria.ui.bean;

import com.draviria.tracker.bean.KwFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter set read with Gson from assets/filters.json: {"filters":[{"name","thumb"}]}.
 */
public class FilterSetConfig {

    private List<FilterItem> filters;

    /** The filters in file order; empty when the file lists none. */
    public List<KwFilter> getFilters() {
        List<KwFilter> result = new ArrayList<>();
        if (filters != null) {
            result.addAll(filters);
        }
        return result;
    }

    /**
     * A filter as listed in the file: the tracker's filter plus the asset path of its thumbnail,
     * which the filter list shows.
     */
    public static class FilterItem extends KwFilter {
        private String thumb;

        public String getThumb() {
            return thumb;
        }
    }
}
