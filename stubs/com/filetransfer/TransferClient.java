/*
 * Stand-in for the Send Anywhere file-transfer service behind ReceiverService: "sending" keeps a
 * copy of the file in the app's files/transfer folder under a new six-digit key and returns the key.
 */
package com.filetransfer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Locale;

public class TransferClient {
    private static final SecureRandom random = new SecureRandom();

    public static String send(Context context, File file) throws IOException {
        File root = new File(context.getFilesDir(), "transfer");
        String key;
        File folder;
        do {
            key = String.format(Locale.US, "%06d", random.nextInt(1000000));
            folder = new File(root, key);
        } while (folder.exists());
        if (!folder.mkdirs()) throw new IOException("Cannot create " + folder);
        try (InputStream in = new FileInputStream(file);
             OutputStream out = new FileOutputStream(new File(folder, file.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return key;
    }
}
