package JaldeVia;

/**
 * A writer of schema output (base of SchemaWriter).
 */
public interface SchemaOutput {
}
