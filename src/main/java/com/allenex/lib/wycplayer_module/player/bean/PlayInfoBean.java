/*
 * Holds the playback details of one lecture: timing, course and chapter ids, video addresses at
 * several qualities, title and tail URLs, handout and key data. The quality chosen through
 * setAvailableDefinition decides which VideoBean address getPlayUrl returns, so the video must be
 * set before a quality of 1 or 2 is chosen. Quality changes take effect on the next getPlayUrl
 * call. Time getters come in raw and scaled-by-1000 pairs over the same fields.
 */
package com.allenex.lib.wycplayer_module.player.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 视频播放信息
 */

public class PlayInfoBean implements Serializable {
    private String lectureName;
    private String chapterId;//章标识
    private long totalTime;//视频总时间
    /**
     * Shared by the lectureUploadTime and uploadTime accessor pairs, which both read and write
     * this one field with no conversion.
     */
    private long lectureUploadTime;//讲次本地总上传时间
    /**
     * Stored in seconds; getLectureListenTime returns it as is, while getLastListenTime returns it
     * in milliseconds.
     */
    private long lectureListenTime;//限制的最大听课时间=已完成听课时间(秒）
    private String cwCourseId;//项目ID
    private int isCollection;

    /**
     *  1-高清
     *  2-标清
     *  3-流畅
     *  0-默认
     */
    private int availableDefinition;
    private String playUrl;
    private String encryptionKey;
    private String scheme;
    private VideoBean video;
    private String hasVideoTitle;
    private String videoTitleURL;
    private String hasVideoTail;
    private String videoTailURL;
    private String lectureID;
    private int isDrag;
    private boolean isLocal;
    private String handOut;
    private CipherkeyVoBean cipherkeyVo;

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * Scales the stored value by 1000, while setTotalTime stores its argument unscaled, so setting
     * 300 reads back as 300000; passing a value read here back to the setter would multiply it
     * again.
     */
    public long getTotalTime() {
        return totalTime * 1000;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public long getLectureListenTime() {
        return lectureListenTime;
    }

    public void setLectureListenTime(long lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    public long getLectureUploadTime() {
        return lectureUploadTime;
    }

    public void setLectureUploadTime(long lectureUploadTime) {
        this.lectureUploadTime = lectureUploadTime;
    }


    public String getCwCourseId() {
        return cwCourseId;
    }

    public void setCwCourseId(String cwCourseId) {
        this.cwCourseId = cwCourseId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }


    public long getUploadTime() {
        return lectureUploadTime;
    }

    public void setUploadTime(long lectureUploadTime) {
        this.lectureUploadTime = lectureUploadTime;
    }

    /**
     * Converts seconds to milliseconds, so a stored 90 returns 90000; setLastListenTime takes
     * seconds, the same as setLectureListenTime.
     */
    public long getLastListenTime() {
        return lectureListenTime * 1000;
    }

    public void setLastListenTime(long lectureListenTime) {
        this.lectureListenTime = lectureListenTime;
    }

    /**
     * Downgrades the request to the best quality the video actually has, judged by whether
     * VideoBean parses an address. A request of 2 stays 2 only with an sd address, else becomes 3;
     * a request of 1 becomes 1 with hd, else 2 with sd, else 3. Values 3, 0 and any other are
     * stored unchanged. For 1 and 2 the video must already be set, because getVideo() is
     * dereferenced.
     */
    public void setAvailableDefinition(int availableDefinition) {
        if (availableDefinition == 3) {
            this.availableDefinition = availableDefinition;
        } else if (availableDefinition == 2) {
            this.availableDefinition = getVideo().getSd() !=null?2:3;
        } else if (availableDefinition == 1) {
            this.availableDefinition = getVideo().getHd()!=null?1:getVideo().getSd()!=null?2:3;
        } else {
            this.availableDefinition = availableDefinition;
        }

    }

    /**
     * Reports 0 as 3 without changing the field, so getPlayUrl still sees 0 and takes its default
     * branch.
     */
    public int getAvailableDefinition() {
        if (availableDefinition == 0)//默认流畅
            return 3;
        else
            return availableDefinition;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    /**
     * Picks by the raw field: 3, 2 and 1 read cif, sd and hd from the video; 0 or any other value
     * prefers playUrl and falls back to cif when it is null. A null result means the chosen
     * quality's JSON did not yield an address. The video must be set except when the field is
     * default and playUrl is non-null.
     */
    public String getPlayUrl() {
        if(availableDefinition ==3)
            return video.getCif();
        else if(availableDefinition ==2)
            return video.getSd();
        else if(availableDefinition ==1)
            return video.getHd();
        else
              return  playUrl!=null?playUrl:video.getCif();
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getHasVideoTitle() {
        return hasVideoTitle;
    }

    public void setHasVideoTitle(String hasVideoTitle) {
        this.hasVideoTitle = hasVideoTitle;
    }

    public String getVideoTitleURL() {
        return videoTitleURL;
    }

    public void setVideoTitleURL(String videoTitleURL) {
        this.videoTitleURL = videoTitleURL;
    }

    public String getHasVideoTail() {
        return hasVideoTail;
    }

    public void setHasVideoTail(String hasVideoTail) {
        this.hasVideoTail = hasVideoTail;
    }

    public String getVideoTailURL() {
        return videoTailURL;
    }

    public void setVideoTailURL(String videoTailURL) {
        this.videoTailURL = videoTailURL;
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

    public String getHandOut() {
        return handOut;
    }

    public void setHandOut(String handOut) {
        this.handOut = handOut;
    }

    public CipherkeyVoBean getCipherkeyVo() {
        return cipherkeyVo;
    }

    public void setCipherkeyVo(CipherkeyVoBean cipherkeyVo) {
        this.cipherkeyVo = cipherkeyVo;
    }

    /**
     * Each field keeps raw JSON object text; the getters parse it, read the string under key "1.0"
     * as a JSON array and return its first element, so {"1.0":["a","b"]} yields "a". Any failure
     * is caught and returns null, such as null or malformed text, a missing key, an empty array or
     * a non-string element. setAvailableDefinition treats that null as the quality being absent.
     */
    public static class VideoBean implements Serializable {
        private String hd;
        private String sd;
        private String cif;

        public String getHd() {
            try {
                JSONObject hdJSONObject = JSON.parseObject(hd);
                JSONArray hdJSONArray = JSON.parseArray(hdJSONObject.getString(
                        "1.0"));
                return (String) hdJSONArray.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Stored unparsed; the JSON is parsed again on every getHd call, and the same holds for sd
         * and cif.
         */
        public void setHd(String hd) {
            this.hd = hd;
        }

        public String getSd() {
            try {
                JSONObject sdJSONObject = JSON.parseObject(sd);
                JSONArray sdJSONArray = JSON.parseArray(sdJSONObject.getString(
                        "1.0"));
                return (String) sdJSONArray.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        public void setSd(String sd) {
            this.sd = sd;
        }

        public String getCif() {
            try {
                JSONObject cifJSONObject = JSON.parseObject(cif);
                JSONArray cifJSONArray = JSON.parseArray(cifJSONObject.getString("1.0"));
                return (String) cifJSONArray.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        public void setCif(String cif) {
            this.cif = cif;
        }
    }


    /**
     * Plain string holder with no logic: every getter returns exactly what the matching setter
     * stored, and message is declared after its accessors.
     */
    public static class CipherkeyVoBean implements Serializable {
        private String app;
        private String type;
        private String vid;
        private String key;
        private String code;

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

        private String message;
    }
}
