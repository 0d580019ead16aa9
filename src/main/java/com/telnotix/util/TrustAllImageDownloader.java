/*
 * Image downloader for Universal Image Loader that fetches network images over HttpURLConnection
 * with the inherited connect and read timeouts. HTTPS connections get a socket factory built once
 * at construction, from an SSL context set up with the default key and trust managers. They also
 * get a hostname verifier that delegates to the platform default.
 */
package com.telnotix.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class TrustAllImageDownloader extends BaseImageDownloader {

    final HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslsession) {
            // Looks up the default verifier on each call, so a later change to the default takes
            // effect.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslsession);
        }
    };
    private SSLSocketFactory sslSocketFactory = createSslContext().getSocketFactory();

    public TrustAllImageDownloader(Context context) {
        super(context);
    }

    public SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Null key managers, trust managers and SecureRandom make the context use the
            // installed defaults.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {

        URL url = null;
        try {
            url = new URL(imageUri);
        } catch (MalformedURLException e) {
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(defaultHostnameVerifier);
        }

        // Wraps the response stream in a 32 * 1024 = 32768-byte buffer.
        return new BufferedInputStream(conn.getInputStream(), 32 * 1024);
    }

    /**
     * Passes custom timeouts to the base class, which stores them in the connectTimeout and
     * readTimeout fields read above.
     */
    public TrustAllImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
