// Stand-in for ML Kit common sdkinternal (obfuscated i_2, not on Maven Central): only passed around.
package com.google.mlkit.common.sdkinternal;

public class i_2 { }
