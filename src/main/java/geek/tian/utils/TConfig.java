package geek.tian.utils;

import geek.tian.TImageSelector;

/**
 * 图片选择器默认配置
 */
public class TConfig {

    /**
     * 默认单选
     */
    public static final TImageSelector.SelectMode DEFAULT_SELECT_MODE = TImageSelector.SelectMode.SINGLE_SELECT;
}
