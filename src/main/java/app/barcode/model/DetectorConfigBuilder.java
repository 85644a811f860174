/*
 * Builds a DetectorOptionsMessage by filling its two nested messages from the messages of other
 * builders. Each setter calls m() first, then writes into this.d through a static setter on the
 * message, and returns this so calls can chain.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;

/**
 * Model for detector options.
 */
public final class DetectorConfigBuilder extends s2_2 implements f4_2
{

	public DetectorConfigBuilder(DetectorConfigBuilderMarker marker)
	{
		super(DetectorOptionsMessage.getDefaultInstance());
	}

	public final DetectorConfigBuilder setConfig(ScanConfigBuilder config)
	{
		m();
		DetectorOptionsMessage.setDetectorOptions((DetectorOptionsMessage) this.d, (ScanConfigMessage) config.h());
		return this;
	}

	public final DetectorConfigBuilder setTrackingConfig(TrackingConfigBuilder config)
	{
		m();
		DetectorOptionsMessage.setTrackingOptions((DetectorOptionsMessage) this.d, (TrackingConfigMessage) config.h());
		return this;
	}
}
