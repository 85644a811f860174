/*
 * Reads and writes app settings in the Context's default SharedPreferences, each getter supplying
 * its own default when the key is absent. Writes go through putBoolean, putFloat, putInt or
 * putString, which use apply, so the in-memory value changes at once and a getter called right
 * after a setter sees it while the disk write finishes later. The enabled barcode types are kept
 * as one JSON string rather than as separate keys.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.jalvedor.sdk.mosaicsdk.BarcodeFormat;

import java.util.HashMap;
import java.util.Map;

public abstract class PrefsStore{
	/**
	 * Public and mutable: reassigning it changes the key that both acceptPolicy and
	 * isPolicyAccepted use, so a flag saved under an earlier key is no longer read.
	 */
	public static String policyKey="POLICY22";

	public static void acceptPolicy(Context context){
		// Nothing here clears the flag except putBoolean with policyKey and false.
		putBoolean(context, policyKey, true);
	}

	/**
	 * Returns the stored JSON map of barcode type to enabled flag, or, when nothing is stored
	 * under BAR_TYPE_ENABLE_STATUS, JSON built from the map below with every listed type set to
	 * true.
	 */
	public static String getBarcodeTypesEnabled(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Keys are BarcodeFormat ordinals, so the default JSON depends on the enum's declaration
		// order; Gson writes the Integer keys as JSON object names such as "0".
		Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		map.put(BarcodeFormat.CODE_128.ordinal(), true);
		map.put(BarcodeFormat.CODE_39.ordinal(), true);
		map.put(BarcodeFormat.CODE_93.ordinal(), true);
		map.put(BarcodeFormat.CODABAR.ordinal(), true);
		map.put(BarcodeFormat.EAN_13.ordinal(), true);
		map.put(BarcodeFormat.EAN_8.ordinal(), true);
		map.put(BarcodeFormat.ITF.ordinal(), true);
		map.put(BarcodeFormat.UPC_A.ordinal(), true);
		map.put(BarcodeFormat.UPC_E.ordinal(), true);
		
		map.put(BarcodeFormat.DataBar.ordinal(), true);
		map.put(BarcodeFormat.DataBarLimited.ordinal(), true);
		map.put(BarcodeFormat.DataBarExpanded.ordinal(), true);
		
		map.put(BarcodeFormat.QR_CODE.ordinal(), true);
		map.put(BarcodeFormat.DATA_MATRIX.ordinal(), true);
		
		map.put(BarcodeFormat.AZTEC.ordinal(), true);
		map.put(BarcodeFormat.PDF_417.ordinal(), true);
		map.put(BarcodeFormat.MicroPDF417.ordinal(), true);

		map.put(BarcodeFormat.MAXICODE.ordinal(), true);
		
		// Two raw integer keys are added beside the ordinals and also default to enabled.
		map.put(9216, true);
		map.put(4864, true);
		
		// The default JSON is built on every call, even when a stored string is returned instead.
		return prefs.getString("BAR_TYPE_ENABLE_STATUS", new Gson().toJson(map));
	}
	public static boolean isDebugMode(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DEBUG_MODE", false);
	}
	public static boolean isBarEqualCheck(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BAR_EQUAL_CHECK", true);
	}
	public static boolean isFocusMode(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FOCUS_MODE", true);
	}
	public static boolean isGoToPdfMode(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("GO_TO_PDF_MODE", false);
	}
	public static boolean isGtinFirstMode(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("GTIN_FIRST_MODE", false);
	}
	public static boolean isInvert(Context context) {
		// The key is the lower-case "invert", unlike the other keys, so setInvert has to write
		// exactly the same string.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("invert", false);
	}
	public static boolean isBarPlaySound(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BAR_PLAY_SOUND", true);
	}
	public static boolean isReadOnlyGs1(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("READ_ONLY_GS1", true);
	}
	public static float getScale(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getFloat("SCALE", 0f);
	}

	public static int getScanBarCodeMode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("SCAN_BAR_CODE_MODE", 1);
	}

	public static boolean isPolicyAccepted(Context context){
		// False until acceptPolicy has stored true under the current policyKey.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(policyKey, false);
	}
	public static void putBoolean(Context context, String key, boolean value){
		// apply returns without a success result, so a failed disk write is not reported to the
		// caller.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
	
	public static void putFloat(Context context, String key, float value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
	}
	public static void putInt(Context context, String key, int value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
	}
	public static void putString(Context context, String key, String value){
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}
	public static void setDebugMode(Context context, boolean value){
		putBoolean(context, "DEBUG_MODE", value);
	}
	public static void setFocusMode(Context context, boolean value){
		putBoolean(context, "FOCUS_MODE", value);
	}
	public static void setGoToPdfMode(Context context, boolean value){
		putBoolean(context, "GO_TO_PDF_MODE", value);
	}
	public static void setGtinFirstMode(Context context, boolean value){
		putBoolean(context, "GTIN_FIRST_MODE", value);
	}
	public static void setInvert(Context context, boolean value) {
        putBoolean(context, "invert", value);
    }
	public static void setReadOnlyGs1(Context context, boolean value){
		putBoolean(context, "READ_ONLY_GS1", value);
	}
	
	public static void setScale(Context context, float value){
		putFloat(context, "SCALE", value);
	}

	public static void setScanBarCodeMode(Context context, int value){
		// No range check is made; any int is stored, and getScanBarCodeMode falls back to 1 only
		// when nothing was saved.
		putInt(context, "SCAN_BAR_CODE_MODE", value);
	}
}
