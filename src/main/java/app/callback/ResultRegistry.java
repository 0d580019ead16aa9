/*
 * Lets a caller supply, through one setter, the ResultCallback that receives results.
 */
package app.callback;

public interface ResultRegistry {
    void setResultListener(ResultCallback listener);
}
