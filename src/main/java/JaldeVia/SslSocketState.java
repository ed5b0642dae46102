/*
 * Holds an SSL socket factory together with the secure flag and config it was set up for, so a
 * caller can reuse the factory while both still match.
 */
package JaldeVia;

import javax.net.ssl.SSLSocketFactory;

/**
 * Used to manage Secure Socket Layer information.
 */
class SslSocketState {

	private SSLSocketFactory socketFactory = null;
	private SslConfig config = null;
	private boolean secure = false;

	public SSLSocketFactory getSocketFactory() {
		return socketFactory;
	}

	public boolean matches(final boolean secure, final SslConfig config) {
		// The config is compared by reference, not by contents, and a state with no factory set
		// never matches.
		return (socketFactory != null && 
					this.secure == secure && 
						this.config == config);
	}
	
	public void configure(final SSLSocketFactory sslSocketFactory, final boolean secure, final SslConfig config
			) throws CloneNotSupportedException {
		
		socketFactory = sslSocketFactory;
		this.secure = secure;
		this.config = config;
	}
}
