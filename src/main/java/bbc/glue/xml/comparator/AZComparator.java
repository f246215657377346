/*
 * Orders DataMaps by the string values of a set of keys, checked in the key set's id order. The
 * first key whose values differ decides the result, and maps equal on every key compare as 0.
 * Values are compared with String.compareTo, so the order is by character code and case-sensitive.
 */
package bbc.glue.xml.comparator;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;
import bbc.glue.utils.StringUtils;

import java.util.Comparator;

/**
 * Comparator for a DataMap.
 * To allow comparison between two DataMaps on a specified set of Columns.
 */
public class AZComparator implements Comparator<DataMap> {
    public static final int PADDING = 30;

    final DataKeySet fields;

    public AZComparator(final DataKeySet fields) {
        this.fields = fields;
    }

    /**
     * Orders values so that null comes before any non-null value and two nulls are equal; e.g.
     * compareString(null, "a") is -1.
     */
    private int compareString(final String a, final String b) {
        if ((a == null) && (b == null)) {
            return 0;
        }
        if (b == null) {
            return 1;
        }
        if (a == null) {
            return -1;
        }
        return a.compareTo(b);
    }

    public final static AZComparator create(final BasicDataKey... keys) {
        return new AZComparator(new BasicDataKeySet(keys));
    }

    private String normalize(final String field) {
        final String pad = StringUtils.rightPad(field, PADDING, ' ');

        if (pad.length() == PADDING) {
            return pad;
        }
        return StringUtils.truncate(pad, PADDING);
    }

    @Override
    public int compare(final DataMap a, final DataMap b) {
        // With an empty key set the loop never runs, so every pair compares equal.
        final int x = fields.getCount();
        for (int i = 0; i < x; i++) {
            final DataKey key = fields.getById(i);
            final String aField = a.getAsString(key);
            final String bField = b.getAsString(key);
            final int compare = compareString(aField, bField);
            if (compare != 0) {
                return compare;
            }

        }
        return 0;
    }
}
