package app.camera;

import androidx.camera.core.impl.q1_2;
import androidx.camera.core.impl.r1_2;

/**
 * Holds a shared {@link r1_2} and looks up entries in it by class.
 */
public abstract class CameraRegistry
{
	/**
	 * The shared registry.
	 */
	public static final r1_2 registry =
			new r1_2(CameraRegistrySource.create());

	/**
	 * Looks up a {@link q1_2} in the registry by class.
	 * @param cameraClass class to look up
	 * @return The {@link q1_2} from the registry
	 */
	public static q1_2 get(Class cameraClass)
	{
		return registry.b(cameraClass);
	}
}
