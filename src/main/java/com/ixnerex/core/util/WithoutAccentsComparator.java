package com.ixnerex.core.util;

import com.ixnerex.commons.utils.Sanitizer;

import java.util.Comparator;

/**
 * Orders objects by their toString values after passing each through Sanitizer.plainString, then
 * compares with String natural order.
 */
public class WithoutAccentsComparator implements Comparator<Object> {
    @Override
    public int compare(Object object1, Object object2) {
        return Sanitizer.plainString(object1.toString()).compareTo(Sanitizer.plainString(object2.toString()));
    }
}
