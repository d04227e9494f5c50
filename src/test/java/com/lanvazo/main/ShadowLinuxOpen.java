/*
 * Replaces the open call of the simulated Linux layer. Opening an absent path without O_CREAT
 * fails with ENOENT, and every other open goes on to the stock shadow.
 */
package com.lanvazo.main;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Host fix, named in robolectric.properties: Robolectric 4.18.1's ShadowLinux.open takes its file mode from open's
 * permission bits instead of its flags, so reading a missing file (BitmapFactory.decodeFile in the NATIVE graphics
 * mode) creates it empty. As on a device, a missing file is created only with O_CREAT.
 */
@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
public class ShadowLinuxOpen extends ShadowLinux {
	@Override
	@Implementation
	protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
		// Only opens without O_CREAT are checked; the ErrnoException reaches the caller as a
		// failed open, so nothing is created.
		if ((flags & OsConstants.O_CREAT) == 0 && !new File(path).exists())
			throw new ErrnoException("open", OsConstants.ENOENT);
		return super.open(path, flags, mode);
	}
}
