package JaldeVia;

import java.util.HashMap;

/**
 * Named options of a request.
 */
public class RequestOptions extends HashMap<String, String> {
}
