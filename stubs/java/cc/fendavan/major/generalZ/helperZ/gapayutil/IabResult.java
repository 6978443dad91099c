package cc.fendavan.major.generalZ.helperZ.gapayutil;

/**
 * STAND-IN (store billing, not rebuilt): the result of a billing operation, as GooglePayHelper reads it.
 * Response 0 is success; negative codes are the helper's own failures (-1005 user cancelled).
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESULT_OK;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (" + response + ")";
    }
}
