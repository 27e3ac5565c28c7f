/*
 * Loads a raw resource's bytes once, in the constructor, as a UTF-8 string, and later maps that
 * text onto a requested class with Gson.
 */
package com.minovex.android.driversapp.utils;

import android.content.res.Resources;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a raw resource holding JSON and turns it into an object with Gson.
 */
public class JSONResourceReader {
    private final String jsonString;

    public JSONResourceReader(Resources resources, int id) {
        InputStream in = resources.openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads 4096-byte chunks until read returns -1, so resources of any length are taken
            // whole.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            jsonString = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure surfaces as the unchecked resource-not-found exception, carrying the
            // id and the cause's message, so callers need no IOException handling.
            throw new Resources.NotFoundException("Could not read raw resource " + id + ": " + e.getMessage());
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public <T> T constructUsingGson(Class<T> type) {
        return new Gson().fromJson(jsonString, type);
    }
}
