/*
 * Wraps the platform's default TLS socket factory and limits every socket it creates to a fixed
 * protocol list, chosen once from the Android SDK level. Each createSocket overload delegates to
 * the inner factory, and enableProtocols then applies the list when the result is an SSLSocket.
 * Cipher suite queries pass straight through.
 */
package com.drateto.network;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsSocketFactory extends SSLSocketFactory {
  private SSLSocketFactory delegate;
  /**
   * Set in the static block before any instance exists and shared by all factories.
   */
  private static String[]  protocols;

  static {
    // SDK JELLY_BEAN and above, including O and above, get only TLSv1.2; anything older gets SSLv3
    // and TLSv1.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) protocols=new String[] { "TLSv1.2" };
    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) protocols=new String[] { "TLSv1.2" };
    else protocols=new String[] { "SSLv3", "TLSv1" };
  }

  public TlsSocketFactory() {
    try {
      SSLContext context=SSLContext.getInstance("TLS");
      // null trust managers: the platform's default certificate validation applies
      context.init(null, null, new SecureRandom());
      delegate=context.getSocketFactory();
    } catch(GeneralSecurityException e) {
      // Any failure to get or initialise the TLS context becomes an unchecked error, so
      // construction never yields a factory without a delegate.
      throw new AssertionError();
    }
  }

  private static void enableProtocols(Socket socket) {
    // Sockets that are not SSLSocket are returned unchanged.
    if(socket instanceof SSLSocket)((SSLSocket)socket).setEnabledProtocols(protocols);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
    // socket also closes the one underneath.
    Socket returnObj=delegate.createSocket(socket, host, port, autoClose);
    enableProtocols(returnObj);
    return returnObj;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    Socket returnObj=delegate.createSocket(host, port);
    enableProtocols(returnObj);
    return returnObj;
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    Socket returnObj=delegate.createSocket(host, port, localHost, localPort);
    enableProtocols(returnObj);
    return returnObj;
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    Socket returnObj=delegate.createSocket(host, port);
    enableProtocols(returnObj);
    return returnObj;
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    Socket returnObj=delegate.createSocket(address, port, localAddress, localPort);
    enableProtocols(returnObj);
    return returnObj;
  }

  @Override
  public Socket createSocket() throws IOException {
    // The socket is not yet connected, so its protocols are set before the caller connects it.
    Socket returnObj=delegate.createSocket();
    enableProtocols(returnObj);
    return returnObj;
  }
}
