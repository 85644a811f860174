/*
 * Fills the marker and label of a TrackingConfigMessage with zzdb values. Each setter calls m()
 * before writing through a static setter on this.d and returns this. The constructor does not read
 * its marker parameter.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

/**
 * Model for tracking configuration.
 */
public final class TrackingConfigBuilder extends s2_2 implements f4_2
{


	public TrackingConfigBuilder(TrackingConfigBuilderMarker marker)
	{
		super(TrackingConfigMessage.getDefaultInstance());
	}

	public final TrackingConfigBuilder setMarker(zzdb value)
	{
		m();
		TrackingConfigMessage.setMarkerValue((TrackingConfigMessage) this.d, value);
		return this;
	}

	public final TrackingConfigBuilder setLabel(zzdb value)
	{
		m();
		TrackingConfigMessage.setLabelValue((TrackingConfigMessage) this.d, value);
		return this;
	}
}
