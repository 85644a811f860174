package com.jalvedor.app.gs1jpreader.model;

/**
 * One row of parsed GS1 data: the AI key (empty for rows the app adds itself), a display label,
 * the value, and the page's item code ("0" or empty when fine) with a message that marks the
 * faulty part between two letters f. Filled by Gson from the page's reply or built by the callers.
 */
public class AIItem {
    private String key;
    private String label;
    private String value;
    private String code;
    private String message;

    public AIItem(String key, String label, String value) {
        this(key, label, value, "", "");
    }

    public AIItem(String key, String label, String value, String code, String message) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.code = code;
        this.message = message;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
