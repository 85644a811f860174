/*
 * Starts a local HttpServer for each test and drives the PDF screens and WebUtil.getRedirectUrl
 * against it. The handler counts requests per path in hits and picks a reply from the path and the
 * down flag, which tests flip to make some PDF paths fail and then recover. Loading finishes
 * asynchronously, so waitFor polls a condition while draining the main Looper. cacheFile
 * recomputes where a screen stores a PDF: the MD5 of the URL under the app's "pdf" files
 * directory. lateServer is started only mid-test, on a port that earlier refused connections, and
 * stopServer stops it as well.
 */
package com.jalvedor.app.gs1jpreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedor.library.base.android.web.WebUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.helper.HashUtil;

/**
 * The package-insert and browser screens against a server on 127.0.0.1: a tiny PDF, a redirect to
 * it, an HTML page, and PDFs that fail while the server is "down".
 */
@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {
    /**
     * Built once; served for every path the handler does not treat specially.
     */
    private static final byte[] PDF = tinyPdf();

    /**
     * Concurrent because the handler updates it on server threads while the test thread reads it.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    /**
     * Volatile so the handler threads see a flip made by the test thread.
     */
    private volatile boolean down;
    private HttpServer server;
    /**
     * Set only by the unreachable-URL test and otherwise null, hence the null check in stopServer.
     */
    private HttpServer lateServer;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = serve(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (lateServer != null) {
            lateServer.stop(0);
        }
    }

    @Test
    public void pdfBehindRedirectIsDownloadedOnceAndThenReadFromTheCache() throws Exception {
        // "/go" answers 302 to "/doc.pdf".
        Intent intent = pdfIntent(base + "/go");
        PillPdfInfoActivity first = Robolectric.buildActivity(PillPdfInfoActivity.class, intent).setup().get();
        waitFor(() -> pdfShown(first));
        // Named after the URL the redirect leads to.
        File cached = cacheFile(base + "/doc.pdf");
        assertTrue(cached.exists());
        // firstRun counts every request for "/doc.pdf" during the first open, including the
        // download itself.
        int firstRun = hits("/doc.pdf");
        // A distinctive timestamp: if the second open rewrote the file, lastModified would no
        // longer be this value.
        cached.setLastModified(1_000_000L);

        PillPdfInfoActivity second = Robolectric.buildActivity(PillPdfInfoActivity.class, intent).setup().get();
        waitFor(() -> pdfShown(second));
        // The redirect walk and the PDF check still ask the server; only the download is gone.
        assertEquals(firstRun - 1, hits("/doc.pdf") - firstRun);
        assertEquals(1_000_000L, cached.lastModified());
    }

    @Test
    public void htmlPageGoesToTheWebView() throws Exception {
        PillPdfInfoActivity activity = Robolectric.buildActivity(PillPdfInfoActivity.class,
                pdfIntent(base + "/page.html")).setup().get();
        // Served as text/html, so the screen hands the URL to the WebView rather than treating it
        // as a PDF.
        waitFor(() -> (base + "/page.html").equals(shadowOf(activity.webView).getLastLoadedUrl()));
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void failedDownloadShowsTheErrorPanelAndRetryLoadsThePdf() throws Exception {
        // While down, "/flaky.pdf" answers 503 but still with an application/pdf content type.
        down = true;
        PillPdfInfoActivity activity = Robolectric.buildActivity(PillPdfInfoActivity.class,
                pdfIntent(base + "/flaky.pdf")).setup().get();
        waitFor(() -> activity.netErrorLayout.getVisibility() == View.VISIBLE);
        // The button stays enabled after a failure; pdfShown later needs it disabled to count a
        // success.
        assertTrue(activity.pdfBtn.isEnabled());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // A failed download leaves nothing that would pass for a cached copy.
        assertFalse(cacheFile(base + "/flaky.pdf").exists());

        down = false;
        // down is cleared first, so the retried request gets the real PDF.
        activity.retryTxt.performClick();
        waitFor(() -> pdfShown(activity));
        assertTrue(cacheFile(base + "/flaky.pdf").exists());
    }

    @Test
    public void unreadableCachedFileIsDeletedAndRetryDownloadsItAgain() throws Exception {
        // The cache file is seeded at the exact path the screen will look up, but with HTML bytes
        // it cannot render.
        File cached = cacheFile(base + "/doc.pdf");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "<html>not a pdf</html>".getBytes(StandardCharsets.UTF_8));

        PillPdfInfoActivity activity = Robolectric.buildActivity(PillPdfInfoActivity.class,
                pdfIntent(base + "/doc.pdf")).setup().get();
        waitFor(() -> activity.netErrorLayout.getVisibility() == View.VISIBLE);
        assertFalse(cached.exists());

        activity.pdfBtn.performClick();
        waitFor(() -> pdfShown(activity));
        // ISO_8859_1 maps each byte to one char, so the binary PDF decodes without replacement and
        // the "%PDF-" header compares exactly.
        assertTrue(new String(Files.readAllBytes(cached.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF-"));
    }

    @Test
    public void unreachableUrlShowsTheErrorPanelAndRetryWorksOnceTheServerAnswers() throws Exception {
        int port;
        // Binding to port 0 and closing the socket yields a port with no listener, which
        // lateServer later takes.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/doc.pdf";
        PillPdfInfoActivity activity = Robolectric.buildActivity(PillPdfInfoActivity.class, pdfIntent(url)).setup().get();
        // Nothing answers, so the URL is not known to be a PDF and goes to the WebView, which fails.
        waitFor(() -> url.equals(shadowOf(activity.webView).getLastLoadedUrl()));
        // Robolectric's WebView makes no connection, so the failure is delivered by calling the
        // client by hand.
        failWebView(activity.webView, url);
        assertEquals(View.VISIBLE, activity.netErrorLayout.getVisibility());
        assertTrue(activity.pdfBtn.isEnabled());

        // The server now listens on the same port, so the retry reaches it.
        lateServer = serve(port);
        activity.netErrorLayout.performClick();
        waitFor(() -> pdfShown(activity));
    }

    @Test
    public void redirectLoopEndsWithTheLastUrlReached() throws Exception {
        AtomicReference<String> reached = new AtomicReference<>();
        // "/loop" redirects to itself; the callback gets the URL where the walk stops, which here
        // is the start URL.
        WebUtil.getRedirectUrl(base + "/loop", null, reached::set);
        waitFor(() -> reached.get() != null);
        assertEquals(base + "/loop", reached.get());
    }

    @Test
    public void showWebViewRetryFromTheErrorTextOpensTheNowAvailablePdf() throws Exception {
        // While down, "/late.pdf" fails as a text/html error page.
        down = true;
        String url = base + "/late.pdf";
        ShowWebViewActivity activity = Robolectric.buildActivity(ShowWebViewActivity.class,
                new Intent(context(), ShowWebViewActivity.class).putExtra("URL", url)).setup().get();
        waitFor(() -> url.equals(shadowOf(activity.webView).getLastLoadedUrl()));
        failWebView(activity.webView, url);
        assertEquals(View.VISIBLE, activity.netErrorLayout.getVisibility());

        down = false;
        activity.retryText.performClick();
        waitFor(() -> activity.pdfView.getVisibility() == View.VISIBLE
                && activity.progressBar.getVisibility() == View.GONE);
        assertTrue(cacheFile(url).exists());
        // After success this screen leaves its error panel INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.netErrorLayout.getVisibility());
    }

    @Test
    public void showWebViewShowsAPdfLink() throws Exception {
        ShowWebViewActivity activity = Robolectric.buildActivity(ShowWebViewActivity.class,
                new Intent(context(), ShowWebViewActivity.class).putExtra("URL", base + "/doc.pdf")).setup().get();
        waitFor(() -> activity.pdfView.getVisibility() == View.VISIBLE
                && activity.progressBar.getVisibility() == View.GONE);
        assertTrue(cacheFile(base + "/doc.pdf").exists());
    }

    @Test
    public void autoShowScreenOpensTheHelpPdfBehindARedirect() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an intent from settings; the test takes it and builds the screen
        // itself.
        WebViewPDFAutoShowActivity.launch(settings, base + "/go", "Help");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        WebViewPDFAutoShowActivity activity = Robolectric.buildActivity(WebViewPDFAutoShowActivity.class, intent).setup().get();
        waitFor(() -> activity.pdfView.getVisibility() == View.VISIBLE
                && activity.progressBar.getVisibility() == View.GONE);
        assertEquals("Help", activity.titleView.getText().toString());
        // "/go" redirects, so the cache is named after "/doc.pdf", not the launched URL.
        assertTrue(cacheFile(base + "/doc.pdf").exists());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
    }

    @Test
    public void relatedDocumentsLoadTheLinkInTheWebView() throws Exception {
        // With these extras the WebView loads linkUrl, and the PDF button forwards pdfUrl to
        // PillPdfInfoActivity as PDF_URL.
        Intent intent = new Intent(context(), WebViewActivity.class)
                .putExtra("pdfUrl", base + "/doc.pdf")
                .putExtra("linkUrl", base + "/page.html")
                .putExtra("title", "関連文書")
                .putExtra("type", "1");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The shadow only records the URL, so no network wait is needed before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/page.html", shadowOf(activity.webView).getLastLoadedUrl());

        activity.pdfButton.performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PillPdfInfoActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(base + "/doc.pdf", pdf.getStringExtra("PDF_URL"));
    }

    /**
     * All four must hold at once, so a screen that shows the PDF view but also the error panel or
     * a spinner does not count.
     */
    private boolean pdfShown(PillPdfInfoActivity activity) {
        // loadComplete is the only place that disables the PDF button after a start.
        return activity.pdfView.getVisibility() == View.VISIBLE && !activity.pdfBtn.isEnabled()
                && activity.progressBar.getVisibility() == View.GONE
                && activity.netErrorLayout.getVisibility() == View.GONE;
    }

    private static void failWebView(WebView webView, String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The int overload with ERROR_CONNECT stands for a refused connection.
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "connection refused", url);
    }

    private static Intent pdfIntent(String url) {
        return new Intent(context(), PillPdfInfoActivity.class)
                .putExtra("PDF_URL", url)
                .putExtra("PDF_NAME", "添付文書")
                .putExtra("gtin", "04987000000001");
    }

    private static File cacheFile(String url) {
        // The hashed URL is the one finally fetched, so after a redirect callers pass the target
        // URL.
        return new File(context().getExternalFilesDir("pdf"), HashUtil.md5Hex(url, false) + ".pdf");
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private int hits(String path) {
        // A path never requested has no counter and counts as 0.
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, idling the main Looper each turn so posted
        // results run; past the deadline it fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private HttpServer serve(int port) throws Exception {
        // With port 0 a free port is chosen; serve(port) reuses a known port for lateServer.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            // Built from the local port, so redirects point back at whichever server answered.
            String self = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
            int status = 200;
            String type = "application/pdf";
            byte[] body = PDF;
            // "/go" redirects once to "/doc.pdf"; "/loop" redirects to itself; both send an empty
            // body.
            if (path.equals("/go") || path.equals("/loop")) {
                status = 302;
                exchange.getResponseHeaders().set("Location", self + (path.equals("/go") ? "/doc.pdf" : "/loop"));
                body = new byte[0];
            } else if (path.equals("/page.html")) {
                type = "text/html";
                body = "<html><body>related</body></html>".getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".pdf") && !path.equals("/doc.pdf") && down) {
                // "/late.pdf" fails as a plain error page, "/flaky.pdf" as a PDF response.
                status = 503;
                type = path.equals("/late.pdf") ? "text/html" : type;
                body = "busy".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            // -1 tells HttpServer there is no body, as the empty redirects need; otherwise the
            // exact length is sent.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return http;
    }

    /**
     * A one-page PDF with a correct cross-reference table.
     */
    private static byte[] tinyPdf() {
        // Three objects: catalog, page tree and one 72 by 72 page, numbered 1 to 3 in order.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 72 72] >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            // Offsets are taken before each object is appended. Every char is ASCII, so char
            // length equals the byte offset the xref needs.
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        // The count is objects plus one, here 4, because entry 0 is the free-list head.
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            // Each entry is a 10-digit offset, a 5-digit generation and "n", 20 bytes with the
            // space before the newline.
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        // startxref gives the byte offset of the "xref" keyword saved above.
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
