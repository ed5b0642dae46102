package JaldeVia;

/**
 * A partition value, or a range of them (from TO to), of a TRUNCATE statement.
 */
public class PartitionSpec {

	private final String from;
	private final String to;

	public PartitionSpec (String value) {
		this(value, null);
	}

	public PartitionSpec (String from, String to) {
		this.from = from;
		this.to = to;
	}

	public String getFrom () {
		return from;
	}

	/** The end of the range, or null for a single value. */
	public String getTo () {
		return to;
	}
}
