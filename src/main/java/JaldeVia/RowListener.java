/*
 * A listener callback carrying a record index, paths, a column name, elapsed milliseconds and an
 * element value.
 */
package JaldeVia;

interface RowListener extends BaseListener
{
    void onRecord(int recordIndex,
                  String currentPath,
                  String columnName,
                  long elapsedMs,
                  String jsonPath,
                  String elementValue,
                  String elementPath);
}
