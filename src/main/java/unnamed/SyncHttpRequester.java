/*
 * Blocking GET and POST calls that return the reply body as text.
 */
package unnamed;

public interface SyncHttpRequester {

    String httpGet(String url);
    String httpPost(String url,String body);
}
