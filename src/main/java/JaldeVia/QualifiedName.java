package JaldeVia;

/**
 * A qualified (prefixed) name found while reading a document.
 */
class QualifiedName
{
}
