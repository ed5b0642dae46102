package JaldeVia;

/**
 * Callback used to notify when a QualifiedName is found
 */
interface ValueCallback
{
    /**
     * hasArrayChild tells whether the found name has an array child.
     */
    void accept(QualifiedName qName, boolean hasArrayChild) throws DataException;
}
