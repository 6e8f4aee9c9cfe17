/*
 * Builds an SslConfig for TLS: an SSLSocketFactory together with the X509TrustManager its context
 * was initialised with. A BKS key store can add a client key. A list of server certificates can
 * replace the trust managers passed in. It also holds static TrustManager and HostnameVerifier
 * instances for callers to pass on, and it cannot be instantiated.
 */
package com.alsabex.base.net.http.api;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS配置：信任全部证书的TrustManager及域名校验，或者由证书、bks文件生成SSLSocketFactory
 */
public final class HttpsUtils {

    /** 信任全部证书 */
    public static final TrustManager[] TRUST_MANAGERS = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    /** 不校验域名 */
    public static final HostnameVerifier HOSTNAME_VERIFIER = (hostname, session) -> true;

    /**
     * Holds the socket factory together with the same trust manager installed in its SSLContext,
     * so a caller can hand both over as a matching pair.
     */
    public static final class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    private HttpsUtils() {
    }

    /**
     * @param trustManagers 使用的TrustManager，certificates不为空时改用由证书生成的
     * @param bksFile       客户端证书（bks），可为空
     * @param password      bks密码
     * @param certificates  信任的服务端证书，可为空
     */
    public static SslConfig getSslSocketFactory(TrustManager[] trustManagers, InputStream bksFile, String password,
                                                InputStream[] certificates) {
        try {
            // Stays null when no bks file is given, and SSLContext.init then falls back to the
            // default key managers.
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientStore = KeyStore.getInstance("BKS");
                // A non-null bksFile needs a non-null password, because the password is
                // dereferenced here and when the factory is initialised.
                clientStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            if (certificates != null) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) initialises an empty in-memory store; setCertificateEntry would throw
                // on a store that was never loaded.
                trustStore.load(null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Aliases come from the index, so three streams become cert0, cert1 and cert2
                    // and no entry overwrites another.
                    trustStore.setCertificateEntry("cert" + i, factory.generateCertificate(certificates[i]));
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trustStore);
                // The trustManagers argument is replaced here, so it is ignored whenever
                // certificates is non-null.
                trustManagers = tmf.getTrustManagers();
            }
            SslConfig config = new SslConfig();
            // With no certificates, trustManagers must be non-null or this loop throws; if several
            // X509TrustManager entries exist the last one wins, and if there are none the field
            // stays null.
            for (TrustManager manager : trustManagers) {
                if (manager instanceof X509TrustManager) {
                    config.trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            // Only the one selected trust manager is installed; a null SecureRandom lets the
            // context use its default source.
            context.init(keyManagers, new TrustManager[]{config.trustManager}, null);
            config.sslSocketFactory = context.getSocketFactory();
            return config;
        } catch (Exception e) {
            // Every failure, checked or not (wrong password, unreadable certificate, missing
            // algorithm), reaches the caller as an unchecked IllegalStateException wrapping the
            // cause.
            throw new IllegalStateException(e);
        }
    }
}
