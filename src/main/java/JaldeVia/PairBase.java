package JaldeVia;

/**
 * Two objects and the kind of pair they form.
 */
public class PairBase {
    protected Object first;
    protected Object second;
    protected int kind;

    public PairBase(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
