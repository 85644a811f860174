/*
 * Shows one saved scan from the log. onCreate reads a parcelled BarCodeLogResult from the
 * launching intent, shows the stored picture, and derives a display label and GS1 flag from the
 * barcode format. It then loads a bundled HTML page whose script parses the data. When the page
 * finishes, postParseAi queues a ParseRunnable, which evaluates the script and calls back through
 * ParseResultCallback into showAiItems to fill the list and enable the two document buttons. Local
 * broadcasts link this screen with the list and camera screens: both scanning and closing ask the
 * list screen to close too.
 */
package com.jalvedor.app.gs1jpreader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AiItemAdapter;
import app.helper.ShareUtil;

import com.jalvedor.app.gs1jpreader.R;
import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import base.BaseActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import util.DateUtil;

import java.io.File;
import java.util.List;

public class BarCodeDBDetailActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView shareButton;
    public Button scanButton, pdfButton, linkButton;
    public ImageView barCodeImage;
    public LinearLayout contentLayout;
    public LocalBroadcastManager broadcastManager;
    public BroadcastReceiver closeReceiver;
    public RecyclerView aiRecycler;
    public AiItemAdapter aiAdapter;
    /**
     * Written by ParseResultCallback when it finds a row keyed 01; shareImage reads it for the
     * share title.
     */
    public String gtin;
    public BarCodeLogResult result = null;
    /**
     * A typeLabel equal to one of these names makes labelFlag 1. For example, a non-GS1
     * DataBarLimited result gets the label GS1データバー(限定型), so its labelFlag is 1.
     */
    public static final String[] gs1LabelNames = new String[]{
            "GS1データバー(限定型)",
    };
    public WebView webView;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.iv_back == id) {
            finish();
        } else if (R.id.btn_scan == id) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.activity.BarCodeDBListActivity.close"));
            broadcastManager.sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.CameraXActivity.scan"));
            finish();
        } else if (R.id.iv_share_detail == id) {
            shareImage();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code_db_detail);

        // Registered before any early return, so broadcastManager and closeReceiver are set when
        // onDestroy unregisters them, even if onCreate finishes early.
        registerCloseReceiver();

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.iv_share_detail);
        shareButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.ll_content_detail);

        scanButton = findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);
        barCodeImage = findViewById(R.id.iv_bar_code);
        pdfButton = findViewById(R.id.btn_pdf);
        linkButton = findViewById(R.id.btn_link);
        aiRecycler = findViewById(R.id.recycler_ai);
        aiRecycler.setLayoutManager(new LinearLayoutManager(this));
        webView = findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        WebSettings webSettings = webView.getSettings();
        // Must be on: ParseRunnable calls getParseAIResult inside this page through
        // evaluateJavascript.
        webSettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, result stays null and everything below is skipped. The page
            // is then never loaded and no parse runs.
            result = intent.getParcelableExtra("BAR_CODE_RESULT");
        }

        if (result != null) {
            // The stored picture name is resolved against this directory. If there is no external
            // files directory, the app's private file path is used instead.
            File directory = getExternalFilesDir("trackDBLog");
            if (directory == null) {
                directory = getFileStreamPath("trackDBLog");
            }
            if (directory == null) {
                finish();
                return;
            }
            boolean gs1Flag;
            String barcodeName = result.getFormat().name();
            final String value = result.getRawValue();

            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the image view empty.
            final Bitmap image = BitmapFactory.decodeFile(directory.getAbsolutePath() + File.separator + result.getPictureUrl());
            barCodeImage.setImageBitmap(image);
            // The first matching branch decides the label. The first four branches need the
            // result's GS1 flag. Stacked DataBar and DataBarLimited count as GS1 even without it,
            // and plain DataMatrix never does.
            gs1Flag = (result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.CODE_128));
            if (gs1Flag) {
                barcodeName = "GS1-128シンボル";
            } else if (result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBar)) {
                barcodeName = "GS1データバー(二層型)合成シンボル";
                gs1Flag = true;
            } else if (result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBarLimited)) {
                barcodeName = "GS1データバー(限定型)合成シンボル";
                gs1Flag = true;
            } else if (result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DATA_MATRIX)) {
                // GS1 DataMatrix data starts with FNC1 (GS) followed by AI 01
                gs1Flag = !TextUtils.isEmpty(value) && (value.startsWith(((char) 29) + "01") || value.startsWith(((char) 29) + "(01)"));
                // Flagged DataMatrix counts as GS1 only if the value starts with the GS character
                // followed by 01 or (01). Otherwise it drops to plain DataMatrix.
                if (gs1Flag) {
                    barcodeName = "GS1データマトリックス";
                } else {
                    barcodeName = "DataMatrix";
                }
            } else if (result.getFormat().equals(BarcodeFormat.DATA_MATRIX)) {
                barcodeName = "DataMatrix";
                gs1Flag = false;
            } else if (result.isStacked() && result.getFormat().equals(BarcodeFormat.DataBar)) {
                barcodeName = "GS1データバー(二層型)";
                gs1Flag = true;
            } else if (result.getFormat().equals(BarcodeFormat.DataBarLimited)) {
                barcodeName = "GS1データバー(限定型)";
                gs1Flag = true;
            } else if (result.getFormat().equals(BarcodeFormat.EAN_13)) {
                try {
                    // The catch also covers a null text, which would throw when startsWith is
                    // called.
                    if (result.getText().startsWith("49") || result.getText().startsWith("45")) {
                        barcodeName = "JAN";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                gs1Flag = false;
            } else {
                gs1Flag = false;
            }
            // This second chain runs after the first and replaces its label for these four
            // formats. For example, an EAN_13 starting with 49 is set to JAN above and ends up as
            // JAN/EAN-13.
            if (result.getFormat().equals(BarcodeFormat.EAN_8)) {
                barcodeName = "JAN/EAN-8";
            } else if (result.getFormat().equals(BarcodeFormat.EAN_13)) {
                barcodeName = "JAN/EAN-13";
            } else if (result.getFormat().equals(BarcodeFormat.UPC_A)) {
                barcodeName = "UPC-A";
            } else if (result.getFormat().equals(BarcodeFormat.UPC_E)) {
                barcodeName = "UPC-E";
            }
            final String typeLabel = barcodeName;
            final boolean isGs1 = gs1Flag;
            // Only the GS1-128 and GS1 DataMatrix labels set aiFlag, which the script receives as
            // 1 or 0.
            final boolean aiFlag = TextUtils.equals(typeLabel, "GS1-128シンボル") || TextUtils.equals(typeLabel, "GS1データマトリックス");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Every link the page follows loads inside this same WebView instead of
                    // leaving the app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String
                        failingUrl) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Parsing starts only once the page and its script have loaded. It runs again
                    // on every later page finish. The stored timestamp is formatted here for the
                    // date row.
                    postParseAi(typeLabel,
                            result.getText(),
                            result.getRawValue(),
                            isGs1,
                            DateUtil.format(DateUtil.toDate(result.getTimeStamp())),
                            aiFlag);
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                    super.onConsoleMessage(message, lineNumber, sourceID);
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Page console output goes to the app log under the CassWeb tag.
                    PrintLineLog.i("CassWeb", consoleMessage.message() + "");
                    return super.onConsoleMessage(consoleMessage);
                }
            });
            webView.loadUrl("file:///android_asset/demo.html");
        }
    }

    /**
     * When the close action arrives, this screen first asks the list screen to close and then
     * finishes, so both screens go away together.
     */
    public final void registerCloseReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvedor.app.gs1jpreader.activity.BarCodeDBDetailActivity.close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(BarCodeDBDetailActivity.this)
                        .sendBroadcast(new Intent("com.jalvedor.app.gs1jpreader.activity.BarCodeDBListActivity.close"));
                finish();
            }
        };
        broadcastManager.registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * labelFlag is 1 when typeLabel matches a name in gs1LabelNames and 0 otherwise. runOnUiThread
     * keeps the WebView call on the main thread. Called from onPageFinished, which is already on
     * that thread, it runs at once.
     */
    public final void postParseAi(String typeLabel, String value, String rawValue, boolean isGs1, String date, boolean aiFlag) {
        int labelFlag = 0;
        for (String name : gs1LabelNames) {
            if (name.equals(typeLabel)) {
                labelFlag = 1;
                break;
            }
        }
        runOnUiThread(new ParseRunnable(this, rawValue, labelFlag, aiFlag ? 1 : 0, date, typeLabel, isGs1, value));
    }

    /**
     * Builds a new adapter for each call. An empty code disables both buttons. The click listeners
     * capture code, so each button builds its document addresses from the GTIN of this parse.
     */
    public void showAiItems(List aiItems, String code) {

        aiAdapter = new AiItemAdapter(this, aiItems);
        aiRecycler.setAdapter(aiAdapter);
        aiAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(code)) {
            pdfButton.setEnabled(false);
            linkButton.setEnabled(false);
        } else {
            pdfButton.setEnabled(true);
            linkButton.setEnabled(true);
        }

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF screen reads upper-case extra keys (PDF_URL, LINK_URL, PDF_NAME,
                // HIDE_BOTTOM). The WebView screen below reads camel-case ones (pdfUrl, linkUrl,
                // hideBottom). Keep each set matched to its target screen.
                Intent intent = new Intent(BarCodeDBDetailActivity.this, PillPdfInfoActivity.class);
                intent.putExtra("PDF_URL", "https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + code);
                intent.putExtra("LINK_URL", "https://www.pmda.go.jp/PmdaSearch/rdSearch/01/" + code);
                intent.putExtra("PDF_NAME", "添付文書");
                intent.putExtra("gtin", code);
                intent.putExtra("HIDE_BOTTOM", false);
                BarCodeDBDetailActivity.this.startActivity(intent);
            }
        });

        linkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BarCodeDBDetailActivity.this, WebViewActivity.class);
                intent.putExtra("pdfUrl", "https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + code);
                intent.putExtra("linkUrl", "https://www.pmda.go.jp/PmdaSearch/rdSearch/01/" + code);
                intent.putExtra("title", "関連文書");
                intent.putExtra("type", "1");
                intent.putExtra("hideBottom", false);
                intent.putExtra("gtin", code);
                BarCodeDBDetailActivity.this.startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Safe to call unconditionally, because registerCloseReceiver runs at the very start of
        // onCreate.
        broadcastManager.unregisterReceiver(closeReceiver);
    }

    /**
     * Shares a bitmap of the content layout from its drawing cache. The title uses the gtin stored
     * by the last parse.
     */
    public final void shareImage() {
        contentLayout.setDrawingCacheEnabled(true);
        Bitmap shareBitmap = contentLayout.getDrawingCache();
        String shareTitle = "GTINコード(" + gtin + ")";
        try {
            ShareUtil.shareImage(this, shareBitmap, shareTitle, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Turns the quoted, escaped string returned by evaluateJavascript back into plain JSON
    public static String cleanJson(String json) {
        return json.replaceAll("\\\\r\\\\n", "").replace("\"{", "{").replace("}\",", "},").replace("}\"", "}").replace("\\", "")
                .replaceAll("u003C", "<");
    }

}
