/*
 * Message with two int fields tracked in bitField0_ (bit 1 for limitValue_, bit 2 for modeValue_)
 * and two float lists, weights_ and scales_, which the methods here only append to.
 * DetectorOptionsBuilder writes to it by calling these static methods. The default instance is
 * built once at class load and passed to y2_2.z.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

/**
 * Model for detector options.
 */
public final class ScanSettingsMessage extends y2_2 implements f4_2
{
	private int bitField0_;
	private int modeValue_;
	private d3_2 weights_ = y2_2.q();
	private d3_2 scales_ = y2_2.q();
	private int limitValue_;
	private int reserved1_;
	private int reserved2_;

	public static DetectorOptionsBuilder newBuilder()
	{
		return (DetectorOptionsBuilder) DEFAULT_INSTANCE.g();
	}

	public static ScanSettingsMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	private static final ScanSettingsMessage DEFAULT_INSTANCE;

	public static void setModeValue(ScanSettingsMessage message, int value)
	{
		// A primitive argument cannot be null, so these setters skip the getClass check that the
		// object setters use.
		message.bitField0_ |= 2;
		message.modeValue_ = value;
	}

	public static void addWeight(ScanSettingsMessage message, float value)
	{
		d3_2 tmp = message.weights_;
		// If a() is false, the list is first replaced by r(tmp), and B then appends the value to
		// that replacement. addScale below repeats the same steps.
		if (!tmp.a()) message.weights_ = r(tmp);
		message.weights_.B(value);
	}

	public static void addScale(ScanSettingsMessage message, float value)
	{
		d3_2 tmp = message.scales_;
		if (!tmp.a()) message.scales_ = r(tmp);
		message.scales_.B(value);
	}

	public static void setLimitValue(ScanSettingsMessage message, int value)
	{
		message.bitField0_ |= 1;
		message.limitValue_ = value;
	}

	@Override
	public final Object F(int method, Object arg0, Object arg1)
	{
		switch (method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{ "", "", "", "", "", "", "", };
				return y2_2.w(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new ScanSettingsMessage();
			case 4:
				return new DetectorOptionsBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
			default: return null;
		}
	}

	static
	{
		DEFAULT_INSTANCE = new ScanSettingsMessage();
		y2_2.z(ScanSettingsMessage.class, DEFAULT_INSTANCE);
	}
}
