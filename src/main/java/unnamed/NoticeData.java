package unnamed;

import com.google.gson.annotations.SerializedName;

/** The notice board's content, HTML. */
public final class NoticeData {
    @SerializedName("content")
    private String content;

    /**
     * The HTML as received. Null when the content key is missing.
     */
    public final String getContent() {
        return content;
    }
}
