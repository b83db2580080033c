package com.belnovio.android.net.share;

/**
 * Sign-in to Samba shares.
 */
public final class SambaAuthorizeManager {
	/**
	 * Told the outcome of a share's sign-in dialog.
	 */
	public interface SambaAuthorizeCallback {
	}
}
