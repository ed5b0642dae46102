/*
 * Collects the parts of a query: left and right expressions, filters that can only be appended,
 * and sort keys returned as the list itself, so callers add to it directly.
 */
package JaldeVia;

import java.util.ArrayList;

class QueryClauses
{
  public Expression left = null;
  public Expression right = null;
  private ArrayList<Filter> filters = new ArrayList();
  private ArrayList<SortKey> sortKeys = new ArrayList();
  
  public void setLeft(Expression left) {
    this.left = left;
  }
  public void setRight(Expression right) {
    this.right = right;
  }
  
  public void addFilter(Filter filter) {
    this.filters.add(filter);
  }
  
  public ArrayList<SortKey> getSortKeys() {
    return this.sortKeys;
  }
}
