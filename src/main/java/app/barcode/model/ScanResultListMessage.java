/*
 * Message holding a growing list of ScanSettingsMessage entries; addEntry appends one entry per
 * call, and ScanSettingsBuilder.setSettings is its caller here. The shared default instance is
 * created at class load and passed to y2_2.z.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.g3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;

/**
 * Model for a list of detector options.
 */
public final class ScanResultListMessage extends y2_2 implements f4_2
{
	private g3_2 entries_ = y2_2.t();

	public static ScanSettingsBuilder newBuilder()
	{
		return (ScanSettingsBuilder) DEFAULT_INSTANCE.g();
	}

	public static ScanResultListMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	private static final ScanResultListMessage DEFAULT_INSTANCE;

	public static void addEntry(ScanResultListMessage message, ScanSettingsMessage value)
	{
		value.getClass();
		g3_2 tmp = message.entries_;
		// When a() is false, the list is first swapped for u(tmp), so the add below goes to the
		// replacement.
		if (!tmp.a()) message.entries_ = u(tmp);
		message.entries_.add(value);
	}

	@Override
	public final Object F(int method, Object arg0, Object arg1)
	{
		switch (method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				// ScanSettingsMessage.class is the element type that addEntry stores in entries_.
				Object[] objects = new Object[]{ "", ScanSettingsMessage.class, };
				return y2_2.w(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new ScanResultListMessage();
			case 4:
				return new ScanSettingsBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
			default: return null;
		}
	}

	static
	{
		DEFAULT_INSTANCE = new ScanResultListMessage();
		y2_2.z(ScanResultListMessage.class, DEFAULT_INSTANCE);
	}
}
