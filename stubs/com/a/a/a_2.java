/*
 * a() refuses an unlinked account or an oversize length, then builds a request for the account
 * folder. The request's b() copies up to length bytes to a .part file, reporting progress, and
 * renames it over the target. Calling a() from another thread stops the copy, which then fails as
 * short.
 */
package com.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Dropbox client, which no registry serves. A local folder stands in for the
 * linked account: an upload writes the bytes under it at the remote path. A client made with no
 * folder is an unlinked account.
 */
public class a_2<T> {

    /** The largest file the service takes in one upload. */
    static final long MAX_UPLOAD = 150L * 1024 * 1024;

    private final File account;

    public a_2(File accountFolder) {
        account = accountFolder;
    }

    /** Prepares the upload of length bytes from in to path; b() runs it. */
    public c a(String path, InputStream in, long length, b_2 listener) throws com.a.a.b.a {
        if (account == null)
            throw new com.a.a.b.i();
        if (length > MAX_UPLOAD)
            throw new com.a.a.b.b();
        return new c(new File(account, path), in, length, listener);
    }

    /** One upload request: b() sends the bytes, a() aborts it from another thread. */
    public static class c {
        private final File target;
        private final InputStream in;
        private final long length;
        private final b_2 listener;
        private volatile boolean aborted;

        c(File target, InputStream in, long length, b_2 listener) {
            this.target = target;
            this.in = in;
            this.length = length;
            this.listener = listener;
        }

        public void a() {
            aborted = true;
        }

        public void b() throws com.a.a.b.a {
            File folder = target.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new com.a.a.b.h(507, "Cannot write " + folder, null);
            File part = new File(folder, target.getName() + ".part");
            long sent = 0, lastReport = System.currentTimeMillis();
            try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while (sent < length && !aborted
                        && (n = input.read(buffer, 0, (int) Math.min(buffer.length, length - sent))) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null && System.currentTimeMillis() - lastReport >= listener.a()) {
                        lastReport = System.currentTimeMillis();
                        listener.a(sent, length);
                    }
                }
            } catch (IOException e) {
                part.delete();
                throw new com.a.a.b.c(e);
            }
            if (sent < length) {
                part.delete();
                throw new com.a.a.b.e(target.getName());
            }
            if (listener != null)
                listener.a(sent, length);
            target.delete();
            if (!part.renameTo(target))
                throw new com.a.a.b.c(new IOException("Cannot write " + target));
        }
    }
}
