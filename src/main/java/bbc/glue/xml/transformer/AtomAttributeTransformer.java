package bbc.glue.xml.transformer;

/**
 * This Transformer currently does nothing.
 */
public class AtomAttributeTransformer implements AttributeTransformer {

    @Override
    public String transform(final String field, final String value) {
        // Returns the value unchanged for every attribute, so tags keep their parsed values.
        return value;
    }

}
