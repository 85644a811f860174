/*
 * Builds a ScanResultListMessage. Each setSettings call takes the ScanSettingsMessage from a
 * DetectorOptionsBuilder through h() and appends it, so repeated calls grow the list instead of
 * replacing it.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;

/**
 * Model for a list of detector options.
 */
public final class ScanSettingsBuilder extends s2_2 implements f4_2
{

	public ScanSettingsBuilder(ScanSettingsBuilderMarker marker)
	{
		super(ScanResultListMessage.getDefaultInstance());
	}

	public final ScanSettingsBuilder setSettings(DetectorOptionsBuilder config)
	{
		m();
		ScanResultListMessage.addEntry((ScanResultListMessage) this.d, (ScanSettingsMessage) config.h());
		return this;
	}
}
