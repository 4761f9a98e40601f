/*
 * Sends serialized log data over HTTP as a single form field named data, in one of three ways.
 * postOperate is a blocking OkHttp post, postDatas is a fire-and-forget OkHttp enqueue, and
 * postLogDatas is a blocking HttpURLConnection post. The two OkHttp paths share one lazily created
 * client. The endpoint URLs are built once, when the class initializes. Failures are logged and
 * returned as false, or dropped for the enqueue path; they are never thrown.
 */
package com.allenex.buriedpoint.logsend;

import com.allenex.buriedpoint.ConfigConstants;
import com.allenex.buriedpoint.utils.BPLog;
import com.allenex.buriedpoint.utils.LogCommon;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LogPost {
    private static String Tag = LogPost.class.getSimpleName();
    private static OkHttpClient client;
    /**
     * The project id is read from LogCommon only once, during class initialization. LogCommon must
     * therefore hold pj before LogPost is first used, and later changes to pj do not reach these
     * URLs.
     */
    public static String URL_OPERTION = "http://logs.example/collect-js/track?pj="+LogCommon.getInstance().getPj();
    public static String URL_OPERTE = "http://events.example/track/?pj="+LogCommon.getInstance().getPj();

    /**
     * Created on first use and then reused, so OkHttp requests share one connection pool.
     */
    private static OkHttpClient getOkhttpClient() {
        if (client == null)
            client = new OkHttpClient();
        return client;
    }

    public static boolean postOperate(String URL, String data) {
        try {
            BPLog.i(Tag, "url:" + URL + "\n" + data);
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("data", data);
            Request request = new Request.Builder().url(URL).post(formBody.build()).build();
            // execute blocks the calling thread until the response headers arrive or the call
            // fails.
            Response response = getOkhttpClient().newCall(request).execute();
            // Only the status code is needed, so the body is closed right away to release the
            // connection. isSuccessful accepts any 2xx code.
            response.body().close();
            if (response.isSuccessful()) {
                BPLog.i(Tag, "post success");
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            BPLog.i(ConfigConstants.ERROR_ALL, "Exception:" + e.toString());
            return false;
        }
    }

    public static void postDatas(String URL, String data) {
        try {
            BPLog.i(Tag, "dataEnqueue:" + data);
            FormBody.Builder formBody = new FormBody.Builder();
            formBody.add("data", data);
            Request request = new Request.Builder().url(URL).post(formBody.build()).build();
            // enqueue returns immediately. A network failure lands in the empty onFailure and is
            // not reported, and success is only logged.
            getOkhttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.body().close();
                    if (response.isSuccessful()) {
                        BPLog.i(Tag, "enqueue post success");
                    }
                }
            });
        } catch (Exception e) {
            BPLog.i(ConfigConstants.ERROR_ALL, "ExceptionEnqueue:" + e.toString());
        }
    }

    public static boolean postLogDatas(String URL, String data) {
        try {
            BPLog.i(Tag, "url:" + URL + "\n" + data);
            HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            // The value is form-encoded, so for example "a b&c" is sent as "data=a+b%26c". After
            // encoding, the content is plain ASCII.
            String content = "data=" + URLEncoder.encode(data, "UTF-8");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(content.getBytes());
            outputStream.flush();
            outputStream.close();
            // Only exactly 200 counts as success here, unlike the 2xx range accepted by the OkHttp
            // paths.
            if (conn.getResponseCode() == 200) {
                BPLog.i(Tag, "origin post success");
                conn.disconnect();
                return true;
            } else
                return false;
        } catch (Exception e) {
            BPLog.i(ConfigConstants.ERROR_ALL, "Exception:" + e.toString());
            return false;
        }

    }

    /**
     * Builds an encoded form body such as "a=1&b=x+y" from {a:"1", b:"x y"}, in the map's
     * iteration order. An empty map makes deleteCharAt(-1) throw. The exception is caught and
     * printed, and an empty buffer is returned.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
        StringBuffer stringBuffer = new StringBuffer();        //存储封装好的请求体信息
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }

}
