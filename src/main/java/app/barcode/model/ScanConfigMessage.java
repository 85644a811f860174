/*
 * Message whose constructor sets its defaults, so new instances and the shared default instance
 * both start with them. bitField0_ marks fields written through the static setters: bit 2 for
 * format_ and bit 32 for resultList_. The default instance is created and passed to y2_2.z when
 * the class loads. F hands out fresh instances, builders and that default on request.
 */
package app.barcode.model;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.d3_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.e6_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.f4_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.y2_2;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdb;

/**
 * Model for an object detector.
 */
public final class ScanConfigMessage extends y2_2 implements f4_2
{
	private int bitField0_;
	private String text_ = "";
	private e6_2 unusedMessage_;
	private zzdb format_;
	private int maxResults_;
	private float confidence_;
	private float minSize_;
	private d3_2 labels_ = y2_2.q();
	private int mode_;
	private int width_;
	private int partitions_;
	private int passes_;
	private ScanResultListMessage resultList_;

	/**
	 * These values apply before any setter runs and leave bitField0_ at 0, so a field still
	 * holding its default is not marked as set.
	 */
	public ScanConfigMessage()
	{
		format_ = zzdb.zzb;
		maxResults_ = 10;
		confidence_ = 0.5F;
		minSize_ = 0.05F;
		mode_ = 1;
		width_ = 320;
		partitions_ = 4;
		passes_ = 2;
	}

	public static ScanConfigBuilder newBuilder()
	{
		return (ScanConfigBuilder) DEFAULT_INSTANCE.g();
	}

	public static ScanConfigMessage getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	private static final ScanConfigMessage DEFAULT_INSTANCE;

	public static void setResultList(ScanConfigMessage message, ScanResultListMessage value)
	{
		value.getClass();
		message.resultList_ = value;
		message.bitField0_ |= 32;
	}

	public static void setFormatValue(ScanConfigMessage message, zzdb value)
	{
		// The null check comes before the bit is set, so a null argument leaves bitField0_
		// unchanged.
		value.getClass();
		message.bitField0_ |= 2;
		message.format_ = value;
	}

	@Override
	public final Object F(int method, Object arg0, Object arg1)
	{
		switch (method - 1)
		{
			case 0:
				return (byte) 1;
			case 2:
				Object[] objects = new Object[]{ "", "", "", "", "", "", "", "", "", "", "", "", "", };
				return y2_2.w(DEFAULT_INSTANCE, "", objects);
			case 3:
				return new ScanConfigMessage();
			case 4:
				return new ScanConfigBuilder(null);
			case 5:
				return DEFAULT_INSTANCE;
			default: return null;
		}
	}

	static
	{
		DEFAULT_INSTANCE = new ScanConfigMessage();
		y2_2.z(ScanConfigMessage.class, DEFAULT_INSTANCE);
	}
}
