package JaldeVia;

/**
 * Extra information attached to a TreeNode.
 */
class NodeInfo {
}
