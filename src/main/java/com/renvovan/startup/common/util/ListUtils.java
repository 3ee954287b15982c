/*
 * Forwards both emptiness checks to CollectionUtils unchanged, so null handling is whatever that
 * class does.
 */
package com.renvovan.startup.common.util;

import java.util.Collection;

public class ListUtils {

    public static boolean isNotEmpty(Collection<?> collection) {
        return CollectionUtils.isNotEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return CollectionUtils.isEmpty(collection);
    }
}
