package com.welsavex.server.domain;

/**
 * Audit states come first, then shelf states; ordinal() follows this declaration order.
 */
public enum ProductStatus {
    /**
     * 待审核
     */
    PENDING_AUDIT,

    /**
     * 审核 通过
     */
    SUCCESS_AUDIT,
    /**
     * 审核不通过
     */
    FAIL_AUDIT,
    /**
     * 上架
     */
    ON_SHELVES,
    /**
     * 下架
     */
    OFF_SHELVES,
    /**
     * 删除
     */
    DELETE

}
