package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * GET_RESULTS's answer: the results of a date (Gson; a missing key leaves success false and the rest null).
 */
public final class ResultsResponse {
    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ResultsData data;

    public final boolean getSuccess() {
        return success;
    }

    public final String getMessage() {
        return message;
    }

    public final ResultsData getData() {
        return data;
    }
}
