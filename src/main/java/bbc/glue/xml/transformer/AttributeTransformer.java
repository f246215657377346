package bbc.glue.xml.transformer;

/**
 * Adjust a single attribute pair.
 * The pair is based on XML attr="value" in a tag.
 *
 */
public interface AttributeTransformer {

    /**
     * Transform method for the Transformer.
     * @param attribute Attribute to apply rule to.
     * @param value Existing value
     * @return New value to replace existing value based on the returned value.
     */
    String transform(String attribute, String value);
}
