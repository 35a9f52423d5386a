/*
 * Parses a key="value" error string, such as a WWW-Authenticate style header value, into the
 * base-class fields. The text is split into tokens, empty tokens are dropped, and the rest are
 * read as key/value pairs. This format carries no extra data.
 */
package com.altadex.ssoauth2core.dto;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StringErrorParser extends ErrorParser {

    private static final String KEY_ERROR = "error";
    private static final String KEY_ERROR_DESCRIPTION = "error_description";

    public StringErrorParser(String data) {
        super(data);
    }

    @Override
    void extractAction(String data) {
        // Splitting, filtering and pairing run in this order because the pairing step assumes keys
        // at even positions.
        String[] array = getArray(data);
        List<String> stringList = getListFromArray(array);
        setupValues(stringList);
    }

    @Override
    public ErrorData getErrorData() {
        // The string format has no error_data part, so this is always null.
        return null;
    }

    // splits key="value", pairs into alternating keys and values
    private String[] getArray(String data) {
        // For error="invalid_token",error_description="expired" the delimiters =", ", and the
        // final " yield [error, invalid_token, error_description, expired]; String.split drops the
        // trailing empty piece.
        return data.split("(=\"|\",|\")");
    }

    private List<String> getListFromArray(String[] array) {
        List<String> stringList = new ArrayList<>();
        for (String st : array) {
            // Drops empty pieces, such as the one produced when the text starts with a delimiter,
            // so that keys stay at even positions.
            if (!TextUtils.isEmpty(st)) {
                stringList.add(st);
            }
        }
        return stringList;
    }

    private void setupValues(List<String> stringList) {
        // Steps by two so that entry i is a key and entry i+1 is its value; unrecognized keys are
        // skipped along with their values.
        for (int i = 0; i < stringList.size(); i += 2) {
            switch (stringList.get(i)) {
                case KEY_ERROR:
                    mErrorType = stringList.get(i + 1);
                    break;
                case KEY_ERROR_DESCRIPTION:
                    mMessageValue = stringList.get(i + 1);
                    break;
            }
        }
    }
}
