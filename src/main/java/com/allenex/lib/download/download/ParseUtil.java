/*
 * Fetches an HTML lecture page or an M3U8 playlist through the given DownloadService, saves a
 * local copy under the bundle's directory, and turns every referenced resource into an ItemBean
 * task carrying the bundle's id and that directory. HTML resources come from link, script and img
 * tags, which are rewritten to bare file names so the saved page points into its own folder.
 * Playlist segments are split on #EXTINF tags, and relative URIs are resolved against the playlist
 * URL. Both parse calls use execute(), so they block the calling thread until the response
 * arrives.
 */
package com.allenex.lib.download.download;

import android.text.TextUtils;

import com.allenex.lib.download.db.BundleBean;
import com.allenex.lib.download.db.ItemBean;
import com.allenex.lib.download.download.http.DownloadService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * HTML 讲义与 M3U8 文件解析
 */
public class ParseUtil {
    /**
     * Split pattern that breaks a block into lines and accepts both \n and \r\n endings.
     */
    static final String NEW_LINE_CHAR = "\\r?\\n";
    /**
     * Scanner delimiter, so every token after the first starts just after an #EXTINF tag.
     */
    static final String EXTINF_TAG_PREFIX = "#EXTINF";

    public static List<ItemBean> parseHtml(BundleBean bundleBean, DownloadService service, String loadUrl) throws
            IOException {
        List<ItemBean> taskBeans = new ArrayList<>();
        // 下载html
        Response<String> html = service.downloadStr(loadUrl).execute();
        // A non-2xx response throws HttpException before any directory or file is created.
        if (!html.isSuccessful()) throw new HttpException(html);
        String htmlStr = html.body();
        // 保存的文件夹路径
        String directoryPath = childPath(bundleBean.getPath(), "lecture");
        // 所有需要下载的链接资源
        List<String> links = new ArrayList<>();
        // 解析html
        Document document = Jsoup.parse(htmlStr, loadUrl);
        // Because loadUrl was given as the base URI to Jsoup.parse, the abs:href and abs:src reads
        // below return absolute URLs for relative references.
        Elements linkHrefs = document.select("link");
        Elements linkScripts = document.select("script");
        Elements linkImports = document.select("img");
        // 替换link 的资源引用
        for (Element linkHref : linkHrefs) {
            // The attribute is cut to its last path segment, so "../static/app.js?v=2" becomes
            // "app.js?v=2", matching the flat folder that the tasks share with the page.
            String href = linkHref.attr("href");
            // Tags without this attribute, such as inline styles, are neither downloaded nor
            // rewritten.
            if (TextUtils.isEmpty(href)) {
                continue;
            }
            String link = linkHref.attr("abs:href");
            // The links list keeps first-seen order and drops duplicates, so a resource used by
            // several tags becomes one task.
            if (!links.contains(link)) {
                links.add(link);
            }
            // 替换路径
            linkHref.attr("href", href.substring(href.lastIndexOf("/") + 1));
        }
        // 替换script 的资源引用
        for (Element linkScript : linkScripts) {
            // Same collect-and-rewrite steps as for link tags, read from src.
            String src = linkScript.attr("src");
            if (TextUtils.isEmpty(src)) {
                continue;
            }
            String link = linkScript.attr("abs:src");
            if (!links.contains(link)) {
                links.add(link);
            }
            // 替换路径
            linkScript.attr("src", src.substring(src.lastIndexOf("/") + 1));
        }
        // 替换img 的资源引用
        for (Element linkImport : linkImports) {
            // Same collect-and-rewrite steps again, for images.
            String src = linkImport.attr("src");
            if (TextUtils.isEmpty(src)) {
                continue;
            }
            String link = linkImport.attr("abs:src");
            if (!links.contains(link)) {
                links.add(link);
            }
            // 替换路径
            linkImport.attr("src", src.substring(src.lastIndexOf("/") + 1));
        }
        // Written only after all rewrites, so the saved page holds the shortened references;
        // FileWriter replaces any earlier lecture.html.
        saveFile("lecture.html", directoryPath, document.html());
        // 所有的链接转换成下载任务实体
        for (String link : links) {
            ItemBean itemBean = new ItemBean();
            itemBean.setBundleId(bundleBean.getId());
            itemBean.setUrl(link);
            itemBean.setPath(directoryPath);
            taskBeans.add(itemBean);
        }
        return taskBeans;
    }

    public static List<ItemBean> parseM3u8(BundleBean bundleBean, DownloadService service, String loadUrl) throws
            IOException {
        Response<String> m3u8Call = service.downloadStr(loadUrl).execute();
        if (!m3u8Call.isSuccessful()) throw new HttpException(m3u8Call);
        String m3u8 = m3u8Call.body();
        // 保存的文件夹路径
        String directoryPath = childPath(bundleBean.getPath(), "m3u8");
        List<ItemBean> taskBeans = new ArrayList<>();
        // The saved copy drops query strings from segment lines, so "s1.ts?t=x\n" becomes
        // "s1.ts\n". A last line with no trailing newline keeps its query.
        saveFile("video.m3u8", directoryPath, m3u8.replaceAll("\\.ts\\?.+\\n", ".ts\n"));
        Scanner sc = new Scanner(m3u8).useDelimiter(EXTINF_TAG_PREFIX);
        // The first token is the playlist header before any #EXTINF. If there is no #EXTINF at
        // all, the whole text is skipped and the list comes back empty.
        if (sc.hasNext()) {
            //ignore first
            sc.next();
            L.i("ParseUtil", "m3u8 info");
        }
        while (sc.hasNext()) {
            String block = sc.next();
            String[] lines = block.split(NEW_LINE_CHAR);
            // lines[0] is the remainder of the #EXTINF line (duration and title), and the segment
            // URI is taken from the line directly after it.
            String url = lines[1];
            if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
                url = loadUrl.substring(0, loadUrl.lastIndexOf("/") + 1) + url;
            }
            ItemBean itemBean = new ItemBean();
            itemBean.setBundleId(bundleBean.getId());
            itemBean.setUrl(url);
            itemBean.setPath(directoryPath);
            taskBeans.add(itemBean);
        }
        return taskBeans;
    }

    //保存文件
    private static void saveFile(String fileName, String directoryPath, String htmlStr) throws IOException {
        // Missing parent folders are created first. createNewFile is a no-op when the file already
        // exists, and the writer then truncates it.
        File htmlFile = new File(directoryPath, fileName);
        if (!htmlFile.getParentFile().exists()) htmlFile.getParentFile().mkdirs();
        htmlFile.createNewFile();
        htmlFile.setWritable(true);
        BufferedWriter writer = new BufferedWriter(new FileWriter(htmlFile));
        writer.write(htmlStr);
        writer.flush();
        writer.close();
    }

    private static String toAbsolutePath(String basePath, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        } else {
            return basePath + path;
        }
    }

    /**
     * Builds rootPath/child, creating it if it is absent, and returns its absolute path. The saved
     * files and all task paths come from here.
     */
    private static String childPath(String rootPath, String child) {
        File childFile = new File(rootPath + File.separator + child);
        if (!childFile.exists()) childFile.mkdirs();
        return childFile.getAbsolutePath();
    }

    /**
     * 保存密钥数据
     */
    public static void parseCipherKeyVo(BundleBean bundleBean, String cipherKeyVo) throws
            IOException {
        // 保存的文件夹路径
        String directoryPath = childPath(bundleBean.getPath(), "m3u8");
        // Stores the key text as a file named data in the same m3u8 folder as video.m3u8,
        // replacing earlier content.
        saveFile("data", directoryPath, cipherKeyVo);
    }
}
