/*
 * Turns the script's result string into rows for the detail screen. It adds fixed date and barcode
 * rows, then a read-data row chosen by the response code, then the parsed AI items. It takes the
 * first row keyed 01 as the GTIN and hands the rows and that code to showAiItems. All inputs come
 * from the ParseRunnable it holds.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.model.AIItem;
import com.jalvedor.app.gs1jpreader.model.AIResp;
import com.jalvedor.app.gs1jpreader.model.AIRespData;

import java.util.ArrayList;
import java.util.List;

public class ParseResultCallback implements ValueCallback<String> {
    public final ParseRunnable parseRunnable;

    public ParseResultCallback(ParseRunnable parseRunnable) {
        this.parseRunnable = parseRunnable;
    }

    @Override
    public void onReceiveValue(String value) {
        parseResult(value);
    }

    public void parseResult(String value) {
        Gson gson;
        String gtinCode = "";
        boolean hasGtin = false;
        List<AIItem> aiItems = new ArrayList<>();
        aiItems.add(new AIItem("", "日時", parseRunnable.date));
        aiItems.add(new AIItem("", "バーコード", parseRunnable.typeLabel));
        // For non-GS1 scans the decoded text is the read-data row. For GS1 scans that row comes
        // from the parse below, so an empty result adds no read-data row at all.
        if (!parseRunnable.isGs1) {
            aiItems.add(new AIItem("", "読取りデータ", parseRunnable.text));
        }

        if (!TextUtils.isEmpty(value) && parseRunnable.isGs1) {
            // evaluateJavascript delivers a string result JSON-encoded in quotes. The outer quotes
            // are cut off before cleanJson unescapes the inside.
            String unquoted = value.substring(1, value.length() - 1);
            String json = BarCodeDBDetailActivity.cleanJson(unquoted);
            AIResp resp = null;
            try {
                gson = new Gson();
                resp = gson.fromJson(json, AIResp.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves resp null, so the decoded text is shown instead.
            if (resp == null) {
                aiItems.add(new AIItem("", "読取りデータ", parseRunnable.text, "", ""));
            } else {
                if (resp.getData() != null) {
                    // Code 0 shows the script's FNC1 result. Codes 700 and 800 show the decoded
                    // text with the code in the fourth field. Any other code shows the text alone.
                    if (resp.getCode() == 0) {
                        aiItems.add(new AIItem("", "読取りデータ", resp.getData().getResultsFNC1(), "", ""));
                    } else if (700 == resp.getCode() || 800 == resp.getCode()) {
                        aiItems.add(new AIItem("", "読取りデータ", parseRunnable.text, String.valueOf(resp.getCode()), ""));
                    } else {
                        aiItems.add(new AIItem("", "読取りデータ", parseRunnable.text, "", ""));
                    }
                } else {
                    aiItems.add(new AIItem("", "読取りデータ", parseRunnable.text, "", ""));
                }
                AIRespData realData = resp.getData();
                if (realData != null && realData.getOl() != null && realData.getOl().size() > 0) {
                    for (AIItem item : realData.getOl()) {
                        // Items are kept unless they are keyed 01 and have an empty value, so an
                        // empty GTIN never becomes the one found below.
                        if (!"01".equals(item.getKey()) || !TextUtils.isEmpty(item.getValue())) {
                            aiItems.add(item);
                        }
                    }
                }

            }
        }

        // The first row keyed 01 wins. An empty value still stops the search but gives an empty
        // code, which disables the document buttons.
        for (int i = 0; i < aiItems.size(); i++) {
            AIItem aiItem = aiItems.get(i);
            if ("01".equals(aiItem.getKey())) {
                gtinCode = aiItem.getValue();
                parseRunnable.activity.gtin = gtinCode;
                hasGtin = !TextUtils.isEmpty(gtinCode);
                break;
            }
        }
        parseRunnable.activity.showAiItems(aiItems, (hasGtin) ? gtinCode : "");
    }
}
