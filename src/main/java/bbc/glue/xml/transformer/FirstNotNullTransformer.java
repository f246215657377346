/*
 * Fills one target column of a row with the first non-null string found among a list of source
 * keys, checked in id order. transform reports UPDATED when it wrote a value. It reports DEFAULT,
 * leaving the row untouched, when every source was null.
 */
package bbc.glue.xml.transformer;

import bbc.glue.data.DataKey;
import bbc.glue.data.DataKeySet;
import bbc.glue.data.DataMap;
import bbc.glue.data.impl.BasicDataKey;
import bbc.glue.data.impl.BasicDataKeySet;

/**
 * Given a set of values.
 * Return first not null
 */
public class FirstNotNullTransformer implements Transformer {

    private final DataKeySet keys;

    private final DataKey column;

    public FirstNotNullTransformer(final DataKey column, final DataKeySet keys) {
        this.column = column;
        this.keys = keys;
    }

    public final static FirstNotNullTransformer create(final DataKey column, final DataKeySet keys) {
        return new FirstNotNullTransformer(column, keys);
    }

    public final static FirstNotNullTransformer create(final DataKey column, final BasicDataKey... keys) {
        return new FirstNotNullTransformer(column, new BasicDataKeySet(keys));
    }

    @Override
    public int transform(final DataMap dataMap) {
        final int size = keys.getCount();
        for (int i = 0; i < size; i++) {
            final DataKey key = keys.getById(i);
            final String value = dataMap.getAsString(key);
            // Empty strings count as present here; only null moves the loop to the next key, and
            // keys after the first hit are never read.
            if (value != null) {
                dataMap.setAsString(column, value);
                return Transformer.UPDATED;
            }
        }
        return Transformer.DEFAULT;
    }

}
