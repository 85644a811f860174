/*
 * Fills a ScanConfigMessage. One setter takes the message built by a ScanSettingsBuilder through
 * h(), and the other takes a zzdb value. Both call m() before writing into this.d and return this.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.s2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

/**
 * Model for an object detector.
 */
public final class ScanConfigBuilder extends s2_2 implements f4_2
{

	public ScanConfigBuilder(ScanConfigBuilderMarker marker)
	{
		super(ScanConfigMessage.getDefaultInstance());
	}

	public final ScanConfigBuilder setScanSettings(ScanSettingsBuilder list)
	{
		m();
		ScanConfigMessage.setResultList((ScanConfigMessage) this.d, (ScanResultListMessage) list.h());
		return this;
	}

	public final ScanConfigBuilder setFormat(zzdb value)
	{
		m();
		ScanConfigMessage.setFormatValue((ScanConfigMessage) this.d, value);
		return this;
	}
}
