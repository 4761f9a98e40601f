/*
 * Runs ParseUtil against the test server's playlist and handout. It checks that each referenced
 * file becomes one ItemBean, tied to the bundle and to a local folder under the bundle path. It
 * also checks that local copies of the playlist and page are written with their links rewritten to
 * local names.
 */
package com.allenex.lib.download.download;

import com.allenex.host.AppTest;
import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.ItemBean;
import com.allenex.lib.download.download.http.DownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ParseUtilTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPlaylistAndAHandoutBecomeOneItemPerFile() throws Exception {
        // The scalars converter lets the download service return raw text, which ParseUtil then
        // parses itself.
        DownloadService service = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(ScalarsConverterFactory.create()).build().create(DownloadService.class);
        BundleBean bundle = new BundleBean();
        bundle.setId(7L);
        // The temporary folder is the bundle path, so every file written by the parse can be
        // inspected under it.
        bundle.setPath(folder.getRoot().getAbsolutePath());

        // The three segment URLs are resolved against the playlist's folder and keep their query
        // string. Each item carries bundle id 7 and the bundle's m3u8 folder.
        List<ItemBean> segments = ParseUtil.parseM3u8(bundle, service, server.baseUrl() + "media/L101/hd/index.m3u8");
        assertEquals(3, segments.size());
        assertEquals(server.baseUrl() + "media/L101/hd/seg2.ts?q=hd", segments.get(2).getUrl());
        assertEquals(7L, segments.get(0).getBundleId());
        assertEquals(new File(folder.getRoot(), "m3u8").getAbsolutePath(), segments.get(0).getPath());
        // The saved playlist names segments without their query, so it plays from local files, and
        // keeps its AES-128 key line.
        String saved = new String(Files.readAllBytes(new File(folder.getRoot(), "m3u8/video.m3u8").toPath()), StandardCharsets.UTF_8);
        assertFalse(saved.contains(".ts?"));
        assertTrue(saved.contains("#EXT-X-KEY:METHOD=AES-128,URI="));

        // The handout yields three resources: the stylesheet first, as an absolute server URL,
        // plus the script and picture.
        List<ItemBean> resources = ParseUtil.parseHtml(bundle, service, server.baseUrl() + "handout/L101.html");
        assertEquals(3, resources.size());
        assertEquals(server.baseUrl() + "static/handout.css", resources.get(0).getUrl());
        // The saved page refers to its resources by bare file name and no longer contains the
        // server base URL.
        String page = new String(Files.readAllBytes(new File(folder.getRoot(), "lecture/lecture.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("src=\"handout.js\""));
        assertTrue(page.contains("src=\"handout.png\""));
        assertFalse(page.contains(server.baseUrl()));
    }
}
