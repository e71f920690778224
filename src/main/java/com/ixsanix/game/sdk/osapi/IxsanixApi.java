/*
 * Keeps one lazily created shared instance of each of the two API subclasses and gives every
 * instance an HTTP client, its own OAuth consumer and a factory for request objects. Construction
 * reads the default client and settings from IxsanixSdk and, in development mode, replaces the
 * process-wide HTTPS socket factory. Requests built by IxsanixRequest later call newHttpRequest,
 * getHttpClient and signRequest on the instance they were created with. clearIxsanixApi drops both
 * cached instances, so the next getter call constructs fresh ones.
 */
package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IxsanixApiHttpRequestVO;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.security.InvalidParameterException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public abstract class IxsanixApi {
	private static IxsanixBatchApi sIxsanixBatchApi;

	private static IxsanixRequestApi sIxsanixRequestApi;

	/**
	 * After clearing, the next getter call runs the constructor again, so SDK settings and core
	 * consumer tokens are read anew.
	 */
	public static void clearIxsanixApi() {
		sIxsanixBatchApi = null;
		sIxsanixRequestApi = null;
	}

	public static IxsanixBatchApi getBatchApi() {
		if (sIxsanixBatchApi == null) {
			sIxsanixBatchApi = new IxsanixBatchApi();
		}
		return sIxsanixBatchApi;
	}

	public static IxsanixRequestApi getRequestApi() {
		if (sIxsanixRequestApi == null) {
			sIxsanixRequestApi = new IxsanixRequestApi();
		}
		return sIxsanixRequestApi;
	}

	private IxsanixApiClient mHttpClient;

	/**
	 * Field initializers run before the constructor body, so the consumer exists before initialize
	 * is called.
	 */
	private OAuthConsumer mConsumer = IxsanixSdkCore.newConsumer();

	protected IxsanixApi() {
		initialize();
	}

	protected OAuthConsumer getConsumer() {
		return mConsumer;
	}

	public IxsanixApiClient getHttpClient() {
		return mHttpClient;
	}

	/**
	 * The method is matched ignoring case and stored in lower case, for example "POST" becomes
	 * "post". Anything else, such as "PATCH", throws InvalidParameterException, and a null method
	 * throws NullPointerException at the first equalsIgnoreCase.
	 */
	public IHttpRequest newHttpRequest(final String method, final String url) {
		final IxsanixApiHttpRequestVO vo = new IxsanixApiHttpRequestVO();
		vo.setUrl(url);

		if (method.equalsIgnoreCase("get")) {
			vo.setMethod("get");
		} else if (method.equalsIgnoreCase("post")) {
			vo.setMethod("post");
		} else if (method.equalsIgnoreCase("delete")) {
			vo.setMethod("delete");
		} else if (method.equalsIgnoreCase("put")) {
			vo.setMethod("put");
		} else {
			throw new InvalidParameterException();
		}
		return vo;
	}

	private void initialize() {
		mHttpClient = IxsanixSdk.getDefaultHttpClient();
		if (IxsanixSdk.getSettings().isDevelopmentMode()) {
			trustAllCertificates();
		}
	}

	/**
	 * The new client is used by every later execute call made through this instance.
	 */
	public void setHttpClient(final IxsanixApiClient httpClient) {
		if (httpClient == null) {
			throw new InvalidParameterException();
		}

		this.mHttpClient = httpClient;
	}

	/**
	 * The three checked signpost exceptions are wrapped so this fits the unchecked signRequest of
	 * IOAuthSign.
	 */
	public void signRequest(final HttpURLConnection connection) {
		try {
			mConsumer.sign(connection);
		} catch (final OAuthMessageSignerException e) {
			throw new RuntimeException(e);
		} catch (final OAuthExpectationFailedException e) {
			throw new RuntimeException(e);
		} catch (final OAuthCommunicationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 개발 모드에서 플랫폼 기본 인증서 검증을 사용하도록 기본 HTTPS 설정을 지정한다.
	 */
	public void trustAllCertificates() {
		try {
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform default trust store.
			tmf.init((KeyStore) null);

			final SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, tmf.getTrustManagers(), new SecureRandom());

			// This sets the JVM-wide default, so it affects every HttpsURLConnection opened
			// afterwards, not just connections made by this class.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a TLS context from the trust managers of the given truststore. The field initializer
	 * can throw NoSuchAlgorithmException, which is why the constructor declares it.
	 */
	private static class UncertifiedSSLSocketFactory extends SSLSocketFactory {
		private SSLContext mSSLContext = SSLContext.getInstance("TLS");

		public UncertifiedSSLSocketFactory(final KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(truststore);

			mSSLContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket() throws IOException {
			return mSSLContext.getSocketFactory().createSocket();
		}

		@Override
		public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
			final SSLSocket sslSocket = (SSLSocket) mSSLContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// The host name is checked with the inherited verifier, which throws if it does not
			// match the peer certificate.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}
	}

}
