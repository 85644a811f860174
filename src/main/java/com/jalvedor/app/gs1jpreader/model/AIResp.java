package com.jalvedor.app.gs1jpreader.model;

/**
 * The reply of the page's getParseAIResult: code 0 when the data splits into AIs, 700 for an
 * unknown AI, 800 for a bracket fault, 900 for data before the first AI.
 */
public class AIResp {
    private int code;
    private String message;
    private AIRespData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AIRespData getData() {
        return data;
    }
}
