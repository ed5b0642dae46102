package JaldeVia;

/**
 * The JSON type a value is written as (see JsonType).
 */
public class JsonValueType extends JsonType
{
}
