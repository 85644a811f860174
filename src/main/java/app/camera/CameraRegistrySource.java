package app.camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the entries of {@link CameraRegistry#registry}. None are known for any device here.
 */
public abstract class CameraRegistrySource
{
	public static List create()
	{
		return new ArrayList();
	}
}
