package JaldeVia;

public enum OperationType
{
    CALL_OPERATION
}
