/*
 * Manages one text file of records inside the provider's directory. write appends a line,
 * loadEvents reads the non-blank lines back, and remove rewrites the file without the lines that
 * were sent. Records are expected to be Encryptor output, whose Base64 text has no line breaks, so
 * each line holds exactly one record.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The event file in the provider's folder: one encrypted record a line.
 */
public class UploadFile {
    public interface Listener {
    }

    /**
     * AES/CBC with a random IV before the cipher text, keyed by the SHA-256 of the settings'
     * secret, in Base64 so that a record stays one line; "" when it can't encrypt.
     */
    public static class Encryptor {
        public String encrypt(String content) {
            if (TextUtils.isEmpty(TagentSettings.secret)) {
                return "";
            }
            try {
                // The 32-byte digest makes this AES-256, and the same secret always yields the
                // same key.
                byte[] key = MessageDigest.getInstance("SHA-256").digest(TagentSettings.secret.getBytes(StandardCharsets.UTF_8));
                byte[] iv = new byte[16];
                // A fresh IV is drawn on every call, so encrypting the same content twice gives
                // two different records.
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
                // The record is the IV followed by the cipher text. copyOf adds zeroed room after
                // the 16 IV bytes and arraycopy fills it. For example, 20 bytes of content pad to
                // 32, which gives a 48-byte record and 64 Base64 characters.
                byte[] record = Arrays.copyOf(iv, iv.length + encrypted.length);
                System.arraycopy(encrypted, 0, record, iv.length, encrypted.length);
                return Base64.encodeToString(record, Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                return "";
            }
        }
    }

    private final File file;
    final Encryptor encryptor = new Encryptor();
    /**
     * The URL that UploadTask posts to.
     */
    String endpoint;
    Listener callback;

    public UploadFile(Context context, TagentProvider provider) {
        // The provider's directory is read only here; the file inside it is named "tagent_events".
        this.file = new File(provider.getDirectory(), "tagent_events");
    }

    /** Appends one record; whether it was written. */
    public boolean write(byte[] record) {
        // The directory may not exist yet. If it cannot be made, opening the stream fails and
        // write returns false.
        file.getParentFile().mkdirs();
        // Append mode keeps the records already in the file.
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(record);
            out.write('\n');
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The stored records; null when the file can't be read. */
    public List<String> loadEvents() {
        List<String> records = new ArrayList<>();
        // A file that does not exist yet means no records, so the result is an empty list and not
        // null.
        if (!file.exists()) {
            return records;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    records.add(line);
                }
            }
            return records;
        } catch (IOException e) {
            return null;
        }
    }

    /** Drops the sent records, keeping the others. */
    void remove(List<String> sent) throws IOException {
        List<String> records = loadEvents();
        if (records == null) {
            throw new IOException("can't read " + file);
        }
        // Removes every line equal to any sent record, so duplicates of a sent record go as well.
        records.removeAll(sent);
        // Opening without append truncates the file, and the kept records are written back in
        // their old order. If the read above failed, this point is never reached and the file
        // stays untouched.
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (String record : records) {
                out.write((record + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
