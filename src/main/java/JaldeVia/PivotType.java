package JaldeVia;

/** PIVOT or UNPIVOT. */
public enum PivotType {
  PIVOT, UNPIVOT
}
