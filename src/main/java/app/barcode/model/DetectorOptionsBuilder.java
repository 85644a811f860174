/*
 * Fills a ScanSettingsMessage: two methods append floats to lists in it and two set int fields
 * that carry presence bits. Each calls m() before writing and returns this for chaining.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;

/**
 * Model for detector options.
 */
public final class DetectorOptionsBuilder extends s2_2 implements f4_2
{

	public DetectorOptionsBuilder(DetectorOptionsBuilderMarker marker)
	{
		super(ScanSettingsMessage.getDefaultInstance());
	}

	/**
	 * Appends to the weights list rather than replacing one value, so calling this twice leaves
	 * two entries.
	 */
	public final DetectorOptionsBuilder setConfidenceThreshold(float weight)
	{
		m();
		ScanSettingsMessage.addWeight((ScanSettingsMessage) this.d, weight);
		return this;
	}

	public final DetectorOptionsBuilder setMinSize(float scale)
	{
		m();
		ScanSettingsMessage.addScale((ScanSettingsMessage) this.d, scale);
		return this;
	}

	public final DetectorOptionsBuilder setMaxResults(int limit)
	{
		m();
		ScanSettingsMessage.setLimitValue((ScanSettingsMessage) this.d, limit);
		return this;
	}

	public final DetectorOptionsBuilder setMode(int mode)
	{
		m();
		ScanSettingsMessage.setModeValue((ScanSettingsMessage) this.d, mode);
		return this;
	}
}
