package barcodescanning;

/**
 * Entry point: a scanner client for the given options.
 */
public class Scanning {
    public static ScannerClient getClient(ScanOptions options) {
        return new ScannerClient(options);
    }
}
