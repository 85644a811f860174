/*
 * Decodes a barcode from a pair of bitmaps by running up to three passes and merging their
 * outcomes into one ResultCallback report. scanBitmaps resets the shared result fields and flags
 * and runs an inverted Data Matrix pass synchronously on the second bitmap. It then splits the
 * enabled formats between a BarcodeReader pass on the second bitmap, run on an executor, and an ML
 * Kit pass over each bitmap. Each pass reports through a synchronized method that stores its
 * result, marks its flag and reports once the passes it depends on are done. A reader result is
 * reported as soon as it arrives, a stored inverted result when the reader finds nothing, and the
 * two ML Kit results only when their texts match; in mode 0 every candidate must also pass
 * isAcceptableResult.
 */
package barcode.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import app.helper.PrefsStore;

import barcodescanning.ScanOptions;
import barcodescanning.ScannerClient;
import barcodescanning.Scanning;

import com.jalvedor.app.gs1jpreader.MyApplication;
import com.jalvedor.library.base.android.log.PrintLineLog;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;
import com.jalvedor.sdk.mosaicsdk.BarcodeReader;
import com.jalvedor.sdk.mosaicsdk.BarcodeReader.Result;

import detection.DetectedBarcode;

import imageinput.InputFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tasks.FailureListener;
import tasks.SuccessListener;

public class BarcodeScanner {
    /**
     * Used only to read scan preferences through PrefsStore.
     */
    public final Context context;

    // --- Result selection and fallback handling ---
    public volatile Result selectedResult;
    /**
     * googleResult holds the accepted ML Kit result from bitmaps[0] and localResult the one from
     * bitmaps[1]; a null report never overwrites a stored value within a scan.
     */
    public volatile Result googleResult;
    public volatile Result localResult;
    /**
     * Accepted result of the inverted Data Matrix pass; while it is non-null the ML Kit handlers
     * stay silent, and deliverResult reports it when the reader finds nothing.
     */
    public volatile Result fallbackResult;

    // --- Flags and status ---
    public volatile boolean readerFinished = false;     // the NeoX reader pass has finished
    public volatile boolean googleFinished = false;     // the ML Kit pass on the first bitmap has finished
    public volatile boolean localFinished = false;      // the ML Kit pass on the second bitmap has finished
    public volatile boolean fallbackFinished;           // the inverted Data Matrix pass has finished or was skipped

    /**
     * Logs of the reader pass, set by deliverResult; the ML Kit handlers pass it to onFailure when
     * every pass has ended without a result.
     */
    public String statusMessage;


    /**
     * onFailure receives reader logs, an empty string when bitmaps are missing, or "google result
     * not equal" when the two ML Kit texts differ.
     */
    public interface ResultCallback {
        void onSuccess(Result result);

        void onFailure(String statusMessage);
    }

    public BarcodeScanner(Context context) {
        this.context = context;
    }


    /**
     * Builds a new map from BarcodeFormat ordinal to whether that format is enabled, chosen by the
     * scan mode preference: mode 0 yields five entries and any other mode eighteen. MicroPDF417 is
     * present in both but false in GTIN-first mode, and scanBitmaps skips entries whose value is
     * false.
     */
    public final HashMap getEnabledFormats() {
        Map formatMap = new HashMap<Integer, Boolean>();
        if (PrefsStore.getScanBarCodeMode(context) == 0) {
            formatMap.put(BarcodeFormat.CODE_128.ordinal(), true);
            formatMap.put(BarcodeFormat.DATA_MATRIX.ordinal(), true);
            formatMap.put(BarcodeFormat.DataBar.ordinal(), true);
            formatMap.put(BarcodeFormat.DataBarLimited.ordinal(), true);
            if (PrefsStore.isGtinFirstMode(context))
                formatMap.put(BarcodeFormat.MicroPDF417.ordinal(), false);
            else
                formatMap.put(BarcodeFormat.MicroPDF417.ordinal(), true);
        } else if (PrefsStore.getScanBarCodeMode(context) != 0) {
            formatMap.put(BarcodeFormat.CODE_128.ordinal(), true);
            formatMap.put(BarcodeFormat.CODE_39.ordinal(), true);
            formatMap.put(BarcodeFormat.CODE_93.ordinal(), true);
            formatMap.put(BarcodeFormat.CODABAR.ordinal(), true);
            formatMap.put(BarcodeFormat.EAN_13.ordinal(), true);
            formatMap.put(BarcodeFormat.EAN_8.ordinal(), true);
            formatMap.put(BarcodeFormat.ITF.ordinal(), true);
            formatMap.put(BarcodeFormat.UPC_A.ordinal(), true);
            formatMap.put(BarcodeFormat.UPC_E.ordinal(), true);
            formatMap.put(BarcodeFormat.DataBar.ordinal(), true);
            formatMap.put(BarcodeFormat.DataBarLimited.ordinal(), true);
            formatMap.put(BarcodeFormat.DataBarExpanded.ordinal(), true);
            formatMap.put(BarcodeFormat.QR_CODE.ordinal(), true);
            formatMap.put(BarcodeFormat.DATA_MATRIX.ordinal(), true);
            formatMap.put(BarcodeFormat.AZTEC.ordinal(), true);
            formatMap.put(BarcodeFormat.PDF_417.ordinal(), true);
            if (PrefsStore.isGtinFirstMode(context))
                formatMap.put(BarcodeFormat.MicroPDF417.ordinal(), false);
            else
                formatMap.put(BarcodeFormat.MicroPDF417.ordinal(), true);
            formatMap.put(BarcodeFormat.MAXICODE.ordinal(), true);
        }
        return (HashMap) formatMap;
    }

    /**
     * Starts one scan; the outcome arrives later through callback, in part from the executor
     * thread and task listeners, so the method returns before the scan ends. The fields are reset
     * first because every pass reads and writes them.
     */
    public void scanBitmaps(Bitmap[] bitmaps, boolean useInverse, ResultCallback callback) {
        selectedResult = null;
        googleResult = null;
        localResult = null;
        fallbackResult = null;
        readerFinished = false;
        googleFinished = false;
        localFinished = false;
        fallbackFinished = false;
        statusMessage = "";
        // The reader and inverted passes read bitmaps[1] and the first ML Kit pass bitmaps[0], so
        // both must be present; otherwise the scan fails at once with an empty message.
        if (bitmaps == null || bitmaps.length == 0 || bitmaps[0] == null || bitmaps[1] == null) {
            callback.onFailure("");
            return;
        }

        // The inverted pass runs synchronously before the other passes start, so its outcome is
        // already stored when they report. When it is skipped, fallbackFinished is set so the merge
        // does not wait for it.
        if (useInverse) {
            decodeInvertedDataMatrix(bitmaps, callback);
        } else {
            fallbackFinished = true;
        }

        HashMap enabledFormatMap = getEnabledFormats();

        // Formats are routed by isUnknownFormat: those without an extended BarcodeFormat go to ML
        // Kit as flags from toFlag, the five extended ones to BarcodeReader as ordinals. Example
        // in mode 0 outside GTIN-first, keys 9216 and 4864 aside: CODE_128 and DATA_MATRIX become
        // flags 1 and 16, while DataBar, DataBarLimited and MicroPDF417 stay ordinals.
        ArrayList<Integer> zxingFormats = new ArrayList<>();
        ArrayList<Integer> neoxFormats = new ArrayList<>();
        ScanOptions.Builder optionsBuilder = new ScanOptions.Builder();

        // HashMap iteration order is unspecified, so which ML Kit flag ends up first varies;
        // setFormats receives all of them either way.
        Iterator iterator = enabledFormatMap.entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            if ((boolean) entry.getValue() == true) {
                if ((int) entry.getKey() == 9216 || (int) entry.getKey() == 4864) {
                    continue;
                }
                if (isUnknownFormat((int) entry.getKey())) {
                    // not one of the NeoX-only formats, decoded by ML Kit
                    zxingFormats.add(toFlag((int) entry.getKey()));
                } else {
                    neoxFormats.add((int) entry.getKey());
                }
            }
        }

        ScannerClient mlKitScanner;
        if (zxingFormats.isEmpty()) {
            optionsBuilder.setFormats(-1);
            mlKitScanner = Scanning.getClient(optionsBuilder.build());
        } else if (zxingFormats.size() == 1) {
            optionsBuilder.setFormats(zxingFormats.get(0));
            mlKitScanner = Scanning.getClient(optionsBuilder.build());
        } else {
            // The options take one format plus an array of the rest; flags [1, 16] become
            // setFormats(1, [16]).
            int[] additionalFormats = new int[zxingFormats.size() - 1];
            for (int i = 1; i < zxingFormats.size(); i++) {
                additionalFormats[i - 1] = zxingFormats.get(i);
            }

            optionsBuilder.setFormats(zxingFormats.get(0), additionalFormats);
            mlKitScanner = Scanning.getClient(optionsBuilder.build());
        }

        if (!neoxFormats.isEmpty()) {
            // The reader pass runs on the application's normal executor, so the ML Kit tasks below
            // start without waiting for it.
            MyApplication.getInstance().appExecutors.normalThread().execute(new Runnable() {
                @Override
                public void run() {
                    Result result = null;
                    BarcodeReader reader;
                    // One format uses the single-format constructor; more are mapped into an
                    // array, e.g. [DataBar, DataBarLimited, MicroPDF417].
                    if (neoxFormats.size() == 1) {
                        int format = neoxFormats.get(0);
                        reader = new BarcodeReader(mapOrdinalToExtendedFormat(format));
                    } else {
                        BarcodeFormat[] formatArray = new BarcodeFormat[neoxFormats.size()];
                        for (int i = 0; i < neoxFormats.size(); i++) {
                            formatArray[i] = mapOrdinalToExtendedFormat(neoxFormats.get(i));
                        }
                        reader = new BarcodeReader(formatArray);
                    }

                    // This pass reads only the second bitmap.
                    result = reader.read(bitmaps[1]);
                    // With a null callback deliverResult is not reached, so the pass is marked
                    // finished here. Otherwise deliverResult marks it together with its report,
                    // so the ML Kit handlers never see it finished before its result.
                    if (callback == null)
                        readerFinished = true;
                    if (callback != null) {
                        // A missing or empty text counts as no result; the reader's logs, if any,
                        // still reach statusMessage through deliverResult.
                        if (result == null || TextUtils.isEmpty(result.getText())) {
                            deliverResult(callback, null, result != null ? result.getLogs() : "");
                        } else {
                            // In mode 0 a decoded result must also pass isAcceptableResult, and a
                            // rejected one is reported as no result but keeps its logs; other
                            // modes accept any non-empty text.
                            if (PrefsStore.getScanBarCodeMode(context) == 0) {
                                if (!isAcceptableResult(result)) {
                                    deliverResult(callback, null, result.getLogs());
                                } else {
                                    deliverResult(callback, result, "");
                                }
                            } else {
                                deliverResult(callback, result, "");
                            }
                        }
                    }
                }
            });
        } else {
            // Without reader formats the reader pass is marked finished at once with no result; if
            // the inverted pass already stored a result, deliverResult reports it here.
            deliverResult(callback, null, "");
        }


        if (!zxingFormats.isEmpty()) {

            // The loop index identifies the source: 0 feeds googleResult and 1 feeds localResult.
            // onResultSource ignores other indexes.
            for (int i = 0; i < bitmaps.length; i++) {
                // A copy of i, because the anonymous listeners can only capture effectively final
                // locals.
                int index = i;
                final Bitmap bitmap = bitmaps[i];
                if (bitmap == null)
                    return;

                // With a non-null callback, every success branch and the failure listener end in
                // exactly one onResultSource call, so the merge always learns that this pass
                // finished.
                mlKitScanner.process(InputFrame.fromBitmap(bitmap, 0)).addSuccessListener(new SuccessListener() {
                            @Override
                            public void onTaskSuccess(Object result) {
                                List<DetectedBarcode> resultList = (List<DetectedBarcode>) result;
                                handleResults(resultList);
                            }

                            public void handleResults(List<DetectedBarcode> barcodes) {
                                if (callback != null) {
                                    if (barcodes != null && !barcodes.isEmpty()) {
                                        // Stays the pick only if no entry has a bounding box.
                                        DetectedBarcode selectedBarcode = barcodes.get(0);
                                        // Integer centre of the bitmap: 640x480 gives (320, 240),
                                        // and a width of 641 still gives 320.
                                        final int centerX = bitmap.getWidth() / 2;
                                        final int centerY = bitmap.getHeight() / 2;

                                        // pick the barcode closest to the centre of the bitmap
                                        double distance = -1;
                                        for (DetectedBarcode barcode : barcodes) {
                                            if (barcode == null)
                                                continue;
                                            Rect vRect = barcode.getBoundingBox();
                                            if (vRect == null)
                                                continue;
                                            int vCenterX = vRect.centerX();
                                            int vCenterY = vRect.centerY();

                                            double extractDistance = Math.sqrt(Math.pow(Math.abs(vCenterX - centerX), 2) + Math.pow(Math.abs(vCenterY - centerY), 2));
                                            // distance starts at -1, so the first barcode with a
                                            // box is always taken; a later one replaces it only
                                            // when strictly closer, so ties keep the earlier one.
                                            // With centre (320, 240), a box centred at (300, 250)
                                            // is about 22.4 away and one at (100, 100) about
                                            // 260.8, so the first wins.
                                            if (extractDistance < distance || 0 > distance) {
                                                distance = extractDistance;
                                                selectedBarcode = barcode;
                                            }

                                        }

                                        // An empty display value counts as no result for this
                                        // pass.
                                        if (TextUtils.isEmpty(selectedBarcode.getDisplayValue())) {
                                            onResultSource(index, callback, null);
                                            return;
                                        }

                                        Log.i("CassResult", "google result=" + selectedBarcode.getDisplayValue());
                                        // The U+001D separator character is stripped from the
                                        // text, while the raw value keeps it for the GS1 checks in
                                        // isAcceptableResult.
                                        String displayValue = selectedBarcode.getDisplayValue().replaceAll("\u001D", "");
                                        Result result = new Result(mapFlagToFormat(selectedBarcode.getFormat()), displayValue, selectedBarcode.getBoundingBox());
                                        String rawValue = selectedBarcode.getRawValue();
                                        if (!TextUtils.isEmpty(rawValue)) {
                                            // Marked GS1 when the display and raw values differ or
                                            // the raw value begins with U+001D.
                                            if (!selectedBarcode.getDisplayValue().equals(rawValue) || rawValue.startsWith("\u001D"))
                                                result.setGs1Flag(true);
                                            else
                                                result.setGs1Flag(false);

                                            result.setRawValue(selectedBarcode.getRawValue());
                                            Rect vBox = selectedBarcode.getBoundingBox();
                                            if (vBox != null) {
                                                result.setCenterX(vBox.centerX());
                                                result.setCenterY(vBox.centerY());
                                            }

                                            // Same acceptance rule as the reader pass: filtered in
                                            // mode 0, taken as is otherwise.
                                            if (PrefsStore.getScanBarCodeMode(context) == 0) {
                                                if (!isAcceptableResult(result)) {
                                                    onResultSource(index, callback, null);
                                                } else {
                                                    onResultSource(index, callback, result);
                                                }
                                            } else {
                                                onResultSource(index, callback, result);
                                            }
                                        } else {
                                            // A missing raw value makes the pass report no result
                                            // even though text was decoded.
                                            onResultSource(index, callback, null);
                                        }

                                    } else {
                                        onResultSource(index, callback, null);
                                    }
                                }
                            }
                        })

                        .addFailureListener(new FailureListener() {
                            @Override
                            public void onTaskFailure(Exception e) {
                                // A failed task counts as a finished pass with no result, so the
                                // merge does not wait on it.
                                onResultSource(index, callback, null);
                            }
                        });
            }

        } else {
            // With no ML Kit formats both ML Kit passes are marked finished with no result, so the
            // reader and inverted passes alone complete the scan.
            completeWithoutResult(callback);
        }
    }

    /**
     * Runs readInvertDataMatrix on bitmaps[1] with only Data Matrix enabled, in the caller's
     * thread, and hands the outcome to deliverFallback under the same empty-text and mode 0 rules
     * as the reader pass.
     */
    public final void decodeInvertedDataMatrix(Bitmap[] bitmaps, ResultCallback callback) {
        BarcodeReader reader = new BarcodeReader(BarcodeFormat.DATA_MATRIX);
        Result result = reader.readInvertDataMatrix(bitmaps[1]);

        if (callback != null) {
            if (result == null || TextUtils.isEmpty(result.getText())) {
                deliverFallback(callback, null, result != null ? result.getLogs() : "");
            } else {
                if (PrefsStore.getScanBarCodeMode(context) == 0) {
                    if (!isAcceptableResult(result)) {
                        deliverFallback(callback, null, "");
                    } else {
                        deliverFallback(callback, result, result.getLogs());
                    }
                } else {
                    deliverFallback(callback, result, result.getLogs());
                }
            }
        }
    }


    /**
     * True for ordinals that mapOrdinalToExtendedFormat does not know: CODE_128 gives true and
     * goes to ML Kit, DataBar gives false and goes to BarcodeReader.
     */
    public final boolean isUnknownFormat(int format) {
        return mapOrdinalToExtendedFormat(format) == null;
    }


    /**
     * Maps a BarcodeFormat ordinal to the flag used in the scanner options and returned by
     * DetectedBarcode.getFormat; each flag is a distinct power of two, and mapFlagToFormat is its
     * inverse over the same thirteen formats. Other ordinals give -1, but every ordinal
     * scanBitmaps routes here is among the thirteen.
     */
    public static int toFlag(int format) {
        if (BarcodeFormat.CODE_128.ordinal() == format) {
            return 1;
        } else if (BarcodeFormat.CODE_39.ordinal() == format) {
            return 2;
        } else if (BarcodeFormat.CODE_93.ordinal() == format) {
            return 4;
        } else if (BarcodeFormat.EAN_13.ordinal() == format) {
            return 32;
        } else if (BarcodeFormat.EAN_8.ordinal() == format) {
            return 64;
        } else if (BarcodeFormat.ITF.ordinal() == format) {
            return 128;
        } else if (BarcodeFormat.UPC_A.ordinal() == format) {
            return 512;
        } else if (BarcodeFormat.UPC_E.ordinal() == format) {
            return 1024;
        } else if (BarcodeFormat.QR_CODE.ordinal() == format) {
            return 256;
        } else if (BarcodeFormat.PDF_417.ordinal() == format) {
            return 2048;
        } else if (BarcodeFormat.AZTEC.ordinal() == format) {
            return 4096;
        } else if (BarcodeFormat.DATA_MATRIX.ordinal() == format) {
            return 16;
        } else if (BarcodeFormat.CODABAR.ordinal() == format) {
            return 8;
        }
        return -1;
    }

    /**
     * Turns a detected format flag back into a BarcodeFormat, e.g. 16 into DATA_MATRIX; any other
     * flag gives null.
     */
    public static BarcodeFormat mapFlagToFormat(int symFormat) {
        switch (symFormat) {
            case 1:
                return BarcodeFormat.CODE_128;
            case 2:
                return BarcodeFormat.CODE_39;
            case 4:
                return BarcodeFormat.CODE_93;
            case 8:
                return BarcodeFormat.CODABAR;
            case 16:
                return BarcodeFormat.DATA_MATRIX;
            case 32:
                return BarcodeFormat.EAN_13;
            case 64:
                return BarcodeFormat.EAN_8;
            case 128:
                return BarcodeFormat.ITF;
            case 256:
                return BarcodeFormat.QR_CODE;
            case 512:
                return BarcodeFormat.UPC_A;
            case 1024:
                return BarcodeFormat.UPC_E;
            case 2048:
                return BarcodeFormat.PDF_417;
            case 4096:
                return BarcodeFormat.AZTEC;
        }
        return null;
    }

    /**
     * Returns the constant only for DataBar, DataBarLimited, DataBarExpanded, MicroPDF417 and
     * MAXICODE, the formats scanBitmaps gives to BarcodeReader, and null for every other ordinal.
     */
    public static BarcodeFormat mapOrdinalToExtendedFormat(int format) {
        if (BarcodeFormat.DataBar.ordinal() == format) {
            return BarcodeFormat.DataBar;
        } else if (BarcodeFormat.DataBarLimited.ordinal() == format) {
            return BarcodeFormat.DataBarLimited;
        } else if (BarcodeFormat.DataBarExpanded.ordinal() == format) {
            return BarcodeFormat.DataBarExpanded;
        } else if (BarcodeFormat.MicroPDF417.ordinal() == format) {
            return BarcodeFormat.MicroPDF417;
        } else if (BarcodeFormat.MAXICODE.ordinal() == format) {
            return BarcodeFormat.MAXICODE;
        }
        return null;
    }


    /**
     * Mode 0 filter for results from every pass: true for GS1 CODE_128, GS1 DataBar, GS1
     * DataBarLimited, GS1 Data Matrix whose raw value begins with U+001D followed by 01 or (01),
     * stacked DataBar, and DataBarLimited with or without the GS1 flag; any other format or
     * combination, EAN_13 included, gives false. result and its format must be non-null, since the
     * format is read first.
     */
    public final boolean isAcceptableResult(Result result) {
        result.getFormat().name();

        String rawValue = result.getRawValue();

        boolean resultFlag = true;
        if (result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.CODE_128)
                || result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBar)
                || result.isGs1Flag() && result.getFormat().equals(BarcodeFormat.DataBarLimited)) {
            // GS1 CODE 128, DataBar and DataBar Limited are accepted as they are
        } else {

            if (result.isGs1Flag() && result.getFormat() == BarcodeFormat.DATA_MATRIX) {
                if (!TextUtils.isEmpty(rawValue) && (rawValue.startsWith("" + '\u001D' + "01") || rawValue.startsWith("" + '\u001D' + "(01)"))) {
                    // GS1 Data Matrix is accepted only when it starts with application identifier 01
                } else {
                    resultFlag = false;
                }

            } else if (result.getFormat() == BarcodeFormat.DATA_MATRIX) {
                resultFlag = false;

            } else if (result.isStacked() && result.getFormat() == BarcodeFormat.DataBar
                    || result.getFormat() == BarcodeFormat.DataBarLimited) {
                // stacked DataBar and DataBar Limited are accepted
            } else {
                resultFlag = false;
                if (result.getFormat() == BarcodeFormat.EAN_13) {
                    try {
                        if (!result.getText().startsWith("49")) {
                            result.getText().startsWith("45");
                        }
                    } catch (Exception e) {
                        PrintLineLog.e("NeoXBarcodeReader", e, true);
                    }
                }
            }
        }
        return resultFlag;
    }

    /**
     * Reports the reader pass. The merge methods are synchronized because they are called from the
     * executor and from task listeners, and each one marks its flag and then reads the others'. A
     * reader result wins; otherwise a stored inverted result; otherwise, once both ML Kit passes
     * are done, matching texts give localResult, differing texts fail, and a missing result fails
     * with logs. While ML Kit is still running it reports nothing and leaves the outcome to those
     * handlers, which fail with the statusMessage stored here.
     */
    public final synchronized void deliverResult(final ResultCallback callback, final Result result, String logs) {
        readerFinished = true;
        statusMessage = logs;
        if (result != null) {
            selectedResult = result;
        }

        if (callback == null)
            return;
        // When both ML Kit passes gave a result, the second of them has already reported the scan.
        if (googleFinished && localFinished && googleResult != null && localResult != null && fallbackResult == null)
            return;
        if (result != null) {
            callback.onSuccess(result);
        } else if (fallbackFinished && fallbackResult != null) {
            callback.onSuccess(fallbackResult);
        } else if (googleFinished && localFinished) {
            if (googleResult != null && localResult != null) {
                if (TextUtils.equals(googleResult.getText(), localResult.getText())) {
                    callback.onSuccess(localResult);
                } else {
                    callback.onFailure("google result not equal");
                }
            } else {
                callback.onFailure(logs);
            }
        }
    }

    /**
     * Reports the inverted pass. When called from scanBitmaps, the reader and ML Kit flags are
     * still false, so on that path it only stores the result and marks fallbackFinished, and
     * deliverResult or the ML Kit handlers report it later. Once all other passes are done, a null
     * result falls back to the reader result, then to the ML Kit agreement rule.
     */
    public final synchronized void deliverFallback(final ResultCallback callback, final Result result, String logs) {
        fallbackFinished = true;
        if (result != null) {
            fallbackResult = result;
        }

        if (callback == null)
            return;

        if (result != null) {
            if (selectedResult == null && readerFinished) {
                callback.onSuccess(result);
            }
        } else {
            if (googleFinished && localFinished && readerFinished) {
                if (selectedResult != null)
                    callback.onSuccess(selectedResult);
                else if (googleResult != null && localResult != null) {
                    if (TextUtils.equals(googleResult.getText(), localResult.getText())) {
                        callback.onSuccess(localResult);
                    } else {
                        callback.onFailure("google result not equal");
                    }
                } else {
                    callback.onFailure(logs);
                }
            }
        }
    }

    /**
     * Reports the ML Kit pass on bitmaps[1]. It decides only while no reader or inverted result is
     * stored and the bitmaps[0] pass has finished. Two results such as "ABC" and "ABC" succeed
     * with this one, and differing texts fail. With one or both missing it fails with
     * statusMessage only if the reader and inverted passes are done; otherwise deliverResult
     * decides later.
     */
    public final synchronized void onLocalResult(final ResultCallback callback, final Result result) {
        localFinished = true;
        if (result != null)
            localResult = result;

        if (callback == null)
            return;
        if (selectedResult == null && fallbackResult == null && googleFinished) {
            if (result != null && googleResult != null) {
                if (TextUtils.equals(googleResult.getText(), result.getText())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure("google result not equal");
                }
            } else if (readerFinished && fallbackFinished) {
                callback.onFailure(statusMessage);
            }
        }
    }

    /**
     * Mirror of onLocalResult for the bitmaps[0] pass; a match still reports localResult, so
     * either order of arrival gives the same success value.
     */
    public final synchronized void onGoogleResult(final ResultCallback callback, final Result result) {
        googleFinished = true;
        if (result != null)
            googleResult = result;

        if (callback == null)
            return;
        if (selectedResult == null && fallbackResult == null && localFinished) {
            if (localResult != null && result != null) {
                if (TextUtils.equals(result.getText(), localResult.getText())) {
                    callback.onSuccess(localResult);
                } else {
                    callback.onFailure("google result not equal");
                }
            } else if (readerFinished && fallbackFinished) {
                callback.onFailure(statusMessage);
            }
        }
    }

    /**
     * The nested calls re-enter the monitor this thread already holds, which Java allows.
     */
    public final synchronized void onResultSource(int index, final ResultCallback callback, final Result result) {
        if (index == 0) {
            onGoogleResult(callback, result);
        } else if (1 == index) {
            onLocalResult(callback, result);
        }
    }

    /**
     * Marks both ML Kit passes finished without results; onLocalResult, running second, sees
     * googleFinished and fails with statusMessage if the reader and inverted passes are already
     * done.
     */
    public final synchronized void completeWithoutResult(ResultCallback callback) {
        onGoogleResult(callback, null);
        onLocalResult(callback, null);
    }

}
