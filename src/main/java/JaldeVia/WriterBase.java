package JaldeVia;

/**
 * A writer of output (base of FieldWriter).
 */
public interface WriterBase {
}
