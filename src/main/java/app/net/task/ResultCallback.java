/*
 * Receives the raw XML text that an XmlRequestTask fetched.
 */
package app.net.task;

public abstract class ResultCallback {

    public abstract void onResult(String XMLResponse);
}
