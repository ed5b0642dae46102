/*
 * A tree node holding a start/end span, an optional value, extra info, and a child list created
 * fresh for each node.
 */
package JaldeVia;

class TreeNode {
    public int start = -1;
    public int end = -1;
    public NodeList value = null;
    public NodeInfo extra = null;
    public NodeList children = new NodeList();
    
    public TreeNode(int start, int end, NodeList value) {
    	this.start = start;
    	this.end = end;
    	this.value = value;
    }
}
