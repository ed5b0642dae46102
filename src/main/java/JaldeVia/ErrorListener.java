/*
 * Callback that receives an error's numeric code and its message text.
 */
package JaldeVia;

public interface ErrorListener
{
    public void onError(int errorCode, String errorMessage);
}
