/*
 * Runs a portrait barcode-scanning screen. CameraX shows a preview and sends alternate analysis
 * frames, each cropped to the on-screen scan frame and turned a quarter turn, into a two-slot
 * bitmap buffer that a scanner decodes as a pair. A decoded result gets a symbology label and is
 * passed as an escaped string to a script in a local WebView page. The script's JSON reply becomes
 * key/value rows in a full-screen popup, and when no error message applies the frame is saved and
 * logged in the background. Scanning halts while the result's frame is held open and resumes when
 * it is closed. Zoom is a 0..1 linear value kept in preferences and shared by the seek bar, the
 * label and the camera.
 */
package com.jalvedor.app.gs1jpreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.core.ViewPort;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AiItemAdapter;
import base.BaseActivity;
import db.LogDatabase;
import app.helper.BitmapRotator;
import helper.DimensionUtil;
import app.helper.PrefsStore;
import app.helper.ShareUtil;
import helper.StatusBarUtil;
import app.helper.YuvToRgbConverter;
import lifecycle.CameraLifecycleOwner;
import app.res2.LayoutIds;
import app.res2.SoundIds;
import app.res2.StringIds;
import app.res2.ViewIds;
import barcode.scan.BarcodeScanner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.jalvedor.app.gs1jpreader.activity.BarCodeDBListActivity;
import com.jalvedor.app.gs1jpreader.activity.PillPdfInfoActivity;
import com.jalvedor.app.gs1jpreader.activity.SettingActivity;
import com.jalvedor.app.gs1jpreader.activity.WebViewActivity;
import com.jalvedor.app.gs1jpreader.model.AIItem;
import com.jalvedor.app.gs1jpreader.model.AIResp;
import com.jalvedor.app.gs1jpreader.model.AIRespData;
import com.jalvedor.app.gs1jpreader.model.BarCodeLogResult;
import com.jalvedor.app.gs1jpreader.view.ScanView;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;
import com.jalvedor.sdk.mosaicsdk.BarcodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraXActivity extends BaseActivity implements View.OnClickListener {

    // region Fields
    private static final String TAG = "CameraXActivity";
    /**
     * Holds one format label. dispatchScanResult compares handleResult's label against it to set
     * the limited flag passed to the script.
     */
    private static final String[] gs1NameList = new String[]{ "GS1データーバー(限定型)"};
    /**
     * Starts true, so handleResult ignores every result until the first onResume sets it to false.
     */
    private boolean scanPaused = true;
    /**
     * Only decides whether a read beeps. Both null and "" make the next non-empty text count as
     * new, because equals returns false for either.
     */
    private String lastText = ""; // 前回読み取った値を保持します
    /**
     * Counts consecutive frames with no code. At 10, handleResult clears lastText and the result
     * marker, then starts counting again from zero.
     */
    private int noCodeCount = 0;
    private boolean cameraStarted;
    private boolean readOnlyGs1 = true;
    private boolean restartOnDismiss = true;
    /**
     * Preview height divided by the analysis crop width. It is computed in analyze and read later
     * by setResultBox and isInsideFrame to scale result coordinates onto the preview.
     */
    private float previewScale;
    private PopupWindow popupWindow;
    private androidx.camera.core.Camera camera;
    private YuvToRgbConverter croppedBitmapConverter;
    private Executor analysisExecutor;
    private Executor cameraExecutor;
    private MediaPlayer player;
    private RelativeLayout rootLayout ;    //外部レイアウト
    private RelativeLayout titleLayout ;   //頭部タイトルバー
    private PreviewView previewView;
    private ScanView scanView;
    private TextView settingTxt;
    private TextView dbLogTxt;
    private ImageView pauseImg;
    private WebView webView;
    private ImageView bottomImg;
    private ImageView btnShare;
    private TextView txtLinkDocError;
    private TextView txtScalePer;
    private LinearLayout llSeekBar ;
    private SeekBar seekBar ;
    private LinearLayout llContentPop;
    private LinearLayout llErrorPop ;

    private boolean focusMode = false;
    private TextView txtHint;
    private Button btnPdf;
    private Button btnLink;

    private List<AIItem> aiItems = new ArrayList<>();
    private AiItemAdapter adapter;
    private RecyclerView recycler;
    private String lastTag = "";
    private ListenableFuture<ProcessCameraProvider> processCameraProviderListenableFuture;
    private RelativeLayout rlTitlePop;
    private TextView tvSettingPop;
    private TextView tvDbLogPop;

    /**
     * Toggled only on the single analysis thread. A processed frame sets it, so the next valid
     * frame is closed unprocessed and clears it.
     */
    private boolean skipFrame;

    private Executor saveBmExecutor;

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver scanBroadcastReceiver;
    private int retryCount = 0;
    /**
     * Set when a document page is opened from the popup. onResume checks it, closes the held frame
     * and clears it.
     */
    private boolean resetFlag;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    /**
     * The second bitmap of the pair being scanned. The success path shows it in pauseImg and
     * passes it on for saving.
     */
    private Bitmap currentBitmap;
    private BarcodeScanner barcodeScanner;
    /**
     * A two-slot pair buffer. Slot 0 takes the first frame and slot 1 the second. Both are nulled
     * by the scan runnables before a new pair can start.
     */
    private Bitmap[] bitmaps;
    // endregion

    // region BaseActivity overrides
    @Override
    public boolean requiresPermission() {
        return false;
    }

    @Override
    public void onPermissionGranted() {
        // Makes the camera start run once, even if the grant callback comes again.
        if (cameraStarted) return;
        cameraStarted = true;

        adjustPreviewAndStart();
    }
    // endregion

    // region Lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_camera_x);

        registerReceiver();
        // Keeps the display awake while this window is in front, so the camera preview is not cut
        // off by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initData();
        initView();
        checkRequiresPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        cameraLifecycle.start();
        // While the popup is up, the frozen result image is shown again after the screen comes
        // back.
        if (popupWindow != null && popupWindow.isShowing()) {
            pauseImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraLifecycle.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // applyZoom does nothing while camera is still null, as on the first resume before the
        // provider is bound. In that case initCamera's listener applies the stored scale once
        // binding finishes.
        cameraLifecycle.resume();
        float scale = PrefsStore.getScale(this);
        // ① 视觉上立即应用
        applyZoom(scale);

        // 2) UI 拖动条、文本
        seekBar.setProgress((int) (scale * seekBar.getMax()));
        updateZoomText();
        // Returning here keeps the popup's result and held frame unchanged. The preference reload
        // and scan reset below run only when no popup is showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        focusMode = PrefsStore.isFocusMode(this);
        if (focusMode) {
            txtHint.setText(getString(StringIds.preview_bottom_focus_text));
        } else {
            txtHint.setText(getString(StringIds.preview_bottom_text));
        }
        scanView.setFocusMode(focusMode);

        pauseImg.setVisibility(View.INVISIBLE);

        // With lastText cleared, the next read beeps even if it repeats the previous code.
        lastText = null;
        noCodeCount = 0;
        scanView.setResultPoint(null, 0, 0);

        readOnlyGs1 = PrefsStore.isReadOnlyGs1(this);
        scanPaused = false;

        // After a document page was opened, the frame held for the popup is closed here. This lets
        // CameraX deliver new analysis frames.
        if (resetFlag) {
            releaseImage(latestImage);
            resetFlag = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cameraLifecycle.stop();
    }

    @Override
    public void onDestroy() {
        // 移除监听事件
        scanView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        // The receiver is unregistered and the lifecycle owner destroyed before the executors shut
        // down. No further broadcasts or camera frames then reach the activity.
        localBroadcastManager.unregisterReceiver(scanBroadcastReceiver);
        cameraLifecycle.destroy();
        if (player != null) {
            player.release();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        ((ExecutorService) analysisExecutor).shutdown();
        ((ExecutorService) cameraExecutor).shutdown();
        ((ExecutorService) cachedExecutor).shutdown();
        super.onDestroy();
    }

    // endregion

    // region Init / UI binding
    private void initData() {
        // A single thread makes analyze calls run one after another, so skipFrame, previewScale
        // and the pair buffer are never changed by two frames at once.
        analysisExecutor = Executors.newSingleThreadExecutor();
        cameraExecutor = Executors.newSingleThreadExecutor();
        cameraLifecycle = new CameraLifecycleOwner();
        cachedExecutor = Executors.newCachedThreadPool();
        saveBmExecutor = Executors.newSingleThreadExecutor();
        // Exactly two slots: handleBitmaps fills them in order and processFrame hands both to the
        // scanner.
        bitmaps = new Bitmap[2];
        barcodeScanner = new BarcodeScanner(CameraXActivity.this);
    }

    private void initView() {
        bindViews();
        initWebView();

        bindListener();

        bind();
    }

    private void registerReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalvedor.app.gs1jpreader.CameraXActivity.scan");
        // On the local scan action, an open popup is closed with restartOnDismiss set. Its dismiss
        // listener then restarts scanning.
        scanBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    restartOnDismiss = true;
                    popupWindow.dismiss();
                }
            }
        };
        localBroadcastManager.registerReceiver(scanBroadcastReceiver, intentFilter);

    }

    private void bindViews() {
        txtHint = findViewById(ViewIds.tv_mode_hint);
        rootLayout = findViewById(ViewIds.rl_all_camerax);
        titleLayout = findViewById(ViewIds.rl_title_camerax);
        previewView =  findViewById(ViewIds.preview_view_main);
        scanView =  findViewById(ViewIds.scan_view);
        settingTxt =  findViewById(ViewIds.tv_setting);
        dbLogTxt =  findViewById(ViewIds.tv_db_log);
        pauseImg = findViewById(ViewIds.iv_result_pause_camera_x);
        webView = findViewById(ViewIds.webView);
        bottomImg = findViewById(ViewIds.iv_bottom);

        seekBar = findViewById(ViewIds.seek_bar_camerax);
        llSeekBar = findViewById(ViewIds.ll_seek_bar_camerax);
        txtScalePer = findViewById(ViewIds.tv_seek_bar_camerax);
    }

    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // 设置支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Page console messages are forwarded to the app log under the CassWeb tag. The
        // one-argument override returns the superclass result unchanged.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PrintLineLog.i("CassWeb", ""+consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // The page loaded here must provide getParseAIResult, the function JsEvaluateRunnable
        // calls with each decoded string.
        webView.loadUrl("file:///android_asset/demo.html");
    }

    private void bindListener() {
        settingTxt.setOnClickListener(this);
        dbLogTxt.setOnClickListener(this);
    }

    private void bind() {
        // 监听视图树的layout事件
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Places the zoom bar 20dp below the scan frame. For example, a frame bottom of
                // 900 px at density 3.0 adds 60 px, giving a top margin of 960.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSeekBar.getLayoutParams();
                Rect rect = scanView.getFrameRect();
                int topMargin = rect.bottom + DimensionUtil.dpToPx(CameraXActivity.this, 20.0F);
                // Setting the params asks for another layout pass, so only a change is set.
                if (layoutParams.topMargin == topMargin) return;
                layoutParams.topMargin = topMargin;
                llSeekBar.setLayoutParams(layoutParams);
            }
        };

        // scanView 对应的 ViewTreeObserver 添加 layout 监听
        scanView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

    }

    private Executor cachedExecutor;

    private void adjustPreviewAndStart() {
        // Posting defers the work until previewView has been laid out, so getWidth is final. For
        // example, a width of 1080 gives a 4:3 portrait height of 1440.
        previewView.post(() -> {
            int w = previewView.getWidth();
            int h = w * 4 / 3;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
            lp.height = h;
            previewView.setLayoutParams(lp);

            adjustResultImage();
            // 再初始化相机，确保此时 previewView 的 Width/Height 已为最终值
            initCamera();
        });
    }

    // 暂停图与扫描框对齐
    private void adjustResultImage() {
        // The pause image gets the scan frame's width, height, top and left, so the frozen crop
        // shown after a read lies exactly over the frame.
        pauseImg.post(() -> {
            Rect frameRect = scanView.getFrameRect();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pauseImg.getLayoutParams();
            lp.width = frameRect.width();
            lp.height = frameRect.height();
            lp.topMargin = frameRect.top;
            lp.leftMargin = frameRect.left;
            pauseImg.setLayoutParams(lp);
        });
    }

    private Preview preview;

    /**
     * 初始化CameraX，并绑定预览、分析两个UseCase
     */
    private void initCamera() {
        // 1. Create future
        processCameraProviderListenableFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main thread once the provider is ready. adjustPreviewHeight and
        // bindZoomSeekBar below have already run in this call by then, so the seek bar listener
        // exists before the listener restores zoom.
        processCameraProviderListenableFuture.addListener(
                () -> {
                    try {
                        ProcessCameraProvider cameraProvider = processCameraProviderListenableFuture.get();
                        bindCameraUseCases(cameraProvider);
                        // Runs after binding, so camera is set when binding succeeded and the
                        // stored scale takes effect. applyZoom also writes the same value back to
                        // preferences.
                        final float scale = PrefsStore.getScale(this);
                        applyZoom(scale);
                        runOnUiThread(() -> {
                            // 刷新SeekBar与文本
                            seekBar.setProgress((int) (scale * seekBar.getMax()));
                            updateZoomText();
                        });
                    } catch (ExecutionException | InterruptedException e) {
                        PrintLineLog.e(TAG,e,true);
                    }
                },
                ContextCompat.getMainExecutor(this)
        );
        // Runs synchronously, before the provider listener, using the width measured in
        // adjustPreviewAndStart.
        adjustPreviewHeight();
        onPreviewStart();

        bindZoomSeekBar();
    }

    private void adjustPreviewHeight() {
        Rect r = scanView.getFrameRect();
        int previewViewWidth = previewView.getWidth();
        // Rounds width times 4/3. For example, 1080 gives 1440.
        int previewViewHeight = Math.round(previewViewWidth / 3f * 4);

        // 这行代码是一个保证逻辑，当遮罩框体一半在屏幕外时，不偏移预览
        int halfDiff = previewViewHeight / 2 - (r.top + r.height() / 2);
        // For example, a preview 1440 high and a frame with top 300 and height 400 give halfDiff
        // 720 - 500 = 220. A top margin of -220 then lifts the preview so its middle meets the
        // frame's middle. A frame centre below the preview's middle gives a negative value, which
        // is clamped to 0.
        int offset = halfDiff < 0 ? 0 : halfDiff;

        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) previewView.getLayoutParams();
        lp.width = previewViewWidth;
        lp.height = previewViewHeight;
        lp.topMargin = -offset;
        previewView.setLayoutParams(lp);
    }

    private void onPreviewStart() {}
    // endregion

    private CameraLifecycleOwner cameraLifecycle;

    // 用于保存最近一帧的引用
    private ImageProxy latestImage = null;

    private void bindZoomSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to 0..1; for example, 50 of 100 gives 0.5. This also runs when
                // onResume or initCamera set the progress in code, so the stored scale is applied
                // again.
                float raw = (float) seekBar.getProgress() / seekBar.getMax();
                applyZoom(raw);
                updateZoomText();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }
    private String getScaleText() {

        if (camera != null) {
            ZoomState zoomState = camera.getCameraInfo()
                    .getZoomState()
                    .getValue();
            if (zoomState == null) return "Unknow";
            // oriZoom is read but only maxZoom and the stored scale feed the text.
            float oriZoom = zoomState.getZoomRatio();
            float maxZoom = zoomState.getMaxZoomRatio();

            // Shows maxZoom times the stored scale over maxZoom, e.g. 0.5 and 4.0 give "2.0/4.0".
            // It reads "Unknow" until the camera is bound or while no zoom state exists.
            float myZoom = maxZoom *PrefsStore.getScale(this);
            return String.format("%.1f/%.1f", myZoom, maxZoom);
        }
        return "Unknow";
    }
    /**
     * setLinearZoom takes 0 for the minimum zoom ratio and 1 for the maximum. The preference is
     * written only when a camera is bound, so calls made before binding leave the stored scale as
     * it was.
     */
    private void applyZoom(float raw) {
        if (camera != null) {
            camera.getCameraControl().setLinearZoom(raw);
            PrefsStore.setScale(CameraXActivity.this,raw);
        }
    }

    private void updateZoomText() {
        // Posting to the UI thread lets any thread call this.
        runOnUiThread(() -> txtScalePer.setText(getString(StringIds.camera_scale) + ": " + getScaleText()));
    }

    // region Camera
    private void bindCameraUseCases(ProcessCameraProvider cameraProvider) {
        // 1. 确定后置
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();
        // 获取可能的分辨率列表
        Size[] supportedSizes = new Size[]{new Size(previewView.getWidth(), previewView.getHeight())};
        try {
            // The first back-facing index from the older camera API is turned into a decimal
            // string and used as the camera2 id. Any exception in this lookup is logged and
            // recorded, and the fallback list stays.
            int cameraNum = Camera.getNumberOfCameras();
            int realIndex = -1;
            for(int i = 0; i < cameraNum; i++){
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    realIndex = i;
                    break;
                }
            }
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(String.valueOf(realIndex));
            StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if(map != null){
                supportedSizes = map.getOutputSizes(ImageFormat.YUV_420_888);
            }
        }catch (Exception e){
            PrintLineLog.e(TAG,e,true);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        Size[] sizes = supportedSizes;
        Size maxImageSize = new Size(previewView.getWidth(), previewView.getHeight());
        StringBuilder sizeList = new StringBuilder();
        if (sizes != null && sizes.length > 0) {
            // 2073600L => 1920x1080
            for(Size size : sizes){
                // Picks the first size in list order whose area is at most 2,073,600 and whose
                // width/4 equals height/3 in integer division. For example, 1600x1200 gives 400 ==
                // 400 with area 1,920,000, so it is chosen. 1920x1440 fails on area (2,764,800).
                // If no size matches, the preview's own size is kept.
                if(2073600L >= (long) size.getHeight() * size.getWidth() && size.getWidth()/4 == size.getHeight()/3){
                    maxImageSize = size;
                    break;
                }
            }
            for(Size size : sizes) {
                sizeList.append(size).append(", ");
            }
        }
        PrintLineLog.i(TAG, "chooseMaxSize sizeList=" + sizeList, true);
        PrintLineLog.i(TAG, "chooseMaxSize use size=" + maxImageSize, true);
        FirebaseCrashlytics.getInstance().log("chooseMaxSize sizeList="+sizeList);
        FirebaseCrashlytics.getInstance().log("chooseMaxSize use size="+maxImageSize);
        // Width and height are swapped for the portrait target resolution. For example, 1600x1200
        // becomes 1200x1600.
        Size useSize = new Size(maxImageSize.getHeight(), maxImageSize.getWidth());
        // 2. 定义预览
        preview = new Preview.Builder()
                .build();

        Display display = previewView.getDisplay();
        // Without a display, the method returns before anything is bound. camera then stays null,
        // so zoom calls do nothing.
        if (display == null) {
            return;
        }
        // 3. 定义分析
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                .setTargetResolution(useSize)
                .setTargetRotation(display.getRotation())
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();

        // With KEEP_ONLY_LATEST, frames that arrive while the analyzer is busy are dropped and
        // only the newest waits. Each frame below is either closed or handed to handleBitmaps.
        imageAnalysis.setAnalyzer(analysisExecutor, new ImageAnalysis.Analyzer() {

            @Override
            public void analyze(ImageProxy imageProxy) {
                // 隔帧处理：上一帧已处理时跳过本帧
                if(skipFrame){
                    skipFrame = false;
                    try {
                        imageProxy.close();
                    } catch (Exception e) {
                        PrintLineLog.e(TAG,e,true);
                    }
                    return;
                }else if(imageProxy.getWidth() <= 0 || imageProxy.getHeight() <= 0){
                    try {
                        imageProxy.close();
                    } catch (Exception e) {
                        PrintLineLog.e(TAG,e,true);
                    }
                    return;
                }else {
                    skipFrame = true;
                }

                long time = System.currentTimeMillis();
                if(imageProxy.getImage() == null){
                    imageProxy.close();
                    return;
                }
                // The scan view maps its frame onto this image. A null rect, or an empty crop rect
                // on the image, drops the frame.
                Rect rect = scanView.computeCropRect(imageProxy,previewView.getWidth(),previewView.getHeight());
                if(rect == null){
                    imageProxy.close();
                    return;
                }else if(imageProxy.getCropRect().width() <= 0 || imageProxy.getCropRect().height() <= 0){
                    imageProxy.close();
                    return;
                }
                // 计算预览和原图的缩放比例，要再回收前获取这个值，跑结果返回后弹窗再用
                previewScale = (float)previewView.getHeight() / (float) imageProxy.getCropRect().width();
                imageProxy.getImage().setCropRect(rect);
                if(rect.width() <=0 || rect.height() <= 0){
                    imageProxy.close();
                    return;
                }
                // The bitmap is sized to the crop rect and filled by the converter. It is then
                // turned 90 degrees, which swaps its width and height.
                Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);

                croppedBitmapConverter = new YuvToRgbConverter(CameraXActivity.this);
                croppedBitmapConverter.convert(imageProxy.getImage(), bitmap);
                // 旋转90度
                bitmap = BitmapRotator.rotate(bitmap, 90);

                PrintLineLog.i("CassTime", "imageAnalysis rotateBitmap use time= " + (System.currentTimeMillis() - time),true);
                // From here handleBitmaps owns the proxy. It closes it for a first frame and keeps
                // it open for a second.
                handleBitmaps(bitmap, imageProxy);
            }
        });

        // Without a view port, the method returns without binding, just as it does when no display
        // is found.
        ViewPort viewPort = previewView.getViewPort();
        if (viewPort == null) {
            return;
        }
        // 4. 构建 UseCaseGroup
        UseCaseGroup useCaseGroup = new UseCaseGroup.Builder()
                .addUseCase(preview)         // 把预览和分析添加进去
                .addUseCase(imageAnalysis)
                .setViewPort(viewPort)
                .build();

        // Binding is skipped once the custom lifecycle owner is destroyed. The surface provider is
        // attached only after a successful bind.
        if(cameraLifecycle.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
            camera = cameraProvider.bindToLifecycle(cameraLifecycle, cameraSelector, useCaseGroup);
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            PrintLineLog.i(TAG, "customLifecycle bindToLifecycle", true);
        }else {
            PrintLineLog.e(TAG, "customLifecycle DESTROYED not bindToLifecycle", true);
        }

    }

    // endregion

    // region Click / Back
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opening settings or the log leaves any popup open. On return, onResume reloads
        // preferences only when no popup is showing.
        if (ViewIds.tv_setting == id) {
            startActivity(new Intent(this, SettingActivity.class));
            restartOnDismiss = true;
        } else if (ViewIds.tv_db_log == id) {
            startActivity(new Intent(this, BarCodeDBListActivity.class));
            restartOnDismiss = true;
        }
    }

    @Override
    public void onBackPressed() {
        // 如果正在显示 popup 则关闭 popup
        if (popupWindow != null && popupWindow.isShowing()) {
            restartOnDismiss = true;
            popupWindow.dismiss();
        } else {
            // 没有 popup 则正常关闭界面
            super.onBackPressed();
        }

    }
    // endregion

    // region show popUp
    /**
     * 判断是否限定型GS1码，并在UI线程交给JS解析
     * @param codeFormat 条码类型名
     * @param text 读取的文本
     * @param rawStr 原始数据
     */
    private void dispatchScanResult(String codeFormat, String text, String rawStr, boolean isGS1, boolean isGS1_128, Bitmap bitmap, String logs) {
        // The flag is 1 only when the label equals the single entry in gs1NameList. handleResult
        // gives that label to a limited DataBar read that has no GS1 flag.
        int isLimitedGS1 = 0;
        for(String gs1Name : gs1NameList){
            if(gs1Name.equals(codeFormat)){
                isLimitedGS1 = 1;
                break;
            }
        }
        // The WebView must be driven from the UI thread, so the script call is posted there.
        runOnUiThread(new JsEvaluateRunnable(rawStr, isLimitedGS1, isGS1_128 ? 1 : 0, codeFormat, isGS1, bitmap, logs, text));
    }

    /**
     * 播放扫码成功提示音
     */
    private void playBeep() {
        // The previous player is released before a new one is created, so at most one player
        // exists between beeps.
        if (player != null) {
            player.release();
            player = null;
        }

        if (player == null) {
            player = MediaPlayer.create(this, SoundIds.tts_sound);
        }

        player.start();
    }

    public void showResultPopup(List<AIItem> items,final String rawValue, String showMsg, boolean isPageJump) {
        long time = System.currentTimeMillis();
        // The popup and its views are built on the first result only. Later results reuse them and
        // update only visibility, items and click handlers.
        if (popupWindow == null) {
            // 初始化

            popupWindow = new PopupWindow(CameraXActivity.this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setClippingEnabled(false);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Set content view，解析xml文件，拿到View
            View contentView = LayoutInflater.from(CameraXActivity.this)
                    .inflate(LayoutIds.layout_bar_code_pop, null);

            recycler = contentView.findViewById(ViewIds.recycler_ai);
            LinearLayoutManager llManager = new LinearLayoutManager(CameraXActivity.this);
            recycler.setLayoutManager(llManager);

            btnPdf = contentView.findViewById(ViewIds.btn_pdf);
            btnLink = contentView.findViewById(ViewIds.btn_link);
            btnShare = contentView.findViewById(ViewIds.iv_share_pop);
            llContentPop = contentView.findViewById(ViewIds.ll_content_pop);
            llErrorPop = contentView.findViewById(ViewIds.ll_error_pop);
            txtLinkDocError = contentView.findViewById(ViewIds.tv_error_pop);
            rlTitlePop = contentView.findViewById(ViewIds.rl_title_pop);
            tvDbLogPop = contentView.findViewById(ViewIds.tv_db_log);
            tvSettingPop = contentView.findViewById(ViewIds.tv_setting);
            // The popup's own title actions reuse the activity's onClick, so they open the same
            // screens as the main title bar.
            tvDbLogPop.setOnClickListener(CameraXActivity.this);
            tvSettingPop.setOnClickListener(CameraXActivity.this);

            Button scanBtn = contentView.findViewById(ViewIds.btn_scan);
            scanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start button click
                    restartOnDismiss = true;
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            popupWindow.setContentView(contentView);

            // 内容从标题栏位置开始
            int[] location = new int[2];
            // Top padding equals the setting label's screen y, so the popup's content starts at
            // the title bar's level.
            settingTxt.getLocationOnScreen(location);
            contentView.setPadding(0, location[1], 0, 0);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            // Every path in this class that dismisses the popup sets restartOnDismiss first, so
            // dismissal restarts scanning and closes the held frame.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Restart scanning when popup dismissed.
                    PrintLineLog.d("popupWindow onDismiss() enter", true);
                    if(restartOnDismiss){
                        restartScanning();
                    }
                }

            });
        }
        // An empty message shows the item list and the share icon. Otherwise the HTML message
        // replaces the list and the share icon is hidden.
        if(TextUtils.isEmpty(showMsg)) {
            llErrorPop.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }else{
            txtLinkDocError.setText(Html.fromHtml(showMsg));
            llErrorPop.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
            btnShare.setVisibility(View.INVISIBLE);
        }

        // A new adapter is built for each result from the items list passed in.
        adapter = new AiItemAdapter(CameraXActivity.this, items);
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Both document buttons are enabled only when a GTIN is present, the read allows page
        // jumps and no error message is shown.
        if (TextUtils.isEmpty(rawValue) || !isPageJump || !TextUtils.isEmpty(showMsg)) {
            btnPdf.setEnabled(false);
            btnLink.setEnabled(false);
        }else{
            btnPdf.setEnabled(true);
            btnLink.setEnabled(true);
        }
        btnPdf.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraXActivity.this, PillPdfInfoActivity.class);
                // The extras are built by appending the GTIN to fixed search addresses. resetFlag
                // is then set so onResume closes the held frame.
                intent.putExtra("PDF_URL", "https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + rawValue);
                intent.putExtra("LINK_URL", "https://www.pmda.go.jp/PmdaSearch/rdSearch/01/" + rawValue);
                intent.putExtra("PDF_NAME", "添付文書");
                intent.putExtra("gtin", rawValue);
                startActivity(intent);

                resetFlag = true; // 标记需在返回时清理图像
            }
        });
        btnLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraXActivity.this, WebViewActivity.class);
                intent.putExtra("pdfUrl", "https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + rawValue);
                intent.putExtra("linkUrl", "https://www.pmda.go.jp/PmdaSearch/rdSearch/01/" + rawValue);
                intent.putExtra("title", "関連文書");
                intent.putExtra("type", "1");
                intent.putExtra("gtin", rawValue);
                startActivity(intent);

                resetFlag = true;
            }
        });
        // 增加分享事件
        btnShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Both views' drawing caches are turned on to capture them as bitmaps. If either
                // capture is null, an error toast is shown instead.
                rootLayout.setDrawingCacheEnabled(true);
                Bitmap rootBitmap = rootLayout.getDrawingCache();

                llContentPop.setDrawingCacheEnabled(true);
                Bitmap contentBitmap = llContentPop.getDrawingCache();

                if(rootBitmap == null || contentBitmap == null) {
                    showCommonError();
                    return;
                }
                int[] location = new int[2];
                llContentPop.getLocationOnScreen(location);

                int titleHeight = titleLayout.getHeight();
                // For example, content at screen y 400, a 150 px title and a 60 px status bar give
                // contentY 190. Root rows 150 to 340 fill the top 190 rows, and the popup content
                // is drawn below them.
                int contentY = location[1] - titleHeight - StatusBarUtil.getStatusBarHeight(CameraXActivity.this);
                int totalH = llContentPop.getHeight() + contentY;
                Bitmap bitmap = Bitmap.createBitmap(llContentPop.getWidth(), totalH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Rect dstRect = new Rect(0,0,llContentPop.getWidth(),  contentY);
                Rect srcRect = new Rect(0, titleHeight, llContentPop.getWidth(), contentY+titleHeight);
                canvas.drawBitmap(rootBitmap, srcRect, dstRect, null);
                canvas.drawBitmap(contentBitmap, 0, contentY, null);
                rootLayout.setDrawingCacheEnabled(false);
                llContentPop.setDrawingCacheEnabled(false);

                String shareTitle  = "GTINコード(";
                for(AIItem item : items) {
                    if("01".equals(item.getKey())) {
                        // The share title uses the value of the first item with key 01.
                        shareTitle = "GTINコード("+item.getValue()+")";
                        break;
                    }
                }
                try {
                    ShareUtil.shareImage(CameraXActivity.this,bitmap, shareTitle, "");
                }catch(IOException e) {
                    e.printStackTrace();
                    showCommonError();
                }
            }

        });
        Log.i("CassTime", "popupWindow show time= " + (System.currentTimeMillis() - time));

        try {
            // The popup is made focusable only after it is shown. A failure to show is caught and
            // printed.
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            popupWindow.setFocusable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 如果直接跳转PDF页面
        if (!TextUtils.isEmpty(rawValue) && PrefsStore.isGoToPdfMode(this)) {

            Intent intent = new Intent(CameraXActivity.this, PillPdfInfoActivity.class);
            intent.putExtra("PDF_URL", "https://www.pmda.go.jp/PmdaSearch/bookSearch/01/" + rawValue);
            intent.putExtra("LINK_URL", "https://www.pmda.go.jp/PmdaSearch/rdSearch/01/" + rawValue);
            intent.putExtra("PDF_NAME", "添付文書");
            intent.putExtra("gtin", rawValue);
            startActivity(intent);

            // 标记已经跳转，返回时清理图像
            resetFlag = true;
        }

    }

    private void handleResult(BarcodeReader.Result result, Bitmap currentBitmap, String encodedResult) {
        if (!scanPaused) {
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                // 检测同一条码
                if (!result.getText().equals(lastText)) {
                    lastText = result.getText();
                    //判断是否开启了扫码成功播放声音
                    if (PrefsStore.isBarPlaySound(CameraXActivity.this)) {
                        // 播放
                        playBeep();
                    }
                }

                String readStr = result.getFormat().name();
                String rawStr = result.getRawValue();

                boolean isGS1;
                // readStr 标识条码类型
                if(result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.CODE_128)){
                    isGS1 = true;
                    readStr = "GS1-128シンボル";
                }else if(result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBar)){
                    readStr = "GS1データーバー(二層型)合成シンボル";
                    isGS1 = true;
                } else if(result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBarLimited)){
                    isGS1 = true;
                    readStr = "GS1データーバー(限定型)合成シンボル";
                } else if(result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DATA_MATRIX)){
                    // Data Matrix 需自己判断是否以 GS + 01 开头
                    if(!TextUtils.isEmpty(rawStr) && (rawStr.startsWith('\u001d' + "01")
                            || rawStr.startsWith('\u001d' + "(01)"))) {
                        isGS1 = true;
                    } else {
                        isGS1 = false;
                    }
                    if(isGS1){
                        readStr = "GS1データマトリックス";
                    }else{
                        readStr = "DataMatrix";
                    }
                }else if(result.getFormat().equals(BarcodeFormat.DATA_MATRIX)){
                    isGS1 = false;
                    readStr = "DataMatrix";
                } else if(result.isStacked() && result.getFormat().equals(BarcodeFormat.DataBar)){
                    readStr = "GS1データーバー(二層型)";
                    isGS1 = true;
                } else if(result.getFormat().equals(BarcodeFormat.DataBarLimited)){
                    isGS1 = true;
                    readStr = "GS1データーバー(限定型)";
                } else {
                    if (result.getFormat().equals(BarcodeFormat.EAN_13)){
                        try{
                            if(result.getText().startsWith("49") || result.getText().startsWith("45")){
                                readStr = "JAN";
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    isGS1 = false;
                }

                // The final label for EAN-8, EAN-13, UPC-A and UPC-E is set here, after the chain
                // above.
                if(result.getFormat().equals(BarcodeFormat.EAN_8)) {
                    readStr = "JAN/EAN-8";
                }else if(result.getFormat().equals(BarcodeFormat.EAN_13)){
                    readStr = "JAN/EAN-13";
                } else if(result.getFormat().equals(BarcodeFormat.UPC_A)) {
                    readStr = "UPC-A";
                } else if(result.getFormat().equals(BarcodeFormat.UPC_E)) {
                    readStr = "UPC-E";
                }

                // 设置框选位置
                Rect rect = result.getBoundingBox();
                // The bounding box and centre are scaled by previewScale from the frame that
                // produced this read.
                scanView.setResultBox(rect, result.getCenterX(), result.getCenterY(), previewScale);

                noCodeCount = 0; // 识别到码就复位
                // True only for the GS1-128 and GS1 Data Matrix labels. It becomes the third
                // argument to the script.
                boolean isGS1_128 = TextUtils.equals(readStr, "GS1-128シンボル") || TextUtils.equals(readStr, "GS1データマトリックス");
                dispatchScanResult(readStr, result.getText(), result.getRawValue(), isGS1, isGS1_128, currentBitmap, encodedResult);
            } else {
                // 未识别
                // 如果连续 10 帧都没识别到，就把 lastText 清空，下次任何码来都会被处理
                if (++noCodeCount == 10) {
                    noCodeCount = 0;
                    lastText = "";
                    scanView.setResultPoint(null,0, 0);
                }
            }
        }
    }

    /**
     * Reloads the same preferences and scan state as onResume does. It then closes the held frame,
     * so analysis frames flow again.
     */
    private void restartScanning() {
        PrintLineLog.i(TAG, "popupWindow clickStartHandle()", true);
        pauseImg.setVisibility(View.INVISIBLE);
        focusMode = PrefsStore.isFocusMode(this);
        if (focusMode) {
            txtHint.setText(getString(StringIds.preview_bottom_focus_text));
        } else {
            txtHint.setText(getString(StringIds.preview_bottom_text));
        }
        scanView.setFocusMode(focusMode);
        readOnlyGs1 = PrefsStore.isReadOnlyGs1(CameraXActivity.this);
        lastText = null;
        noCodeCount = 0;
        scanView.setResultPoint(null,0, 0);
        restartOnDismiss = true;

        releaseImage(latestImage);
    }

    private void releaseImage(ImageProxy image){
        if (image != null) {
            image.close();
        }
    }

    private void showCommonError() {
        Toast.makeText(this, getString(StringIds.common_error), Toast.LENGTH_SHORT).show();
    }

    private void recordResult(Bitmap currentBitmap, String codePng, String codeStr, String costMs) {
    }
    // endregion

    private class ScanResultCallback implements BarcodeScanner.ResultCallback {
        /**
         * Carries the scan's start time and the second frame's proxy. Both callbacks post their
         * handling to the UI thread, where views and the buffer are touched.
         */
        private final long startTime;
        private final ImageProxy imageProxy;

        ScanResultCallback(long startTime, ImageProxy imageProxy) {
            this.startTime = startTime;
            this.imageProxy = imageProxy;
        }

        @Override
        public void onSuccess(BarcodeReader.Result result) {
            PrintLineLog.i("CameraXActivity", "read() success time=" + (System.currentTimeMillis() - startTime), true);
            runOnUiThread(new ScanSuccessRunnable(this, result));
        }

        @Override
        public void onFailure(String error) {
            PrintLineLog.w("CameraXActivity", "read() onFailed time=" + (System.currentTimeMillis() - startTime), true);
            PrintLineLog.w("Test","find failed "+ lastTag);
            runOnUiThread(new ScanFailureRunnable(this, error));
        }
    }

    private class ScanSuccessRunnable implements Runnable {
        private final ScanResultCallback callback;
        private final BarcodeReader.Result result;

        ScanSuccessRunnable(ScanResultCallback callback, BarcodeReader.Result result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public void run() {
            // In focus mode, a code whose box lies outside the scan frame at previewScale is
            // treated as no read.
            boolean isOutside = focusMode && result != null
                    && !scanView.isInsideFrame(result.getBoundingBox(), previewScale);
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                recordResult(currentBitmap, result.getLogs(), result.getText(), (System.currentTimeMillis() - callback.startTime) + "");
            }
            // Both slots are nulled before any other handling, so the next frames start a new
            // pair.
            bitmaps[0] = null;
            bitmaps[1] = null;
            // An outside code counts as a miss in handleResult and its frame is closed at once.
            if (isOutside) {
                handleResult(null, currentBitmap, "");
                releaseImage(callback.imageProxy);
                return;
            }
            if (result == null || TextUtils.isEmpty(result.getText())) {
                // Nothing was read, so no popup follows: the frame is released as after a failure.
                handleResult(result, currentBitmap, "");
                releaseImage(callback.imageProxy);
                return;
            } else {
                BarCodeLogResult ret = new BarCodeLogResult();
                ret.setBoundingBox(result.getBoundingBox());
                ret.setCenterX(result.getCenterX());
                ret.setCenterY(result.getCenterY());
                ret.setFormat(result.getFormat());
                ret.setGs1Flag(result.isGs1Flag());
                ret.setStacked(result.isStacked());
                ret.setText(result.getText());
                ret.setRawValue(result.getRawValue());
                // The result fields are serialized to JSON. The string travels with the bitmap to
                // saveBitmapToFile as the log text.
                String resultJson = new Gson().toJson(ret);
                handleResult(result, currentBitmap, resultJson);
            }
            PrintLineLog.i("CassSize", "processImg bitmap size = " + currentBitmap.getWidth() + "x" + currentBitmap.getHeight());
            // The frozen crop stays over the scan frame. Its proxy is kept in latestImage and
            // closed later by restartScanning or onResume.
            pauseImg.setImageBitmap(currentBitmap);
            pauseImg.setVisibility(View.VISIBLE);
            latestImage = callback.imageProxy;
        }
    }

    private class ScanFailureRunnable implements Runnable {
        private final ScanResultCallback callback;
        private final String error;

        ScanFailureRunnable(ScanResultCallback callback, String error) {
            this.callback = callback;
            this.error = error;
        }

        @Override
        public void run() {
            // A failure counts as a miss, clears both slots and closes the frame. Analysis then
            // continues with the next pair.
            if (!TextUtils.isEmpty(error)) {
                recordResult(currentBitmap, error, "None", (System.currentTimeMillis() - callback.startTime) + "");
            }
            handleResult(null, currentBitmap, null);
            bitmaps[0] = null;
            bitmaps[1] = null;
            releaseImage(callback.imageProxy);
        }
    }

    private class JsEvaluateRunnable implements Runnable {
        private final String codeStr;
        private final int limitedGs1Flag;
        private final int gs1_128;
        private final String readStr;
        private final boolean isGS1;
        private final Bitmap bitmap;
        private final String logs;
        private final String text;

        JsEvaluateRunnable(String codeStr, int limitedGs1Flag, int gs1_128, String readStr, boolean isGS1, Bitmap bitmap, String logs, String text) {
            this.codeStr = codeStr;
            this.limitedGs1Flag = limitedGs1Flag;
            this.gs1_128 = gs1_128;
            this.readStr = readStr;
            this.isGS1 = isGS1;
            this.bitmap = bitmap;
            this.logs = logs;
            this.text = text;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            String rawText = codeStr;
            if (!TextUtils.isEmpty(codeStr)) {
                // 去掉换行，但是保留空格
                rawText = codeStr.replaceAll("\n", " ");
                rawText = rawText.replaceAll("\t", " ");
                rawText = rawText.replaceAll("\r", " ");
                // 转义反斜杠和单引号，避免破坏JS字符串
                rawText = rawText.replace("\\", "\\\\").replace("'", "\\'");
            }
            // Arguments are the text in single quotes, then 1 for the limited DataBar label, then
            // 1 when isGS1_128 held for the read. Backslashes are doubled before quotes are
            // escaped, so the backslash added for a quote is not doubled as well, e.g. a'b\c
            // becomes a\'b\\c.
            webView.evaluateJavascript("javascript:getParseAIResult('"+rawText+"',"+limitedGs1Flag+","+gs1_128+")", new JsResultCallback(this, startTime));
        }
    }

    private class JsResultCallback implements ValueCallback<String> {
        private final JsEvaluateRunnable runnable;
        private final long startTime;

        JsResultCallback(JsEvaluateRunnable runnable, long startTime) {
            this.runnable = runnable;
            this.startTime = startTime;
        }

        public void checkErrorShowPopupSaveDB(String parseResult) {
            Log.i("CassTime", "webView.evaluateJavascript time= " + (System.currentTimeMillis() - startTime));
            // The first row is always the barcode type label. buildResult appends the remaining
            // rows after it.
            final List<AIItem> aiItems = new ArrayList<>();
            aiItems.add(new AIItem("", "バーコード", runnable.readStr));
            long currentTime = System.currentTimeMillis();
            buildResult(runnable.isGS1, parseResult, aiItems, runnable.readStr, runnable.bitmap, runnable.logs, runnable.text, runnable.codeStr);
            Log.i("CassTime", "checkErrorShowPopSaveDb time= " + (System.currentTimeMillis() - currentTime));
        }

        @Override
        public void onReceiveValue(String value) {
            // WebView delivers the script's return value in JSON form, so a returned string
            // arrives wrapped in quotes with inner quotes escaped.
            checkErrorShowPopupSaveDB(value);
        }
    }

    /**
     * 后台保存图片并记录日志
     * @param bm bitmap
     * @param codeType 扫码结果日志
     */
    private void saveBitmapToFile(Bitmap bm, final String codeType) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                long time = System.currentTimeMillis();
                // The file is named by the timestamp to the millisecond, and the same time in
                // milliseconds is stored in the database row.
                String timeStr = sdf.format(time);
                String fileName = timeStr +".jpeg";
                // The database row is written before the image file exists.
                LogDatabase.getInstance(CameraXActivity.this).save(codeType,time+"", fileName);

                // The app's external files directory is used when available. Otherwise an internal
                // path with the same name is used.
                File path = getExternalFilesDir("trackDBLog");
                if (path == null) {
                    path = getFileStreamPath("trackDBLog");
                } else if (!path.exists()) {
                    path.mkdirs();
                }
                File file = new File(path.getAbsolutePath() + File.separator  + fileName);
                // An existing file with this name is left untouched and nothing is written.
                if(!file.exists()){
                    try {
                        file.getParentFile().mkdirs();
                        //noinspection ResultOfMethodCallIgnored
                        file.createNewFile();
                        FileOutputStream fos = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The single-thread executor writes saves one at a time, off the UI thread.
        saveBmExecutor.execute(runnable);
    }

    private  void buildResult( boolean isGS1, String parseResult, List<AIItem> items, final String readStr, Bitmap bitmap, String logs, String text, String rawValue) {

        String showMsg = "";
        boolean isPageJump = false;
        // A GS1 read allows page jumps, but a raw value that does not start with AI 01 gets an
        // error message. A non-GS1 read gets a message only when scan mode 1 is set.
        if(isGS1) {
            isPageJump = true;
            if(!isGS1Barcode(rawValue)) {
                showMsg = getString(StringIds.error_gtin_thing_error);
            }
        } else if(1 == PrefsStore.getScanBarCodeMode(this)) {
            showMsg = getString(StringIds.error_gs1_other);
            isPageJump = false;
        }
        // 显示扫码结果KV
        if(!isGS1) {

            // For non-GS1 reads, the script's reply is not used and only the decoded text is
            // listed.
            items.add(new AIItem("", "読取りデータ", text));

        }else{

            if(!TextUtils.isEmpty(parseResult)) {
                // Drops the first and last characters, which are the JSON string quotes.
                // cleanJsonString then strips the escaping before parsing.
                parseResult = parseResult.substring(1, parseResult.length() - 1);
                parseResult = cleanJsonString(parseResult);
                AIResp res = null;
                try{
                    Gson gson = new Gson();
                    res = gson.fromJson(parseResult, AIResp.class);
                    // Any parse exception is printed and leaves res null. That case falls back to
                    // a single row with the decoded text.
                    res.getMessage();
                }catch (Exception exception){
                    exception.printStackTrace();
                }

                if(res != null) {
                    if(res.getData() != null) {
                        // Code 0 lists the script's FNC1-formatted text. Codes 700 and 800 list
                        // the raw text with the code in the fourth field. Any other code lists the
                        // raw text only.
                        if(res.getCode() == 0){
                            items.add(new AIItem("", "読取りデータ", res.getData().getResultsFNC1(), "", ""));
                        }else if(700 == res.getCode() || 800 == res.getCode()) {
                            items.add(new AIItem("", "読取りデータ", text, String.valueOf(res.getCode()), ""));
                        }else{
                            items.add(new AIItem("", "読取りデータ", text, "", ""));
                        }
                    }else{
                        items.add(new AIItem("", "読取りデータ", text, "", ""));
                    }

                    AIRespData data = res.getData();
                    if(data != null && data.getOl() != null && data.getOl().size()>0) {
                        for(AIItem aiBean : data.getOl()) {
                            // Rows for AI 01 with an empty value are left out, so the GTIN search
                            // below never finds an empty 01 row from the script.
                            if("01".equals(aiBean.getKey()) && TextUtils.isEmpty(aiBean.getValue())) {
                                continue;
                            }
                            items.add(aiBean);
                        }
                    }
                }else{
                    items.add(new AIItem("", "読取りデータ", text, "", ""));
                }
            }
        }
        String gtin = "";
        boolean isContainGtin = false;
        // Uses the first item with key 01. Its value becomes the GTIN passed to the popup when it
        // is not empty.
        for(int i = 0; i < items.size(); i++) {
            AIItem item = items.get(i);
            if("01".equals(item.getKey())) {
                gtin = item.getValue();
                isContainGtin = !TextUtils.isEmpty(gtin);
                break;
            }
        }
        showResultPopup(items,isContainGtin ? gtin : "", showMsg, isPageJump);
        // The frame is saved only when no error message was shown.
        if(TextUtils.isEmpty(showMsg)) {
            saveBitmapToFile(bitmap, logs);
        }
    }


    private boolean isGS1Barcode(String codeStr) {
        if(TextUtils.isEmpty(codeStr)) {
            return false;
        }
        final char GS = 0x1d;
        // Accepts 01 or (01), with an optional ]C1 prefix or a leading GS character. For example,
        // "(01)0..." passes and "10..." fails.
        return !TextUtils.isEmpty(codeStr) && (codeStr.startsWith("01") || codeStr.startsWith("(01)")
                || codeStr.startsWith("]C101") || codeStr.startsWith("]C1(01)")
                || codeStr.startsWith(GS + "01") || codeStr.startsWith(GS + "(01)"));
    }
    static String cleanJsonString(String jsonString) {
        String result = jsonString.replaceAll("\\\\r\\\\n", "");
        result = result.replace("\"{", "{");
        result = result.replace("}\",", "},");
        result = result.replace("}\"", "}");
        result = result.replace("\\", "");
        result = result.replaceAll("u003C", "<");
        return result;
    }

    // 收到新帧：放入缓冲区，满两帧后解码
    private void handleBitmaps(Bitmap bitmap, ImageProxy imageProxy) {
        // The first frame's bitmap is kept and its proxy closed at once. The converted bitmap no
        // longer needs the image.
        if (bitmaps[0] == null) {
            bitmaps[0] = bitmap;
            imageProxy.close();
            return;
        }
        if (bitmaps[1] == null) {
            // The second frame's proxy stays open until a scan runnable or restartScanning closes
            // it.
            bitmaps[1] = bitmap;
            // 已满两帧，执行处理
            processFrame(bitmap, imageProxy);
        } else {
            // 异常兜底：不应到达此处
            PrintLineLog.e("CassTime","handleBitmaps all not null",true);
        }
    }

    // 解码缓存的两帧
    private void processFrame(Bitmap bitmap, ImageProxy imageProxy) {
        long start = System.currentTimeMillis();
        // The frame in slot 1 is the same bitmap just passed in. It becomes the one shown and
        // saved for this scan.
        currentBitmap = bitmaps[1];
        PrintLineLog.d(TAG, "read() start read ", true);
        // The invert preference goes to the scanner with both frames. The callback keeps the proxy
        // so the result handling can hold or close it.
        barcodeScanner.scanBitmaps(bitmaps, PrefsStore.isInvert(this), new ScanResultCallback(start, imageProxy));
    }

}
