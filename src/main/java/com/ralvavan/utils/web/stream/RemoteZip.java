/*
 * Reads a zip over HTTP without downloading it whole. getZipModel fetches the archive tail with a
 * suffix range, finds the end record, then fetches the central directory and caches its entries,
 * which every lookup searches. getStream uses a cached entry to fetch its local header and then
 * only its compressed bytes. It inflates them into a .part file beside the target and renames that
 * into place. Every range request must be answered with 206.
 */
package com.ralvavan.utils.web.stream;

import com.ralvavan.utils.web.stream.model.FileHeader;
import com.ralvavan.utils.web.stream.model.ZipModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.input.CountingInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A zip on a server that answers HTTP range requests: its directory and single entries are read
 * by ranges. Observers hear false while an entry is fetched and true when the fetch ends.
 */
public class RemoteZip extends Observable {

    /**
     * Zip record signatures, compared with ints read little-endian as the format stores them.
     */
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;
    private static final int CENTRAL_DIRECTORY_ENTRY = 0x02014b50;
    /**
     * The end record is 22 fixed bytes plus a comment of at most 65535, so the last this many
     * bytes always hold its start.
     */
    private static final int MAX_END_RECORD = 22 + 0xFFFF;

    private final String _url;
    private final String _zaveId;
    private final String _destination;
    private final OkHttpClient _client = new OkHttpClient();
    private ZipModel _model;

    /**
     * Building the URL only checks its syntax: a malformed one throws here rather than on the
     * first request.
     */
    public RemoteZip(String url, String zaveId, String destination) throws MalformedURLException {
        new URL(url);
        _url = url;
        _zaveId = zaveId;
        _destination = destination;
    }

    public String getUrl() {
        return _url;
    }

    public void setObserver(Observer observer) {
        addObserver(observer);
    }

    /**
     * Loaded once and cached; synchronized so concurrent first calls don't fetch twice, and a
     * failed load leaves the cache empty so the next call retries.
     */
    public synchronized ZipModel getZipModel() throws IOException {
        if (_model == null) {
            // Suffix range: the server returns the last MAX_END_RECORD bytes, or the whole file
            // when it is shorter.
            byte[] tail = fetch("bytes=-" + MAX_END_RECORD);
            ByteBuffer end = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            // Scans backward from the last offset where a 22-byte record fits; with no comment the
            // signature is found at once, e.g. at 78 in a 100-byte tail.
            int eocd = tail.length - 22;
            while (eocd >= 0 && end.getInt(eocd) != END_OF_CENTRAL_DIRECTORY) {
                eocd--;
            }
            if (eocd < 0) {
                throw new IOException("Not a zip: " + _url);
            }
            // Directory size and offset sit at bytes 12 and 16 of the end record; masking reads
            // them as unsigned 32-bit values.
            long size = end.getInt(eocd + 12) & 0xFFFFFFFFL;
            long offset = end.getInt(eocd + 16) & 0xFFFFFFFFL;
            // HTTP ranges include both ends, so a 200-byte directory at offset 1000 is fetched as
            // bytes=1000-1199.
            ByteBuffer directory = ByteBuffer.wrap(fetch("bytes=" + offset + "-" + (offset + size - 1))).order(ByteOrder.LITTLE_ENDIAN);
            List<FileHeader> headers = new ArrayList<>();
            int pos = 0;
            // 46 is the fixed size of a directory entry; parsing stops at the buffer's end or at
            // the first bytes without the entry signature.
            while (pos + 46 <= directory.limit() && directory.getInt(pos) == CENTRAL_DIRECTORY_ENTRY) {
                // Name, extra and comment lengths at 28, 30 and 32 are unsigned 16-bit; names are
                // decoded as UTF-8.
                int nameLength = directory.getShort(pos + 28) & 0xFFFF;
                int extraLength = directory.getShort(pos + 30) & 0xFFFF;
                int commentLength = directory.getShort(pos + 32) & 0xFFFF;
                String name = new String(directory.array(), pos + 46, nameLength, StandardCharsets.UTF_8);
                // Method at 10, compressed and uncompressed sizes at 20 and 24, local header
                // offset at 42, all read unsigned.
                headers.add(new FileHeader(name, directory.getShort(pos + 10) & 0xFFFF,
                        directory.getInt(pos + 20) & 0xFFFFFFFFL, directory.getInt(pos + 24) & 0xFFFFFFFFL,
                        directory.getInt(pos + 42) & 0xFFFFFFFFL));
                // Skips the entry's fixed part and its three variable fields to land on the next
                // entry.
                pos += 46 + nameLength + extraLength + commentLength;
            }
            _model = new ZipModel(headers);
        }
        return _model;
    }

    /**
     * The compressed size of all entries, or -1 when the archive can't be read.
     */
    public long getTotalSize() {
        // -1 tells an unreadable archive apart from an empty one, whose total is 0.
        try {
            return getZipModel().getCompressedSizeTotal();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * On failure callers get an empty list, so the lookups below report a missing file rather than
     * throw.
     */
    public List<FileHeader> getAllFilesHeader() {
        try {
            return getZipModel().getLocalFileHeaderList();
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public boolean fileExists(String fileName) {
        return getHeader(fileName) != null;
    }

    /**
     * True when any entry lies under the name plus a slash; an entry that is the directory itself,
     * e.g. dir/, also matches.
     */
    public boolean isDirectory(String dirName) {
        String name = entryName(dirName);
        String prefix = name.endsWith("/") ? name : name + "/";
        for (FileHeader header : getAllFilesHeader()) {
            if (header.getFileName().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uncompressed length, or 0 when no entry matches, which can't be told apart from an empty
     * file.
     */
    public long fileLength(String fileName) {
        FileHeader header = getHeader(fileName);
        return header != null ? header.getUncompressedSize() : 0;
    }

    /**
     * Fetches the entry of a file under the destination, writes the file in place and returns a
     * stream of it.
     */
    public InputStream getStream(File file, ZaveStreamManager.StreamProgressListener listener) throws IOException {
        // The path becomes an entry name once the destination folder is stripped; directories and
        // unknown names throw.
        FileHeader header = getHeader(file.getPath());
        if (header == null || header.isDirectory()) {
            throw new IOException("No entry for " + file + " in " + _url);
        }
        // Observable ignores notifyObservers unless setChanged came first.
        setChanged();
        notifyObservers(false);
        try {
            long offset = header.getLocalHeaderOffset();
            // The local header's fixed part is 30 bytes, so this fetches exactly offset through
            // offset+29.
            ByteBuffer local = ByteBuffer.wrap(fetch("bytes=" + offset + "-" + (offset + 29))).order(ByteOrder.LITTLE_ENDIAN);
            // Data starts after the local header's own name and extra fields, read here because
            // they can differ from the directory's; offset 0 with a 10-byte name and no extra
            // gives 40.
            long start = offset + 30 + (local.getShort(26) & 0xFFFF) + (local.getShort(28) & 0xFFFF);
            Request request = new Request.Builder().url(_url)
                    .header("Range", "bytes=" + start + "-" + (start + header.getCompressedSize() - 1)).build();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Bytes go to a .part file first, so the target name appears only after the whole
            // entry is written.
            File partial = new File(file.getPath() + ".part");
            try (Response response = _client.newCall(request).execute()) {
                checkPartial(response);
                // Counts compressed bytes taken from the response, before any inflating.
                CountingInputStream data = new CountingInputStream(response.body().byteStream());
                // Method 8 is deflate stored without zlib wrapping, hence the nowrap Inflater; any
                // other method is copied as is.
                InputStream entry = header.getCompressionMethod() == 8 ? new InflaterInputStream(data, new Inflater(true)) : data;
                try (OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // A do-while, so the listener also gets a call after the final read and hears
                    // about bytes consumed in that last step.
                    do {
                        read = entry.read(buffer);
                        if (read != -1) {
                            out.write(buffer, 0, read);
                        }
                        // The compressed bytes read, as the total counts them.
                        if (listener != null) {
                            // resetByteCount returns the count since its last call and zeroes it,
                            // so each call passes only the new bytes.
                            listener.onFileDownload(data.resetByteCount());
                        }
                    } while (read != -1);
                }
            }
            // renameTo reports failure by returning false, which becomes an IOException here.
            if (!partial.renameTo(file)) {
                throw new IOException("Can't write " + file);
            }
            return new FileInputStream(file);
        } finally {
            // Runs in finally, so observers hear true after failure as well as success, pairing
            // each false.
            setChanged();
            notifyObservers(true);
        }
    }

    /**
     * Linear search for an exact entry name, through getAllFilesHeader and the cached model.
     */
    private FileHeader getHeader(String fileName) {
        String name = entryName(fileName);
        for (FileHeader header : getAllFilesHeader()) {
            if (header.getFileName().equals(name)) {
                return header;
            }
        }
        return null;
    }

    /**
     * With destination /d/1, the path /d/1/p1.png becomes p1.png; paths outside it are used
     * unchanged.
     */
    private String entryName(String path) {
        String prefix = _destination + File.separator;
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }

    /**
     * Buffers the whole ranged body in memory; used here only for the tail, directory and local
     * header reads.
     */
    private byte[] fetch(String range) throws IOException {
        Request request = new Request.Builder().url(_url).header("Range", range).build();
        try (Response response = _client.newCall(request).execute()) {
            checkPartial(response);
            return response.body().bytes();
        }
    }

    /**
     * 206 Partial Content is the only accepted answer; a 200 would carry the whole file, so
     * offsets into the body would be wrong.
     */
    private void checkPartial(Response response) throws IOException {
        if (response.code() != 206) {
            throw new IOException("Range request on " + _zaveId + " answered " + response.code());
        }
    }
}
