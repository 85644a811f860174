/*
 * Holds one parse request's inputs. run escapes the raw value into a call to getParseAIResult with
 * the label and AI flags and evaluates it in the activity's WebView. ParseResultCallback then
 * reads these fields back through the runnable it is given.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.text.TextUtils;

public class ParseRunnable implements Runnable {
    public final String rawValue;
    public final int labelFlag;
    /**
     * 1 for the GS1-128 and GS1 DataMatrix labels, 0 otherwise; labelFlag follows the same 0 or 1
     * rule.
     */
    public final int aiFlag;
    public final String date;
    public final String typeLabel;
    public final boolean isGs1;
    public final BarCodeDBDetailActivity activity;
    /**
     * The decoded text; it is shown as read data when parsing yields nothing better.
     */
    public final String text;

    public ParseRunnable(
            BarCodeDBDetailActivity activity,
            String rawValue,
            int labelFlag,
            int aiFlag,
            String date,
            String typeLabel,
            boolean isGs1,
            String text
    ) {
        this.activity = activity;
        this.rawValue = rawValue;
        this.labelFlag = labelFlag;
        this.aiFlag = aiFlag;
        this.date = date;
        this.typeLabel = typeLabel;
        this.isGs1 = isGs1;
        this.text = text;
    }

    @Override
    public void run() {
        String value = rawValue;
        if (!TextUtils.isEmpty(rawValue)) {
            // escape the value for the single-quoted JavaScript string literal
            value = rawValue.replace("\\", "\\\\").replace("'", "\\'")
                    .replaceAll("\n", " ").replaceAll("\t", " ").replaceAll("\r", " ");
        }
        // For example, raw a'b with flags 0 and 1 gives javascript:getParseAIResult('a\'b',0,1).
        String script = "javascript:getParseAIResult('" + value + "'," + labelFlag + "," + aiFlag + ")";
        activity.webView.evaluateJavascript(script, new ParseResultCallback(this));
    }

}
