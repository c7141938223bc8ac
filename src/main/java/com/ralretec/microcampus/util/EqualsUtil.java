/*
 * True for identical references, including two nulls, or for non-null values that equals matches.
 */
package com.ralretec.microcampus.util;

/**
 * 相等辅助类
 * 
 */
public class EqualsUtil {

    // 判断对象是否相等，允许一方是NULL
    public static <T> boolean equalsNullSafe(T a, T b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.equals(b);
    }
}
