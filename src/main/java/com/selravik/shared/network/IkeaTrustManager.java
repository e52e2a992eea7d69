package com.selravik.shared.network;

import com.selravik.baseNetwork.util.L;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Ikea trust manager.
 */
public class IkeaTrustManager implements X509TrustManager {

	/** The log tag. */
	private static final String TAG = IkeaTrustManager.class.getSimpleName();
	/** Possible common names patterns. */
	private static final Pattern[] CN_PATTERN = {Pattern.compile("cn=(ikea)|(ssl\\.ikea\\.net)")};
	/** Possible organizations patterns. */
	private static final Pattern[] O_PATTERN = {Pattern.compile("o=(ikea)")};
	/** The default trust manager. */
	private X509TrustManager mDelegate;

	/**
	 * Construct a trust manager based on default trust manager.
	 */
	public IkeaTrustManager() {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            mDelegate = (X509TrustManager) tmf.getTrustManagers()[0];
        } catch (final RuntimeException exc) {
            throw exc;
        } catch (final Exception exc) {
            throw new RuntimeException(exc);
        }
    }

	@Override
	public void checkClientTrusted(final X509Certificate[] aChain, final String anAuthType) throws CertificateException {
		L.E(TAG, "checkClientTrusted()");
		mDelegate.checkClientTrusted(aChain, anAuthType);
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] aChain, final String anAuthType)
			throws CertificateException {
		// The platform's default trust manager validates the chain and its signatures first; a
		// matching subject alone is no proof of trust.
		mDelegate.checkServerTrusted(aChain, anAuthType);
		for (final X509Certificate aCertificate : aChain) {
			if (checkCertificate(aCertificate)) {
				L.I(TAG, "Server Trusted!");
				return;
			}
		}
		L.D(TAG, "checkServerTrusted() delegate");
		mDelegate.checkServerTrusted(aChain, anAuthType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		L.E(TAG, "getAcceptedIssuers()");
		return mDelegate.getAcceptedIssuers();
	}

	/**
	 * Check if certificate is valid in respect to the expression.
	 * 
	 * @param certificate
	 *            - certificate for examination.
	 * @return true - if certificate is correct; otherwise false.
	 */
	private boolean checkCertificate(final X509Certificate certificate) throws CertificateException {

		boolean isValid = false;

		try {
			certificate.checkValidity();

			final String subject = certificate.getSubjectDN().getName().toLowerCase(Locale.US);

			final int size = CN_PATTERN.length;
			for (int i = 0; i < size && !isValid; i++) {
				isValid = CN_PATTERN[i].matcher(subject).find() || O_PATTERN[i].matcher(subject).find();
				L.D(TAG, "subject to check " + subject + " isValid: " + isValid);

			}
		} catch (final Throwable exc) {
			L.E(TAG, "checkCertificate()", exc);
			isValid = false;
		}

		return isValid;
	}
}
