package unnamed;

import java.util.Objects;

public final class HttpException extends RuntimeException {
    public HttpException(ApiResponse apiResponse) {
        // The message reads "HTTP <code> <message>"; a null response fails here with "response ==
        // null".
        super("HTTP " + Objects.requireNonNull(apiResponse, "response == null").statusLine.code + " " + apiResponse.statusLine.message);
        HttpStatusLine httpStatusLine = apiResponse.statusLine;
        int code = httpStatusLine.code;
        String message = httpStatusLine.message;
    }

    public HttpException() {
    }
}
