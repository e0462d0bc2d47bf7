/*
 * Builds a multipart/form-data body from text, file and stream parts and serves it through the
 * HttpEntity methods. Parts are collected in a builder; the first call to any entity method builds
 * the body once and keeps it, so every part must be added before the body is sent or measured.
 */
package com.vallenix.android.common.network.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data body made of text fields, files and streams, in the order they were
 * added.
 */
public class SimpleMultipartEntity implements HttpEntity {

    /**
     * The builder's charset is UTF-8, used for part headers such as field names and file names.
     */
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
    private HttpEntity entity;

    public void addPart(String name, String value) {
        // Text parts carry a text/plain UTF-8 type.
        builder.addTextBody(name, value, ContentType.create("text/plain", StandardCharsets.UTF_8));
    }

    public void addPart(String name, File file) {
        // The library gives a file part the file's name and a binary type.
        builder.addBinaryBody(name, file);
    }

    public void addPart(String name, String fileName, InputStream stream) {
        // A stream part's length is not known beforehand, which leaves the whole body's length
        // unknown too.
        builder.addBinaryBody(name, stream, ContentType.DEFAULT_BINARY, fileName);
    }

    private HttpEntity entity() {
        // Once built, parts added later do not reach this entity.
        if (entity == null) {
            entity = builder.build();
        }
        return entity;
    }

    @Override
    public boolean isRepeatable() {
        return entity().isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return entity().isChunked();
    }

    @Override
    public long getContentLength() {
        return entity().getContentLength();
    }

    @Override
    public Header getContentType() {
        return entity().getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return entity().getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        return entity().getContent();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        entity().writeTo(out);
    }

    @Override
    public boolean isStreaming() {
        return entity().isStreaming();
    }

    @Override
    @Deprecated
    public void consumeContent() throws IOException {
        entity().consumeContent();
    }
}
