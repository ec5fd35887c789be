/*
 * Builds the second tag page from every configured tag from index 11 on, as a view backed by the
 * configured list.
 */
package com.calrenor.palm.kitchen.ui.tag;

import com.calrenor.palm.kitchen.entity.config.ZTag;

import java.util.List;

public class ZTagPage2 extends ZTagBaseFragment {

    @Override
    public List<ZTag> getTags() {
        List<ZTag> t = config.getTags();
        return t.subList(11, t.size());
    }
}
