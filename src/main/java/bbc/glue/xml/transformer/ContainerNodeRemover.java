package bbc.glue.xml.transformer;

/**
 * Advance mechanism for removing Container nodes from XML documents.
 */
public interface ContainerNodeRemover {

    /**
     * Should this node be removed ?
     * @param localName Name of node to check
     * @return true if node should be removed
     */
    boolean remove(String localName);

    /**
     * Should this node be removed ?
     * This version will double check with the uri of a particular node.
     * @param localName Name of node to check
     * @param uri Name of target namespace
     * @return true if node should be removed
     */
    boolean remove(String localName, String uri);
}
