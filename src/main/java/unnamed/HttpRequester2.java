package unnamed;

public interface HttpRequester2 {

    String httpGet(String getURL);
    String httpPost(String getURL,String jsonData);
}
