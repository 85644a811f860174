/*
 * Opens one HttpURLConnection for a URL and sets the Configuration's two timeouts before any
 * request goes out. Callers then read the status code, length and body stream, and close
 * disconnects. Creator keeps one Configuration and hands it to every connection it makes.
 */
package connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP GET for a download, opened with the configured timeouts.
 */
public class DownloadConnection {
    private final HttpURLConnection connection;

    public DownloadConnection(String url, Configuration configuration) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(configuration.connectTimeout);
        connection.setReadTimeout(configuration.readTimeout);
    }

    /**
     * The first call sends the request and waits for the reply, so the connect and read timeouts
     * take effect here. Network failures surface as IOException.
     */
    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }

    /**
     * -1 when the server does not send a length.
     */
    public long getTotalLength() {
        return connection.getContentLengthLong();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    public void close() {
        connection.disconnect();
    }

    /**
     * Timeouts in milliseconds; 0 waits without limit.
     */
    public static class Configuration {
        private int connectTimeout;
        private int readTimeout;

        public Configuration connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Configuration readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }
    }

    public static class Creator {
        /**
         * Held by reference, so timeouts changed later on this Configuration reach connections
         * created afterwards.
         */
        private final Configuration configuration;

        public Creator(Configuration configuration) {
            this.configuration = configuration;
        }

        public DownloadConnection create(String url) throws IOException {
            return new DownloadConnection(url, configuration);
        }
    }
}
