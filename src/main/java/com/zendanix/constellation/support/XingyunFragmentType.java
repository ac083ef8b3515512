package com.zendanix.constellation.support;

/**
 * 星运运势 的 类型
 */
public enum  XingyunFragmentType {
    /**
     * Declaration order fixes ordinal() and values() order; reordering changes both.
     */
    TODAY,
    TOMORROW,
    WEEK,
    MONTH,
    YEAR
}
