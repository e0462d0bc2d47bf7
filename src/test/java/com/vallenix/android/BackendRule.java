package com.vallenix.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallenix.truman.constant.TrumanUrl;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import backend.Backend;

/**
 * Runs the server stand-in on loopback for one test, seeded from a test resource, and points the
 * app at it: its host, and the device's proxy for outside addresses.
 */
public class BackendRule extends ExternalResource {

    private final String seed;
    private Backend backend;

    public BackendRule() {
        this(null);
    }

    public BackendRule(String seedResource) {
        this.seed = seedResource;
    }

    @Override
    protected void before() throws Throwable {
        backend = Backend.start();
        if (seed != null) {
            backend.seed(new InputStreamReader(getClass().getResourceAsStream(seed), StandardCharsets.UTF_8));
        }
        TrumanUrl.setHost(backend.getHost());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    @Override
    protected void after() {
        backend.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public Backend backend() {
        return backend;
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
