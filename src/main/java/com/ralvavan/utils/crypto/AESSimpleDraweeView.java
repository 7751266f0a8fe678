package com.ralvavan.utils.crypto;

import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AESSimpleDraweeView {

    /**
     * The read end of a pipe that a thread fills from the stream; the key, when given, is not used
     * by the plain streams served here.
     */
    public static ParcelFileDescriptor pipeFrom(final InputStream inputStream, byte[] key) throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        final OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (inputStream != null) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        }, "pipeFrom").start();
        return pipe[0];
    }
}
