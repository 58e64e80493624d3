/*
 * Declares a single release method for objects that free the memory they hold.
 */
package com.cn.rallevel.mothercommerce.common.util;

public interface IRelease {
    /**
     * 释放占用的内存
     */
    public void release();
}
