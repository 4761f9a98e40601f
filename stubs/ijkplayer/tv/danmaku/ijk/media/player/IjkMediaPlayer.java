// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), written for this project from its callers
// (not the library's code); it holds only the members the project calls.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A renderer that plays HLS without showing pictures. prepareAsync reads the playlist (a "file:"
 * path, as the demuxer takes it, or http), each key and each segment, decrypts AES-128 segments
 * and checks they are MPEG-TS, and refuses protocols the "protocol_whitelist" format option does
 * not allow; then the position advances with the clock (times the speed) from start() until the
 * end of the playlist. Callbacks arrive on the looper of the thread that made the player.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int TS_PACKET = 188;
    private static final long TICK_MS = 200;

    private enum State { IDLE, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, ERROR, END }

    private final Handler handler;
    private final Map<String, String> formatOptions = new HashMap<>();
    private final Map<String, String> playerOptions = new HashMap<>();
    private String dataSource;
    private Map<String, String> headers = new HashMap<>();
    private State state = State.IDLE;
    private long durationMs;
    private long positionMs;
    private long startedAt;
    private float speed = 1f;
    private int generation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private final Runnable tick = this::tick;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * This stub stores player-category options but never reads them, and of the format options
     * only protocol_whitelist has any effect; ijkplayer hands all of them to its native player.
     */
    public void setOption(int category, String name, String value) {
        (category == OPT_CATEGORY_PLAYER ? playerOptions : formatOptions).put(name, value);
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    @Override
    public void setDataSource(String path) {
        setDataSource(path, null);
    }

    public void setDataSource(String path, Map<String, String> headers) {
        this.dataSource = path;
        this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }

    @Override
    public void prepareAsync() {
        // Every segment is fetched and checked before onPrepared, and nothing is ever decoded or
        // drawn; ijkplayer instead demuxes and decodes through FFmpeg while it plays.
        final int gen = ++generation;
        state = State.PREPARING;
        final String source = dataSource;
        Thread thread = new Thread(() -> {
            try {
                long duration = load(source);
                handler.post(() -> {
                    if (gen != generation || state != State.PREPARING) {
                        return;
                    }
                    durationMs = duration;
                    positionMs = 0;
                    state = State.PREPARED;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(this);
                    }
                });
            } catch (MediaException e) {
                fail(gen, e.what, e.getMessage());
            } catch (IOException e) {
                fail(gen, MEDIA_ERROR_IO, e.toString());
            } catch (RuntimeException e) {
                fail(gen, MEDIA_ERROR_MALFORMED, e.toString());
            }
        }, "ijk-prepare");
        thread.setDaemon(true);
        thread.start();
    }

    private void fail(int gen, int what, String message) {
        handler.post(() -> {
            if (gen != generation || state == State.END) {
                return;
            }
            state = State.ERROR;
            handler.removeCallbacks(tick);
            System.err.println("[ijk] " + message);
            if (onErrorListener != null) {
                onErrorListener.onError(this, what, 0);
            }
        });
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED || state == State.COMPLETED) {
            if (state == State.COMPLETED) {
                positionMs = 0;
            }
            state = State.STARTED;
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            positionMs = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacks(tick);
        state = State.END;
    }

    @Override
    public void seekTo(long msec) {
        if (state == State.IDLE || state == State.PREPARING || state == State.ERROR || state == State.END) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, durationMs));
        if (state == State.STARTED) {
            startedAt = SystemClock.uptimeMillis();
        } else if (state == State.COMPLETED && positionMs < durationMs) {
            state = State.PAUSED;
        }
        handler.post(() -> {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(this);
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state == State.STARTED) {
            // Here the position is only elapsed clock time times speed, not the time of decoded
            // frames as in ijkplayer.
            long played = (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
            return Math.min(durationMs, positionMs + played);
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public void setSpeed(float speed) {
        if (state == State.STARTED) {
            positionMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed <= 0 ? 1f : speed;
    }

    private void tick() {
        if (state != State.STARTED) {
            return;
        }
        if (getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            state = State.COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(this);
            }
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    // ---- demuxing ------------------------------------------------------------------------

    private static final class MediaException extends IOException {
        final int what;

        MediaException(int what, String message) {
            super(message);
            this.what = what;
        }
    }

    /** Reads and checks the whole playlist; returns its duration in ms. */
    private long load(String url) throws IOException {
        if (url == null) {
            throw new MediaException(MEDIA_ERROR_IO, "no data source");
        }
        Set<String> whitelist = whitelist(url);
        requireProtocols(url, false, whitelist);
        String playlist = new String(read(url), StandardCharsets.UTF_8);
        // Only HLS media playlists are accepted here; ijkplayer also opens plain files and streams
        // such as MP4.
        if (!playlist.startsWith("#EXTM3U")) {
            throw new MediaException(MEDIA_ERROR_MALFORMED, "not a playlist: " + url);
        }
        long durationMs = 0;
        long sequence = 0;
        double segmentSeconds = -1;
        byte[] key = null;
        byte[] iv = null;
        int segments = 0;
        // This stub reads the playlist once, whereas FFmpeg reloads a playlist that has no
        // #EXT-X-ENDLIST, as it does for a live stream.
        for (String raw : playlist.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(line.indexOf(':') + 1).trim());
            } else if (line.startsWith("#EXT-X-KEY:")) {
                Map<String, String> attributes = attributes(line.substring(line.indexOf(':') + 1));
                String method = attributes.get("METHOD");
                if (method == null || method.equals("NONE")) {
                    key = null;
                    iv = null;
                } else if (method.equals("AES-128")) {
                    String keyUrl = resolve(url, attributes.get("URI"));
                    requireProtocols(keyUrl, false, whitelist);
                    key = read(keyUrl);
                    if (key.length != 16) {
                        throw new MediaException(MEDIA_ERROR_MALFORMED, "bad key length " + key.length + ": " + keyUrl);
                    }
                    iv = attributes.containsKey("IV") ? hex(attributes.get("IV")) : null;
                } else {
                    throw new MediaException(MEDIA_ERROR_UNSUPPORTED, "key method " + method);
                }
            } else if (line.startsWith("#EXTINF:")) {
                String value = line.substring(8);
                int comma = value.indexOf(',');
                segmentSeconds = Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
            } else if (!line.startsWith("#")) {
                // A master playlist fails here with MEDIA_ERROR_MALFORMED, because its variant
                // URIs have no #EXTINF before them; FFmpeg's HLS demuxer follows the variants
                // instead.
                if (segmentSeconds < 0) {
                    throw new MediaException(MEDIA_ERROR_MALFORMED, "segment without #EXTINF: " + line);
                }
                String segmentUrl = resolve(url, line);
                requireProtocols(segmentUrl, key != null, whitelist);
                byte[] data = read(segmentUrl);
                if (key != null) {
                    data = decrypt(data, key, iv != null ? iv : sequenceIv(sequence + segments), segmentUrl);
                }
                checkTransportStream(data, segmentUrl);
                durationMs += Math.round(segmentSeconds * 1000);
                segmentSeconds = -1;
                segments++;
            }
        }
        if (segments == 0) {
            throw new MediaException(MEDIA_ERROR_MALFORMED, "no segments: " + url);
        }
        return durationMs;
    }

    /** The protocols a media may open: the option, or what the demuxer allows by default. */
    private Set<String> whitelist(String url) {
        String option = formatOptions.get("protocol_whitelist");
        if (option != null) {
            return new HashSet<>(Arrays.asList(option.toLowerCase(Locale.ROOT).split(",")));
        }
        return new HashSet<>(scheme(url).equals("file")
                ? Arrays.asList("file", "crypto", "data")
                : Arrays.asList("http", "https", "tcp", "tls", "crypto", "data"));
    }

    private static void requireProtocols(String url, boolean encrypted, Set<String> whitelist) throws MediaException {
        List<String> needed = new ArrayList<>();
        String scheme = scheme(url);
        needed.add(scheme);
        if (scheme.equals("http")) {
            needed.add("tcp");
        } else if (scheme.equals("https")) {
            needed.add("tls");
            needed.add("tcp");
        }
        if (encrypted) {
            needed.add("crypto");
        }
        for (String protocol : needed) {
            if (!whitelist.contains(protocol)) {
                throw new MediaException(MEDIA_ERROR_UNSUPPORTED, "Protocol '" + protocol + "' not on whitelist " + whitelist);
            }
        }
    }

    private static String scheme(String url) {
        int colon = url.indexOf(':');
        return colon > 0 && url.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")
                ? url.substring(0, colon).toLowerCase(Locale.ROOT) : "file";
    }

    private static String resolve(String base, String ref) {
        if (ref.startsWith("file:") || ref.matches("^[A-Za-z][A-Za-z0-9+.-]*://.*") || ref.startsWith("/")) {
            return ref;
        }
        return base.substring(0, base.lastIndexOf('/') + 1) + ref;
    }

    private byte[] read(String url) throws IOException {
        String scheme = scheme(url);
        if (scheme.equals("http") || scheme.equals("https")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try {
                int code = connection.getResponseCode();
                if (code != 200) {
                    throw new MediaException(MEDIA_ERROR_IO, "HTTP " + code + " " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    return readAll(in);
                }
            } finally {
                connection.disconnect();
            }
        }
        // like the demuxer's file protocol: everything after "file:" is the path
        String path = url.startsWith("file:") ? url.substring(5) : url;
        try (InputStream in = new FileInputStream(new File(path))) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> attributes(String list) {
        Map<String, String> map = new HashMap<>();
        for (String part : list.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String value = part.substring(eq + 1).trim();
                if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
                    value = value.substring(1, value.length() - 1);
                }
                map.put(part.substring(0, eq).trim(), value);
            }
        }
        return map;
    }

    private static byte[] hex(String text) throws MediaException {
        String digits = text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : text;
        if (digits.length() != 32) {
            throw new MediaException(MEDIA_ERROR_MALFORMED, "bad IV " + text);
        }
        byte[] bytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static byte[] sequenceIv(long sequence) {
        byte[] iv = new byte[16];
        for (int i = 15; i >= 8; i--) {
            iv[i] = (byte) sequence;
            sequence >>>= 8;
        }
        return iv;
    }

    private static byte[] decrypt(byte[] data, byte[] key, byte[] iv, String url) throws MediaException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new MediaException(MEDIA_ERROR_MALFORMED, "cannot decrypt " + url + ": " + e);
        }
    }

    private static void checkTransportStream(byte[] data, String url) throws MediaException {
        if (data.length == 0 || data.length % TS_PACKET != 0) {
            throw new MediaException(MEDIA_ERROR_MALFORMED, "not MPEG-TS: " + url);
        }
        for (int i = 0; i < data.length; i += TS_PACKET) {
            if (data[i] != 0x47) {
                throw new MediaException(MEDIA_ERROR_MALFORMED, "lost TS sync in " + url);
            }
        }
    }
}
