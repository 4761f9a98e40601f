/*
 * Holds the play-info response: the handout link, per-quality video data and a cipher key object,
 * which the download task reads through the getters. The video getters parse their stored strings
 * rather than returning them as stored.
 */
package com.allenex.lib.download.download.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 获取播放全面数据
 */
public class PlayInfoBean implements Serializable {

    private int                isDrag;
    /**
     * Handout page URL that the download task parses into items.
     */
    private String             handOut;
    private String             lectureID;
    private String             scheme;
    private VideoBean          video;
    private CipherkeyVoBean    cipherkeyVo;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getLectureID() {
        return lectureID;
    }

    public void setLectureID(String lectureID) {
        this.lectureID = lectureID;
    }

    public int getIsDrag() {
        return isDrag;
    }

    public void setIsDrag(int isDrag) {
        this.isDrag = isDrag;
    }

    /**
     * Each quality field stores a JSON object string as received, and its getter extracts a single
     * link from it, so a getter does not return what its setter stored.
     */
    public static class VideoBean implements Serializable {
        /**
         * 每种清晰度为JSON字符串，取 "1.0" 对应数组的第一个链接
         */

        private String             hd;
        private String             sd;
        private String             cif;

        /**
         * E.g. {"1.0":["a.m3u8","b.m3u8"]} gives "a.m3u8". A null field, missing key, empty array
         * or non-string element throws inside the try and yields null.
         */
        public String getHd() {
            try {
                JSONObject jobj  = JSON.parseObject(hd);
                String     array = jobj.getString("1.0");
                List<Object> objects = JSON.parseArray(array);
                return (String) objects.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        /**
         * Same extraction as getHd, applied to sd; returns null on any parse failure.
         */
        public String getSd() {
            try {
                JSONObject     jobj    = JSON.parseObject(sd);
                String         array   = jobj.getString("1.0");
                List<Object> objects = JSON.parseArray(array);
                return (String) objects.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        /**
         * Same as getHd for cif; getPlayUrl tries this first for play type 0 and last for types 1
         * and 2.
         */
        public String getCif() {
            try {
                JSONObject jobj     = JSON.parseObject(cif);
                String     jsonArray = jobj.getString("1.0");
                List<Object> objects = JSON.parseArray(jsonArray);
                return (String) objects.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        public void setCif(String cif) {
            this.cif = cif;
        }
    }

    /**
     * Serialized back to JSON by the download task and passed to ParseUtil, so its getter names
     * become the JSON keys.
     */
    public static class CipherkeyVoBean implements Serializable {
        private String             app;
        private String             type;
        private String             vid;
        private String             key;
        private String             code;
        private String             message;

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public CipherkeyVoBean getCipherkeyVo() {
        return cipherkeyVo;
    }

    public void setCipherkeyVo(CipherkeyVoBean cipherkeyVo) {
        this.cipherkeyVo = cipherkeyVo;
    }

    public String getHandOut() {
        return handOut;
    }

    public void setHandOut(String handOut) {
        this.handOut = handOut;
    }
}
