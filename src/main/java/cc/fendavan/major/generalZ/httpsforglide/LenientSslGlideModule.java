/*
 * Registers an OkHttp-backed loader with Glide so that image URLs are fetched through a client
 * whose TLS setup is built here. createClient wraps the platform's default X509 trust manager in
 * one that first rejects empty input and a leaf certificate outside its validity dates, then
 * passes chain checking to the platform. It wires the SSL context, the socket factory and OkHttp's
 * own hostname verifier into a builder with fixed 15-second timeouts and redirects turned off.
 * registerComponents hands that client to OkHttpUrlLoader.Factory, so Glide uses it for every
 * GlideUrl-to-InputStream load.
 */
package cc.fendavan.major.generalZ.httpsforglide;

import android.content.Context;

import cc.fendavan.major.generalZ.helperZ.LogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class LenientSslGlideModule implements GlideModule {
    private static final String TAG = "LenientSslGlideModule";

    /**
     * Left empty, so Glide keeps its default builder options.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {

        // Each call builds a new client; any failure in createClient surfaces here as a
        // RuntimeException, and the loader is not registered.
        glide.register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(createClient()));
    }

    private OkHttpClient createClient() {
        OkHttpClient client;
        try {

            X509TrustManager trustManager;
            SSLSocketFactory sslSocketFactory;
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // A null KeyStore loads the platform's default CAs. The cast assumes the first manager
            // is an X509 one; if it is not, the ClassCastException is caught below and rethrown.
            final X509TrustManager platformTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // Accepts a server certificate within its validity period whose chain the platform's trusted CAs verify
            trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(
                        java.security.cert.X509Certificate[] chain,
                        String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(
                        java.security.cert.X509Certificate[] chain,
                        String authType) throws CertificateException {

                    // Null or empty input throws IllegalArgumentException rather than
                    // CertificateException, before any certificate is examined.
                    if (chain == null || chain.length == 0)
                    {
                        throw new IllegalArgumentException("parameter\u00a0is\u00a0not\u00a0used");
                    }

                    if ((authType == null) || (authType.length() == 0)) {
                        throw new IllegalArgumentException("parameter\u00a0is\u00a0not\u00a0used");
                    }

                    try
                    {
                        // The leaf certificate is tested against the current time. Any failure is
                        // rethrown as a CertificateException without the original cause.
                        chain[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate\u00a0not\u00a0valid\u00a0or\u00a0trusted.");
                    }
                    platformTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrustManager.getAcceptedIssuers();
                }
            };
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so the client presents no certificate of its own.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // OkHttp receives the same trust manager the SSL context was initialised with, so both
            // agree on what is trusted.
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return OkHostnameVerifier.INSTANCE.verify(hostname, session);
                }
            });

            // Neither plain nor SSL redirects are followed, so a 3xx response reaches Glide as it
            // is. Connect, write and read each time out after 15 seconds.
            client = builder.retryOnConnectionFailure(true).followSslRedirects(false).followRedirects(false).connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Logged only after a successful build, because a failure has already thrown.
        LogUtils.debug(TAG, "createClient()");
        return client;
    }
}
