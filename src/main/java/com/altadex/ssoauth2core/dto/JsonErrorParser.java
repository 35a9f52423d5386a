/*
 * Parses a JSON error object with Gson into a generic map and copies the known keys into the
 * base-class fields. For example, {"error":"invalid_code","error_description":"Bad
 * code","error_data":{"timeLeft":30}} gives getType() INVALID_CODE, that message, and an
 * ErrorVerificationData holding 30.0. Keys other than the three handled are ignored.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class JsonErrorParser extends ErrorParser {


    private static final String KEY_ERROR = "error";
    private static final String KEY_ERROR_DESCRIPTION = "error_description";
    private static final String KEY_ERROR_DATA = "error_data";
    private static final String KEY_TIME_LEFT = "timeLeft";


    public JsonErrorParser(String data) {
        super(data);
    }

    @Override
    void extractAction(String data) {
        // Deserializing into Object values makes Gson produce Double for every JSON number and a
        // map for nested objects, which the casts below rely on.
        Map<String, Object> map = new Gson().fromJson(data, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        // A JSON null body gives no map, so nothing is set and the type reads as unknown.
        if (map == null) return;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case KEY_ERROR:
                    // A non-string "error" value throws ClassCastException here.
                    mErrorType = (String) entry.getValue();
                    break;
                case KEY_ERROR_DESCRIPTION:
                    mMessageValue = (String) entry.getValue();
                    break;
                case KEY_ERROR_DATA:
                    // The nested object arrives as a map whose numeric values are Doubles, so
                    // timeLeft 30 is read as 30.0.
                    Map<String, Double> dataMap = (Map<String, Double>) entry.getValue();
                    // Unboxing throws NullPointerException if error_data has no timeLeft key.
                    double timeLeft = dataMap.get(KEY_TIME_LEFT);
                    mErrorData = new ErrorVerificationData(timeLeft);
                    break;
            }
        }
    }

    @Override
    public ErrorData getErrorData() {
        return mErrorData;
    }
}
