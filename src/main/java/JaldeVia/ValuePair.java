package JaldeVia;

/**
 * A pair of key/value objects.
 */
public class ValuePair extends PairBase {
    public ValuePair(Object first, Object second) {
    	super(first, second);
    	// Every ValuePair is tagged kind 5 after the base constructor has run.
    	setKind(5);
    }
}
