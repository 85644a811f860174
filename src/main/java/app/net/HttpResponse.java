package app.net;

/**
 * Status code and body text of a response from {@link HttpGetRequest#execute()}.
 */
public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
