/*
 * Declares an empty public class with no fields or methods.
 */
package com.cn.rallevel.mothercommerce.common.util;

public class Data {

}
