package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.model.AIItem;
import com.jalvedor.app.gs1jpreader.model.AIResp;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Runs the script of assets/demo.html in Rhino, as the hidden WebView of the camera and detail
 * screens runs it, and reads its reply with the app's model classes.
 */
public class Gs1PageTest {

    static final String GS = "\u001d";

    /**
     * Loads the page's script and evaluates a JavaScript expression after it, e.g. a call of
     * getParseAIResult as the screens build it.
     */
    static Object evaluate(String expression) throws Exception {
        String html = new String(Files.readAllBytes(Paths.get("src/main/assets/demo.html")), StandardCharsets.UTF_8);
        String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, script, "demo.html", 1, null);
            return cx.evaluateString(scope, expression, "call", 1, null);
        } finally {
            Context.exit();
        }
    }

    static AIResp parse(String text, int limitedFlag, int gs1_128Flag) throws Exception {
        String literal = new Gson().toJson(text);
        String reply = (String) evaluate("getParseAIResult(" + literal + "," + limitedFlag + "," + gs1_128Flag + ")");
        return new Gson().fromJson(reply, AIResp.class);
    }

    /** "key=value:code" per item, to compare a reply at a glance. */
    static String rows(AIResp resp) {
        StringBuilder sb = new StringBuilder();
        for (AIItem item : resp.getData().getOl()) {
            sb.append(sb.length() == 0 ? "" : " ").append(item.getKey()).append('=').append(item.getValue())
                    .append(':').append(item.getCode());
        }
        return sb.toString();
    }

    /** The single item of a one-AI reply, checked for top-level code 0. */
    static AIItem only(String text, int limitedFlag, int gs1_128Flag) throws Exception {
        AIResp resp = parse(text, limitedFlag, gs1_128Flag);
        assertEquals(0, resp.getCode());
        List<AIItem> ol = resp.getData().getOl();
        assertEquals(1, ol.size());
        return ol.get(0);
    }

    @Test
    public void goodLabelParsesInBracketAndSeparatedForms() throws Exception {
        String expected = "01=04912345678904:0 17=261231:0 10=ABC123:0";
        AIResp bracketed = parse("(01)04912345678904(17)261231(10)ABC123", 0, 0);
        assertEquals(0, bracketed.getCode());
        assertEquals(expected, rows(bracketed));
        // 01 and 17 have predefined lengths, so no GS is needed after them
        AIResp plain = parse(GS + "01049123456789041726123110ABC123", 0, 1);
        assertEquals(0, plain.getCode());
        assertEquals(expected, rows(plain));
        assertEquals("商品コード（GTIN）", plain.getData().getOl().get(0).getLabel());
        // a variable-length AI ends at GS; the read data marks where FNC1 stands
        AIResp gs1128 = parse("]C1010491234567890410ABC123" + GS + "17261231", 0, 1);
        assertEquals("01=04912345678904:0 10=ABC123:0 17=261231:0", rows(gs1128));
        assertEquals("010491234567890410ABC123<FNC1>17261231", gs1128.getData().getResultsFNC1());
    }

    @Test
    public void wrongCheckDigitGives4003MarkingTheLastDigit() throws Exception {
        AIItem item = only("(01)04912345678905", 0, 0);
        assertEquals("01", item.getKey());
        assertEquals("4003", item.getCode());
        assertEquals("0491234567890f5f", item.getMessage());
    }

    @Test
    public void impossibleMonthGives4002() throws Exception {
        AIItem item = only("(17)261340", 0, 0);
        assertEquals("4002", item.getCode());
        assertEquals("26f13f40", item.getMessage());
        // day 00 stands for a month-only date
        assertEquals("0", only("(17)260200", 0, 0).getCode());
        assertEquals("4002", only("(17)250229", 0, 0).getCode());
    }

    @Test
    public void spaceInAlphanumericValueGives4001AndInNumericValue4006() throws Exception {
        AIItem lot = only("(10)AB C1", 0, 0);
        assertEquals("4001", lot.getCode());
        assertEquals("AB C1", lot.getValue());
        AIItem gtin = only("(01)049123 5678904", 0, 0);
        assertEquals("4006", gtin.getCode());
        assertEquals("049123f f5678904", gtin.getMessage());
    }

    @Test
    public void limitedDataBarGtinMustStartWith0Or1() throws Exception {
        AIItem item = only("(01)24912345678908", 1, 0);
        assertEquals("4004", item.getCode());
        assertEquals("f2f4912345678908", item.getMessage());
        assertEquals("0", only("(01)24912345678908", 0, 0).getCode());
    }

    @Test
    public void dataOverTheMaximumGives4005() throws Exception {
        AIItem lot = only("10ABCDEFGHIJ0123456789XY", 0, 1);
        assertEquals("4005", lot.getCode());
        assertEquals("ABCDEFGHIJ0123456789fXYf", lot.getMessage());
        // 7003 has a fixed length but no predefined one, so without GS it runs on into the 17
        AIItem expiry = only("70032612312359" + "17261231", 0, 1);
        assertEquals("4005", expiry.getCode());
        assertEquals("2612312359f17261231f", expiry.getMessage());
    }

    @Test
    public void splitFaultsGiveTopLevelCodes() throws Exception {
        AIResp unknown = parse("(01)04912345678904(999)1", 0, 0);
        assertEquals(700, unknown.getCode());
        assertEquals("01=04912345678904:0", rows(unknown));
        assertEquals(800, parse("(01)04912345678904(17261231", 0, 0).getCode());
        // GS1-128 and GS1 DataMatrix must not encode the brackets
        AIResp bracketsInSymbol = parse(GS + "(01)04912345678904", 0, 1);
        assertEquals(800, bracketsInSymbol.getCode());
        assertEquals("01=04912345678904:0", rows(bracketsInSymbol));
        AIResp leading = parse("LOT(01)04912345678904", 0, 0);
        assertEquals(900, leading.getCode());
        assertEquals("=LOT:900 01=04912345678904:0", rows(leading));
    }
}
