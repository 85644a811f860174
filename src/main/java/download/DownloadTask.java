package download;

/**
 * One download of url into path, built by PdfDownloader.create.
 */
public class DownloadTask {
    final String url;
    String path;
    DownloadListener listener;

    DownloadTask(String url) {
        this.url = url;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Queues the download on the downloader's network thread.
     */
    public void start() {
        PdfDownloader.getInstance().start(this);
    }
}
