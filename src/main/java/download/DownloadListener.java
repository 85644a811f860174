package download;

/**
 * Download callbacks, all delivered on the main thread.
 */
public interface DownloadListener {

    /**
     * The task is queued and waits for a thread.
     */
    void onPending(DownloadTask task, int soFarBytes, int totalBytes);

    /**
     * Bytes written so far; totalBytes is -1 when the server sends no length.
     */
    void onProgress(DownloadTask task, int soFarBytes, int totalBytes);

    /**
     * The file is complete at the task's path.
     */
    void onCompleted(DownloadTask task);

    void onPaused(DownloadTask task, int soFarBytes, int totalBytes);

    /**
     * The download failed; nothing is left at the task's path.
     */
    void onError(DownloadTask task, Throwable e);

    /**
     * The same URL and path are already downloading, so this task was not started.
     */
    void onWarn(DownloadTask task);
}
