package app.net.service;

/**
 * Gets a request's outcome with its code: parsed object or error text.
 */
public interface ResponseListener {
    void onResult(Object object, int requestCode);

    void onResult(String strResponse, int requestCode);
}
