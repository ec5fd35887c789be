/*
 * Builds the first tag page from the first eleven configured tags, then appends an entry with id
 * and parent id -1 as a twelfth item.
 */
package com.calrenor.palm.kitchen.ui.tag;

import com.calrenor.palm.kitchen.entity.config.ZTag;

import java.util.ArrayList;
import java.util.List;

public class ZTagPage1 extends ZTagBaseFragment {
    @Override
    public List<ZTag> getTags() {
        List<ZTag> t = config.getTags();
        List<ZTag> res = new ArrayList<>();
        // subList throws if the config holds fewer than eleven tags.
        res.addAll(t.subList(0, 11));

        ZTag tag = new ZTag();
        tag.setId(-1);
        tag.setParentId(-1);
        tag.setName("更多");
        res.add(tag);
        return res;
    }
}
