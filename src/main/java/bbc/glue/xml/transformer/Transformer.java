package bbc.glue.xml.transformer;

import bbc.glue.data.DataMap;

/**
 * Performs processing on a row of data.
 * This gives users of the SAXParser the ability to manipulate the data during the parsing process.
 */
public interface Transformer {

    /**
     * Result codes of transform: DEFAULT for no change, UPDATED after a field was written, DELETE
     * to discard the row.
     */
    int DEFAULT = 0;

    int UPDATED = 1;

    int DELETE = 2;

    int transform(DataMap dataMap);
}
