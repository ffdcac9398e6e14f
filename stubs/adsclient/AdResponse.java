// Stand-in for the ads SDK's response (not rebuilt here).
package adsclient;

public class AdResponse {
    private final String responseId;

    public AdResponse(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
