package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvedor.library.base.android.executor.AppExecutors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import connection.DownloadConnection;

/**
 * Downloads files on a network thread, one task per URL and path at a time. The file is written
 * next to its path and moved there only when complete, so an existing file is always whole.
 * Listeners are called on the main thread; start, getStatus and replaceListener are called there
 * too.
 */
public class PdfDownloader {
    /**
     * getStatus of a URL and path that are downloading now.
     */
    public static final int STATUS_RUNNING = 3;
    private static final int STATUS_NONE = 0;

    private static final PdfDownloader INSTANCE = new PdfDownloader();

    private final Executor executor = new AppExecutors().networkIO();
    // Running tasks by URL and path. Tasks leave it on the main thread, just before their last
    // callback, so a listener put in by replaceListener always gets that callback.
    private final Map<String, DownloadTask> running = new HashMap<>();
    private DownloadConnection.Creator connectionCreator =
            new DownloadConnection.Creator(new DownloadConnection.Configuration());

    public static PdfDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the settings chain called once from Application.onCreate.
     */
    public static Setup setup(Context context) {
        return new Setup();
    }

    public DownloadTask create(String url) {
        return new DownloadTask(url);
    }

    public int getStatus(String url, String path) {
        synchronized (running) {
            return running.containsKey(key(url, path)) ? STATUS_RUNNING : STATUS_NONE;
        }
    }

    /**
     * Gives the running download of url into path a new listener, which gets all its later
     * callbacks. Nothing happens when no such download runs.
     */
    public void replaceListener(String url, String path, DownloadListener listener) {
        synchronized (running) {
            DownloadTask task = running.get(key(url, path));
            if (task != null) {
                task.listener = listener;
            }
        }
    }

    void start(final DownloadTask task) {
        synchronized (running) {
            if (running.containsKey(key(task.url, task.path))) {
                post(task, false, new Callback() {
                    @Override
                    public void call(DownloadListener listener) {
                        listener.onWarn(task);
                    }
                });
                return;
            }
            running.put(key(task.url, task.path), task);
        }
        post(task, false, new Callback() {
            @Override
            public void call(DownloadListener listener) {
                listener.onPending(task, 0, -1);
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(final DownloadTask task) {
        File temp = new File(task.path + ".temp");
        DownloadConnection connection = null;
        try {
            connection = connectionCreator.create(task.url);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + task.url);
            }
            final int total = (int) connection.getTotalLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int soFar = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    final int bytes = soFar;
                    post(task, false, new Callback() {
                        @Override
                        public void call(DownloadListener listener) {
                            listener.onProgress(task, bytes, total);
                        }
                    });
                }
            }
            if (!temp.renameTo(new File(task.path))) {
                throw new IOException("Cannot move " + temp + " to " + task.path);
            }
            post(task, true, new Callback() {
                @Override
                public void call(DownloadListener listener) {
                    listener.onCompleted(task);
                }
            });
        } catch (final Exception e) {
            temp.delete();
            post(task, true, new Callback() {
                @Override
                public void call(DownloadListener listener) {
                    listener.onError(task, e);
                }
            });
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    private void post(final DownloadTask task, final boolean last, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (last) {
                    synchronized (running) {
                        running.remove(key(task.url, task.path));
                    }
                }
                // Read now, so a listener replaced meanwhile is the one called.
                DownloadListener listener = task.listener;
                if (listener != null) {
                    callback.call(listener);
                }
            }
        });
    }

    private static String key(String url, String path) {
        return url + "\n" + path;
    }

    private interface Callback {
        void call(DownloadListener listener);
    }

    public static class Setup {
        private DownloadConnection.Creator connectionCreator;

        public Setup connectionCreator(DownloadConnection.Creator connectionCreator) {
            this.connectionCreator = connectionCreator;
            return this;
        }

        public void commit() {
            if (connectionCreator != null) {
                INSTANCE.connectionCreator = connectionCreator;
            }
        }
    }
}
