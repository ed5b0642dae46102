package JaldeVia;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Text to bytes.
 */
public final class Encodings {
	private Encodings() {
	}

	public static byte[] encodeUtf8(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** In the platform's charset. */
	public static byte[] encodeDefault(String text) {
		return text.getBytes(Charset.defaultCharset());
	}
}
