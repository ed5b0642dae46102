/*
 * Holds a table's name and id; both start as empty strings, and this class offers only getters.
 */
package JaldeVia;

public class TableInfo extends ModelBase {

  private String tableName = "";
  private String tableId = "";

  public String getTableName() {
    return tableName;
  }

  public String getTableId() {
    return tableId;
  }
}
