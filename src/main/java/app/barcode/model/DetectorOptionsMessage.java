/*
 * Message holding a ScanConfigMessage and a TrackingConfigMessage, with bitField0_ recording which
 * has been set: bit 1 for the first, bit 2 for the second. One shared default instance is created
 * when the class loads, passed to y2_2.z, and returned by getDefaultInstance;
 * DetectorConfigBuilder starts from it.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

/**
 * Model for detector options.
 */
public final class DetectorOptionsMessage extends y2_2 implements f4_2
{
	private ScanConfigMessage detectorOptions_;
	private TrackingConfigMessage trackingOptions_;
	private int bitField0_;

	public static DetectorConfigBuilder newBuilder()
	{
		return (DetectorConfigBuilder) DEFAULT_INSTANCE.g();
	}

	public static DetectorOptionsMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	private static final DetectorOptionsMessage DEFAULT_INSTANCE;

	public static void setDetectorOptions(DetectorOptionsMessage message, ScanConfigMessage value)
	{
		// A null value throws NullPointerException here, before the field or the bit changes.
		value.getClass();
		message.detectorOptions_ = value;
		message.bitField0_ |= 1;
	}

	public static void setTrackingOptions(DetectorOptionsMessage message, TrackingConfigMessage value)
	{
		value.getClass();
		message.trackingOptions_ = value;
		message.bitField0_ |= 2;
	}

	@Override
	public final Object F(int method, Object arg0, Object arg1)
	{
		// The shift sends method 1 to case 0. For example, method 4 gives case 3 and a fresh
		// message, and method 2 falls through to null.
		switch (method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{ "", "", "", };
				return y2_2.w(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new DetectorOptionsMessage();
			case 4:
				return new DetectorConfigBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
			default: return null;
		}
	}

	static
	{
		DEFAULT_INSTANCE = new DetectorOptionsMessage();
		y2_2.z(DetectorOptionsMessage.class, DEFAULT_INSTANCE);
	}
}
