/*
 * Message whose constructor fills in defaults, so the default instance created at class load and
 * any new instance share them. The two static setters handle label_ and marker_. Each null-checks
 * its zzdb value, then sets bit 2 for label_ or bit 8 for marker_ in bitField0_.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

/**
 * Model for tracking configuration.
 */
public final class TrackingConfigMessage extends y2_2 implements f4_2
{
	private int bitField0_;
	private String text_ = "";
	private float minScore_;
	private float maxScore_;
	private zzdb label_;
	private String markerText_;
	private zzdb marker_;
	private float threshold_;
	private float confidence_;
	private int mode_;

	public TrackingConfigMessage()
	{
		// A single zzdb.zzb reference seeds both label_ and marker_; setting one of them later
		// replaces only that field.
		zzdb dft = zzdb.zzb;
		label_ = dft;
		markerText_ = "";
		marker_ = dft;
		minScore_ = 0.25F;
		maxScore_ = 0.25F;
		threshold_ = 0.5F;
		confidence_ = 0.85F;
		mode_ = 1;
	}

	public static TrackingConfigBuilder newBuilder()
	{
		return (TrackingConfigBuilder) DEFAULT_INSTANCE.g();
	}

	public static TrackingConfigMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	private static final TrackingConfigMessage DEFAULT_INSTANCE;

	public static void setLabelValue(TrackingConfigMessage message, zzdb value)
	{
		value.getClass();
		message.bitField0_ |= 2;
		message.label_ = value;
	}

	public static void setMarkerValue(TrackingConfigMessage message, zzdb value)
	{
		value.getClass();
		message.bitField0_ |= 8;
		message.marker_ = value;
	}

	@Override
	public final Object F(int method, Object arg0, Object arg1)
	{
		// Method 1 yields byte 1, method 4 a new message, method 5 a builder with a null marker,
		// and method 6 the default instance; any other value, such as 2, yields null.
		switch (method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{ "", "", "", "", "", "", "", "", "", "", };
				return y2_2.w(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new TrackingConfigMessage();
			case 4:
				return new TrackingConfigBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
			default: return null;
		}
	}

	static
	{
		DEFAULT_INSTANCE = new TrackingConfigMessage();
		y2_2.z(TrackingConfigMessage.class, DEFAULT_INSTANCE);
	}
}
