package barcodescanning;

/**
 * The formats a scanner looks for, as flags of the table in BarcodeScanner.toFlag. No flag, or
 * -1, means every format.
 */
public class ScanOptions {
    private final int formats;

    private ScanOptions(int formats) {
        this.formats = formats;
    }

    public int getFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        public Builder setFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) {
                formats |= more;
            }
            return this;
        }

        public ScanOptions build() {
            return new ScanOptions(formats);
        }
    }
}
