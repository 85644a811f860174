// Stand-in for ML Kit common sdkinternal (obfuscated j_2, not on Maven Central): only constructed.
package com.google.mlkit.common.sdkinternal;

public class j_2 { }
