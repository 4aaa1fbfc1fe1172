/*
 * Pass-through InputStream that copies every byte read into an in-memory buffer. When the wrapped
 * stream reports end of data, doFileFinish checks the buffer with MyResourceHelper.isFileValid. It
 * writes valid data to the resource directory under the MD5 of resName and then notifies that the
 * url finished downloading. load must be called before any other method, since stream and baos are
 * null until then.
 */
package com.raldenor.txsdk.utils;

import com.raldenor.txsdk.res.MyResourceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OkHttpInputStream extends InputStream {

    private String resName, url;
    private ByteArrayOutputStream baos;
    private InputStream stream;

    /**
     * Each call replaces the wrapped stream and starts a new empty buffer.
     */
    public void load(InputStream stream, String resName, String url) {
        this.stream = stream;
        this.resName = resName;
        this.url = url;
        baos = new ByteArrayOutputStream();
    }

    @Override
    public int read() throws IOException {
        int b = 0;
        // Any failure is rethrown as an IOException with a fixed message, and the original cause
        // is not attached.
        try {
            b = stream.read();
        } catch (Exception e) {
            throw new IOException("read byte fail");
        }
        // End of stream triggers the save. Any later read that also returns -1 runs the save
        // again.
        if (b == -1) {
            doFileFinish(true);
        } else {
            baos.write(b);
        }
        return b;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Routed through the three-argument read so bytes are buffered only once.
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int readLength = 0;
        try {
            readLength = stream.read(buffer, offset, length);
        } catch (Exception e) {
            throw new IOException("read byte fail");
        }
        if (readLength == -1) {
            doFileFinish(true);
        } else {
            // Only the bytes actually read are copied; a read of 0 adds nothing.
            baos.write(buffer, offset, readLength);
        }
        return readLength;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        // Delegates directly; skipped bytes are not copied into baos.
        return stream.skip(byteCount);
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readlimit) {
        stream.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        // Resets only the wrapped stream; bytes already in baos stay there.
        stream.reset();
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    private void doFileFinish(boolean isSuccess) {
        if (isSuccess) {
            try {
                baos.flush();
                // Invalid data or an error here ends the method silently, with no file written and
                // no notification.
                if (!MyResourceHelper.isFileValid(resName,baos.toByteArray())) {
                    return;
                }
            } catch (Exception e1) {
                return;
            }
            FileOutputStream os = null;
            try {
                byte[] data = baos.toByteArray();
                String totalPath = MyResourceHelper.getResourcePath();
                String md5str = MyMD5Util.getStrMD5(resName);
                // The file name is the hex MD5 of resName, inside the resource path.
                os = new FileOutputStream(new File(totalPath,md5str));
                os.write(data, 0, data.length);
                os.flush();
                MyLogger.d("uesed data from network :" + MyResourceHelper.getResAbsPath(md5str) + " " + resName);
                // Runs only after a successful write. Write errors are swallowed, so no
                // notification is sent for them.
                MyResourceHelper.notifyWebDownloadFileFinished(url);
            } catch (Exception e2) {
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e3) {

                }
            }
        }
    }
}
