package JaldeVia;

/**
 * A list of tree nodes.
 */
class NodeList extends ItemList {
}
