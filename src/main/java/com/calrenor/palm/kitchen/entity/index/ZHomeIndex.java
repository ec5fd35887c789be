/*
 * Groups the content of one home index response: banner entries, navigation text items, a list of
 * index items typed to ZDishListItem, and a paged block of index items. The class only stores what
 * its setters receive; every field is null until set.
 */
package com.calrenor.palm.kitchen.entity.index;

import com.common.lib.netsdk.netbase.ZPageData;
import com.calrenor.palm.kitchen.entity.disheslist.ZDishListItem;
import com.calrenor.palm.kitchen.entity.search.ZSimpleText;

import java.util.List;

public class ZHomeIndex {

    private List<ZComBanner> banner;
    private List<ZSimpleText> navigate;

    /**
     * Typed with ZDishListItem, so reading an element's contents needs no cast.
     */
    private List<ZIndexBaseItem<ZDishListItem>> data;
    /**
     * Uses the raw ZIndexBaseItem type, so the element's own type parameter is unchecked here,
     * unlike data above; reading the inner items needs a cast that the compiler cannot verify.
     */
    private ZPageData<ZIndexBaseItem> latest;

    public List<ZComBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<ZComBanner> banner) {
        this.banner = banner;
    }

    public List<ZSimpleText> getNavigate() {
        return navigate;
    }

    public void setNavigate(List<ZSimpleText> navigate) {
        this.navigate = navigate;
    }

    public List<ZIndexBaseItem<ZDishListItem>> getData() {
        return data;
    }

    public void setData(List<ZIndexBaseItem<ZDishListItem>> data) {
        this.data = data;
    }

    public ZPageData<ZIndexBaseItem> getLatest() {
        return latest;
    }

    public void setLatest(ZPageData<ZIndexBaseItem> latest) {
        this.latest = latest;
    }
}
