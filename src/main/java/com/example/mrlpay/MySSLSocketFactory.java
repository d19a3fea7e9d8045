/*
 * Apache SSLSocketFactory subclass that builds its sockets from an SSLContext, either one it is
 * given or one it initializes itself. Layered sockets are limited to TLSv1.2 and checked against
 * the host name.
 */
package com.example.mrlpay;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
/**
 * The first constructor replaces this instance, and the second initializes it.
 */
SSLContext sslContext = SSLContext.getInstance("TLSv1.2");


	public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException,
			KeyStoreException, UnrecoverableKeyException {

		// The base class gets a null key store; the overrides below take their sockets from
		// sslContext.
		super((KeyStore) null);
		sslContext = context;
	}

	public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// Default trust managers: server certificates are validated by the platform
		sslContext.init(null, null, null);

	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
		// Wraps the already connected plain socket in TLS; autoClose decides whether closing the
		// TLS socket also closes the underlying one.
		SSLSocket ss = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);

		ss.setEnabledProtocols(new String[] {"TLSv1.2"});
		// Throws an IOException when the host name does not match the server certificate, so the
		// socket is not returned in that case.
		getHostnameVerifier().verify(host, ss);

		return ss;		
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket from the same context; the protocol limit and host check
		// of the layered overload are not applied on this path.
		return sslContext.getSocketFactory().createSocket();
	}

}
