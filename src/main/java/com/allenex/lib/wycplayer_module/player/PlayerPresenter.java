/*
 * Presenter for a lecture video player that fetches play info, prepares an encrypted HLS playlist
 * on disk, and keeps a per-lecture study log in a local database. After attachView, a 10-second
 * ticker saves progress through saveLectureLog, which adds the time since startTime and then moves
 * startTime forward. getPlayLectureInfo loads play info from the teacher or the student endpoint
 * and lines up the resume position with the local log. It then calls initSecret, which decrypts
 * the key, writes the key file and a rewritten m3u8, and asks the view to play. If a downloaded
 * copy exists it is used on request errors, and the playInfoBean field holds the bean that file
 * writing and collecting read.
 */
package com.allenex.lib.wycplayer_module.player;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.base_module.mvp.BaseRxPresenter;
import com.allenex.lib.base_module.utils.LogUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.wycplayer_module.http.PlayerApiService;
import com.allenex.lib.wycplayer_module.player.bean.LectureBean;
import com.allenex.lib.wycplayer_module.player.bean.LectureStudyLog;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.player.db.LectureStudyLogDB;
import com.allenex.lib.wycplayer_module.player.utils.AESHelper;
import com.allenex.lib.wycplayer_module.player.utils.PlayUtils;
import com.allenex.lib.wycplayer_module.player.utils.PlayerButonType;
import com.allenex.lib.wycplayer_module.player.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerPresenter extends BaseRxPresenter<PlayerContract.PlayerContractView>
        implements PlayerContract.PlayerContractPresenter {
    /**
     * Largest step of play time that saveLectureLog counts at one time, in the units returned by
     * mView.getCurrentPlayTime(); a step outside (0, 20] adds nothing.
     */
    private final int NORMAL_TIME = 20;
    private PlayerApiService playerApiService;
    private BaseSp baseSp;
    /**
     * Play position where the stretch not yet saved began; saveLectureLog moves it to endTime
     * after each insert or update.
     */
    private long startTime = 0;
    private long endTime=0;
    private LectureStudyLogDB lectureStudyLogDB;
    /**
     * Set only by initSecret; getKeyTxt, both writeM3U8File overloads, writeLocalM3U8File and
     * collectLecture read it, and collectLecture does nothing while it is null.
     */
    private PlayInfoBean playInfoBean;

    @Override
    public void setStartTime(long time) {
        startTime = time;
    }

    /**
     * Requires an attached view; takes the current position as the base for the first increment.
     */
    private void addReport() {
        if (isNoActive()) {
            return;
        }
        startTime = mView.getCurrentPlayTime();
        // interval emits first after 10 seconds, and observeOn(mainThread) comes before map, so
        // saveLectureLog and synHandoutPosition both run on the Android main thread.
        addSubscribe(Observable.interval(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        saveLectureLog();
                        return aLong;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isNoActive()) {
                            return;
                        }
                       mView.synHandoutPosition();
                    }
                }));
    }

    @Override
    public void addReportDB() {
        // Teacher sessions keep no study log.
        if(BaseSp.getInstance().isTeacherIn()){
            return;
            }
        // A 1 ms timer on the io scheduler makes a single saveLectureLog call run off the caller's
        // thread.
        addSubscribe(Observable.timer(1, TimeUnit.MILLISECONDS, Schedulers.io()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        saveLectureLog();
                    }
                }));
    }

    private LectureStudyLogDB getLectureStudyLogDB() {
        // Created lazily from the view's context, so the first call needs an attached view.
        if (lectureStudyLogDB == null) {
            lectureStudyLogDB = new LectureStudyLogDB(mView.getContext());
        }
        return lectureStudyLogDB;
    }

    /**
     * 保存与刷新播放记录
     */
    @Override
    public void saveLectureLog() {
        // Skipped in teacher mode and when there is no view, lecture id or course id; the row is
        // keyed by user id, lecture id and the course id from getCcCourseId.
        if(BaseSp.getInstance().isTeacherIn()){
            return;
        }
        if (isNoActive() || StringUtil.isEmpty(mView.getCurrentLectureId())
                || StringUtil.isEmpty(mView.getCcCourseId())) {
            return;
        }
        endTime = mView.getCurrentPlayTime();
        long time = 0;
        // Example: startTime 100 and endTime 112 give 12; endTime 130 gives 30, which is above
        // NORMAL_TIME, so 0 is added; a backward seek gives a negative step and also adds 0.
        if (endTime - startTime > 0 && endTime - startTime <= NORMAL_TIME) {
            time = endTime - startTime;
        }
        LectureStudyLog log = getLectureStudyLogDB().findByLectureIdAndCourseId(BaseSp.getInstance().getUserId(), mView.getCurrentLectureId(), mView.getCcCourseId());
        if (log == null) {
            // startTime is moved before the begin field is written, so a new row's begin equals
            // the position read into endTime.
            startTime = endTime;
            log = new LectureStudyLog();
            log.setUserId(BaseSp.getInstance().getUserId());
            log.setCourseId(mView.getCcCourseId());
            log.setLectureId(mView.getCurrentLectureId());
            log.setDateEndTimeStr(mView.getCurrentPlayTime() + "");
            log.setMinutesTime(time + "");
            log.setCurrentTime(System.currentTimeMillis());
            log.setCoursewareType("4");
            log.setSource("1");
            log.setAccomplished("0");
            log.setDateBeginTimeStr(startTime + "");
            // The type is fixed when the row is created: "1" for the new type, otherwise "2";
            // later updates never change it.
            log.setType(mView.isNewType()?"1":"2");
            getLectureStudyLogDB().insert(log);
        } else {
            //记录已经存绑定有类型了无需在修改
            log.setCurrentTime(System.currentTimeMillis());
            log.setDateEndTimeStr(mView.getCurrentPlayTime() + "");
            //先保留原来的时间
            log.setMinutesTime((Long.valueOf(log.getMinutesTime()) + time) + "");
            // Each update sets status to 0.
            log.setStatus(0);
            //如果开始时长为0，则使用当前的开始时长
            if (log.getDateBeginTimeStr().equals("0")) {
                log.setDateBeginTimeStr(startTime + "");
            }
            //开始时长重置为结束时长
            startTime = endTime;
            // startTime has already been moved to endTime, so the next call counts only the time
            // after this save.
            getLectureStudyLogDB().update(log);
        }
    }

    /**
     * BaseSp and the API service come from the caller, but other methods also read
     * BaseSp.getInstance() directly.
     */
    PlayerPresenter(BaseSp baseSp, PlayerApiService playerApiService) {
        this.baseSp = baseSp;
        this.playerApiService = playerApiService;
    }


    @Override
    public void attachView(PlayerContract.PlayerContractView view) {
        // super.attachView runs first so that mView is set; otherwise addReport would stop at its
        // isNoActive check.
        super.attachView(view);
        addReport();
    }

    @Override
    public void getPlayLectureInfo(String lectureId, LectureBean lectureBean, String courseId, String cwCourseId) {
        Observable observable = null;
        // The teacher endpoint is requested even with no view attached; the student path returns
        // early in that case.
        if(BaseSp.getInstance().isTeacherIn()){
            observable = playerApiService.getTeacherPlayInfo(baseSp.getUserId(), lectureId, "1", "1");
        }else{
            if (isNoActive()) {
                return;
            }
            observable = playerApiService.getPlayInfo(baseSp.getUserId(), lectureId, 1, 1, courseId, cwCourseId);
        }
        // map runs on an io thread: it saves progress, lines up the resume point with the local
        // log, and fills in local file data if the lecture was downloaded.
        addSubscribe(observable
                .compose(RxUtils.simpleTransformer())
                .subscribeOn(Schedulers.io())
                .map(new Function<PlayInfoBean, PlayInfoBean>() {
                    @Override
                    public PlayInfoBean apply(PlayInfoBean playInfoBean) throws Exception {
                        saveLectureLog();
                        synchronizedStudyLog(playInfoBean);
                        String downloadPath = isLocalVideo(lectureId);
                        setLocalData(downloadPath, playInfoBean);
                        return playInfoBean;
                    }
                })
                .subscribe(new Consumer<PlayInfoBean>() {
                    @Override
                    public void accept(PlayInfoBean playInfoBean) throws Exception {
                        // setLocalData marked the bean local when a download exists, so playback
                        // is built from the downloaded playlist, not fetched.
                        if (playInfoBean.isLocal()) {
                            initSecret(playInfoBean, false, true);
                        } else {
                            initSecret(playInfoBean);
                        }
                    }
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        if(!BaseSp.getInstance().isTeacherIn()){
                            LogUtils.log_play_interface_network(e.getMessage(),lectureId);
                        }
                        showErrorJudgeLocal(lectureId, e);
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        if(!BaseSp.getInstance().isTeacherIn()){
                            LogUtils.log_play_interface_data(e.getMessage(),lectureId);
                        }
                        showErrorJudgeLocal(lectureId, e);
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        if(!BaseSp.getInstance().isTeacherIn()){
                            LogUtils.log_play_interface_other(throwable.getMessage(),lectureId);
                        }
                        showErrorJudgeLocal(lectureId, throwable);
                    }
                }));
    }

    /**
     * 显示错误问题，如果有本地视频则播放本地视频
     */
    private void showErrorJudgeLocal(String lectureId, Throwable e) {
        if (isNoActive()) {
            return;
        }
        // The toast is shown only when no download exists; isPlayLocalVideo has already started
        // local playback otherwise.
        if (!isPlayLocalVideo(lectureId)) {
            mView.showToast(e.getMessage());
        }
    }

    /**
     * 是否播放本地视频
     */
    private boolean isPlayLocalVideo(String lectureId) {
        // Has a side effect: when the path is non-empty it builds play info from the download and
        // starts playback.
        String downloadPath = isLocalVideo(lectureId);
        if (!StringUtil.isEmpty(downloadPath)) {
            String cwCourseId = mView.getCwCourseId();
            getDownloadPlayInfo(downloadPath, cwCourseId, lectureId);
            return true;
        }
        return false;
    }

    /**
     * 是否是本地视频
     */
    private String isLocalVideo(String lectureId) {
        String downloadPath = null;
        // The download is looked up by the CC course id for the new type and by the cw course id
        // otherwise; null or empty means not downloaded.
        if(mView.isNewType()){
            downloadPath = mView.getDownloadPath(mView.getCcCourseId(), lectureId);
        }else{
            downloadPath = mView.getDownloadPath(mView.getCwCourseId(), lectureId);
        }
        return downloadPath;
    }

    /**
     * 本地数据库记录比接口记录新时，使用本地记录的播放位置
     */
    private void synchronizedStudyLog(PlayInfoBean playInfoBean) {
        if (mView == null) {
            return;
        }
        LectureStudyLog localLectureStudyLog = getLectureStudyLogDB()
                .findByLectureIdAndCourseId(baseSp.getUserId(), playInfoBean.getLectureID(),mView.getCcCourseId());
        if (localLectureStudyLog != null) {
            // uploadTime is compared with the local row's currentTime, which is written with
            // System.currentTimeMillis() on each save.
            if (playInfoBean.getUploadTime() < localLectureStudyLog.getCurrentTime()) {
                //本地记录较新，使用本地的结束时间
                long dateEndTime = localLectureStudyLog.getDateEndTimeStr() == null ? 0 : Integer.valueOf(localLectureStudyLog.getDateEndTimeStr());
                playInfoBean.setLastListenTime(dateEndTime);
            }
        }
        // Example: totalTime 600000 and lastListenTime 595000 give 605000 >= 600000, so playback
        // restarts from 0; a totalTime of 0 skips this check.
        if (playInfoBean.getTotalTime() > 0 && playInfoBean.getLastListenTime() + 10 * 1000 >= playInfoBean.getTotalTime()) {
            playInfoBean.setLastListenTime(0);
        }


    }

    private boolean isNoActive() {
        // A null view means the presenter is detached, and callers skip any view calls.
        if (mView == null) {
            return true;
        }
        return false;
    }

    /**
     * 根据本地下载内容构建播放信息并播放
     *
     * @param cwCourseId 课程id
     */
    private void getDownloadPlayInfo(String path, String cwCourseId, String lectureId) {
        // Built from the view's current LectureBean, not from a server response; only the lecture
        // id comes from the argument.
        PlayInfoBean playInfoBean = new PlayInfoBean();
        playInfoBean.setLectureID(lectureId);
        LectureBean lectureBean = mView.getCurrentLecture();
        playInfoBean.setUploadTime(lectureBean.getUploadTime());
        playInfoBean.setTotalTime(lectureBean.getTotalTime());
        playInfoBean.setLectureListenTime(lectureBean.getLectureListenTime());
        playInfoBean.setCwCourseId(lectureBean.getCwCourseId());
        playInfoBean.setChapterId(lectureBean.getChapterId());
        playInfoBean.setLastListenTime(changeListenTime(lectureBean));
        playInfoBean.setLectureName(lectureBean.getLectureName());
        // Local data is set before synchronizedStudyLog, and that may still override the start
        // position chosen by changeListenTime.
        setLocalData(path, playInfoBean);
        synchronizedStudyLog(playInfoBean);
        initSecret(playInfoBean, false, true);
    }

    /**
     * 设置本地播放所需的数据
     */
    private void setLocalData(String path, PlayInfoBean playInfoBean) {
        // An empty path leaves the bean unchanged, so online play info passes through untouched.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        String m3u8Url = mView.getDownloadM3u8Path(path);
        //获取加密的key
        String key = mView.getDownloadKey(path);
        playInfoBean.setHandOut(mView.gewDownloadHandout(path));
        // The downloaded key is JSON parsed with fastjson into the same cipher bean the server
        // returns, so getSecretKey works the same on it.
        playInfoBean.setCipherkeyVo(JSON.parseObject(key, PlayInfoBean.CipherkeyVoBean.class));
        playInfoBean.setPlayUrl(m3u8Url);
        playInfoBean.setAvailableDefinition(PlayerButonType.PLAYER_DEFINITION_LOCAL);
        playInfoBean.setLocal(true);
    }

    /**
     * 更改听课的时长
     */
    private long changeListenTime(LectureBean lecturebean) {
        // Example: listen time 595 and total 600 give 605 >= 600, so playback starts at 0; listen
        // time 500 is kept.
        return lecturebean.getLectureListenTime() + 10 >= lecturebean.getTotalTime() ? 0 : lecturebean.getLectureListenTime();
    }


    private void loadM3U8File(final PlayInfoBean playInfoBean, final String url, final String key, boolean isDefinition) {
        // Asynchronous Retrofit call; the playlist is saved and rewritten in the callback, and the
        // view is told to play from there.
        playerApiService.getM3U8Data(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String m3u8 = response.body().string();
                        // A body that does not start with the HLS header counts as a data error.
                        if (m3u8.startsWith("#EXTM3U")) {
                            String localFilePath = PlayUtils.getPath(playInfoBean, baseSp.getUserId(),
                                    mView.getContext());
                            File file = new File(localFilePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // The downloaded playlist is saved as online.m3u8 and later rewritten
                            // in place by writeM3U8File.
                            File m3u8FIle = new File(localFilePath + "online.m3u8");
                            FileWriter fileWriter = new FileWriter(m3u8FIle);
                            fileWriter.write(m3u8);
                            fileWriter.close();
                            // Example: "a/b/index.m3u8" gives baseUrl "a/b/", which is put in
                            // front of relative segment names.
                            int last = url.lastIndexOf("/") + 1;
                            String baseUrl = url.substring(0, last);
                            // getKeyTxt reads the playInfoBean field, which initSecret set to this
                            // same bean before the request.
                            getKeyTxt(baseUrl, localFilePath, key, isDefinition);
                        } else {
                            dealExceptionForPlay();
                        }
                    } catch (Exception e) {
                        // Covers failures reading the body and writing the file.
                        if (isNoActive()) {
                            return;
                        }
                        mView.showToast(e.getMessage());
                    }
                } else {
                    dealExceptionForPlay();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dealExceptionForPlay();
            }
        });
    }

    private void getKeyTxt(String baseUrl, String localFilePath, String key, boolean isDefinition) {
        try {
            // Both branches below pass the value of isDefinition to playLecture.
            writeM3U8File(baseUrl, localFilePath, key);
            if (isDefinition) {
                mView.playLecture(playInfoBean, isDefinition);
            } else {
                mView.playLecture(playInfoBean, false);
            }
        } catch (Exception e) {
            dealExceptionForPlay();
        }


    }

    /**
     * 写入Key文件
     */
    private void writeKeyFile(String filePath, String key) throws IOException {
        //播放密钥文件
        File keyFile = new File(filePath + "keyText.txt");
        //获取文件所在目录
        File dir = keyFile.getParentFile();
        //如果目录不存在，则创建
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //如果文件不存在，则创建
        if (!keyFile.exists()) {
            keyFile.createNewFile();
        }
        // FileWriter without append replaces any key written for an earlier lecture.
        FileWriter fileWriter = new FileWriter(keyFile);
        //写本地秘钥txt
        fileWriter.write(key);
        fileWriter.flush();
        fileWriter.close();

    }

    /**
     * 改写M3U8中的key地址和ts地址，并写入本地文件
     *
     * @throws IOException
     */
    private void writeLocalM3U8File(String onLineM3u8Url, String localM3u8Url, String replaceUrl) throws IOException {
        File file = new File(onLineM3u8Url);
        // The whole file is read into memory before any writing, so the input and output may be
        // the same path, as the three-argument writeM3U8File uses.
        FileReader fp = new FileReader(file);
        BufferedReader r = new BufferedReader(fp);
        String tx;
        //是否要执行替换文本
        boolean isStartReplace = false;
        StringBuilder fileM3u8 = new StringBuilder();
        while ((tx = r.readLine()) != null) {
            // The flag stays true once the first key line is seen, so segment lines before it are
            // left unchanged.
            if (tx.contains("EXT-X-KEY")) {
                isStartReplace = true;
            }
            if (tx.contains("EXT-X-KEY")) {
                // The second comma-separated part (the original URI) is dropped and replaced by a
                // file: URI pointing at keyText.txt, while a third part, if present, is kept after it.
                String[] array = tx.split(",");
                // The key file path comes from the playInfoBean field, so initSecret must set the
                // field before this runs.
                tx = array[0] + ",URI=\"file:/" + PlayUtils.getPath(playInfoBean, baseSp.getUserId(), mView.getContext()) + "keyText.txt\"" + (array.length > 2 ? "," + array[2] : "");
            } else if (tx.contains(".ts") && !tx.contains("http:") && !tx.contains("https:") && isStartReplace) {
                // Example: "seg0.ts" with replaceUrl "a/b/" becomes "a/b/seg0.ts"; segments that
                // already hold an http or https URL are kept as is.
                tx = replaceUrl + tx;
            }
            fileM3u8.append(tx);
            // Each line is written back with CRLF endings, whatever the input used.
            fileM3u8.append("\r\n");
        }
        r.close();
        //写入本地m3u8文件
        File m3u8File = new File(localM3u8Url);
        // The false flag truncates the output file, so the rewritten playlist replaces the old
        // content.
        FileWriter fileWriter = new FileWriter(m3u8File, false);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write(fileM3u8.toString());
        bufferedWriter.flush();
        bufferedWriter.close();
    }

    private void writeM3U8File(String baseUrl, String localFilePath, String key) throws IOException {
        // Online case: the key goes next to online.m3u8, which is rewritten in place with the
        // remote base URL for its segments.
        writeKeyFile(localFilePath, key);
        String onLineM3u8Url = localFilePath + "online.m3u8";
        String replaceUrl = baseUrl;
        writeLocalM3U8File(onLineM3u8Url, onLineM3u8Url, replaceUrl);
    }

    /**
     * Local case: url is the downloaded m3u8 path, and the rewritten copy goes to the PlayUtils
     * directory as online.m3u8.
     */
    private void writeM3U8File(String url, String key) {
        try {
            int last = url.lastIndexOf("/") + 1;
            String baseUrl = url.substring(0, last);
            String localFilePath = PlayUtils.getPath(playInfoBean, BaseSp.getInstance().getUserId(),
                    mView.getContext());
            writeKeyFile(localFilePath, key);
            String onLineM3u8Url = url;
            // Segments are pointed at the download's own directory through a file URI.
            String replaceUrl = "file:/" + baseUrl;
            writeLocalM3U8File(onLineM3u8Url, localFilePath + "online.m3u8", replaceUrl);
            // Local playback always passes false for the definition flag.
            mView.playLecture(playInfoBean, false);
        } catch (Exception e) {
            dealExceptionForPlay();
        }


    }

    /**
     * 播放过程中的异常数据处理，目前只能提示数据错误
     */
    private void dealExceptionForPlay() {
        if (isNoActive()) {
            return;
        }
        // Every failure during playlist setup shows the same generic data-error toast.
        mView.showToast("数据异常");
    }


    /**
     * 初始化密钥
     */
    @Override
    public void initSecret(PlayInfoBean playInfoBean) {
        // Entry point for online playback with no definition change.
        initSecret(playInfoBean, false, false);
    }


    /**
     * 获取key并记为本地缓存
     */
    void initSecret(PlayInfoBean playInfoBean, boolean isDefinition, boolean isLocal) {
        try {
            // The view gets the bean before decryption, so it holds it even if decryption fails.
            mView.setPlayInfoBean(playInfoBean);
            String secretKey = getSecretKey(playInfoBean);
            playInfoBean.setEncryptionKey(secretKey);
            // Stored before any file work because the writers read this field to find the target
            // directory.
            this.playInfoBean = playInfoBean;
            if (isLocal) {
                // PLAYER_DEFINITION_LOCAL marks the downloaded definition, whatever the user's
                // selected definition is.
                playInfoBean.setAvailableDefinition(PlayerButonType.PLAYER_DEFINITION_LOCAL);
                // A local download is rewritten from its saved playlist; otherwise the playlist is
                // fetched by loadM3U8File.
                writeM3U8File(playInfoBean.getPlayUrl(), secretKey);
            } else {
                playInfoBean.setAvailableDefinition(mView.getDefinitionType());
                loadM3U8File(playInfoBean, playInfoBean.getPlayUrl(), secretKey, isDefinition);
            }

        } catch (Exception e) {
            // A missing cipher object, a bad key, or a write failure all end here.
            dealExceptionForPlay();
        }
    }

    /**
     * 获取key
     */
    private String getSecretKey(PlayInfoBean playInfoBean) {
        //解密key值
        String app = playInfoBean.getCipherkeyVo().getApp();
        // type must parse as an int for SignUtils.getKey; otherwise the NumberFormatException
        // reaches the catch in initSecret.
        String type = playInfoBean.getCipherkeyVo().getType();
        String vid = playInfoBean.getCipherkeyVo().getVid();
        String key = playInfoBean.getCipherkeyVo().getKey();

        // The Base64 key is AES-decrypted with a key and an IV from SignUtils, and the bytes
        // become a String in the platform default charset.
        key = new String(AESHelper.decrypt(Base64.decode(key, Base64.DEFAULT), SignUtils.getKey(app, vid, Integer.parseInt(type)).getBytes(), SignUtils.getIV(vid).getBytes()));
        return key;
    }

    /**
     * 收藏课件
     */
    @Override
    public void collectLecture(String bizCode, String appCode) {
        // Needs an attached view and a bean loaded by initSecret.
        if (isNoActive()) {
            return;
        }
        if (playInfoBean == null) {
            return;
        }
        // Sends "2" when the lecture is currently collected (nonzero) and "1" otherwise.
        addSubscribe(playerApiService
                .getCourseCollect(PlayerButonType.COLLECT_PLATFORM, baseSp.getUserId(), playInfoBean.getLectureID(),
                        playInfoBean.getIsCollection() != 0 ? "2" : "1", bizCode, appCode)
                .compose(RxUtils.simpleTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // A loading state is shown when the request is subscribed, and showContent
                        // clears it on success.
                        mView.showLoading();
                    }
                }).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mView.showContent();

                        // On success the local flag flips between 1 and 0, and the view is told
                        // the new state.
                        if (playInfoBean.getIsCollection() == 1) {
                            playInfoBean.setIsCollection(0);
                            mView.changCollectionStatus(0);
                        } else {
                            playInfoBean.setIsCollection(1);
                            mView.changCollectionStatus(1);
                        }
                    }
                }, new RxUtils.DealThrowable(mView) {
                    @Override
                    protected void netError(Throwable e) {
                        // Errors show a message only while a view is attached.
                        if (isNoActive()) {
                            return;
                        }
                        mView.showMsg(e.getMessage());
                    }

                    @Override
                    protected void dataError(Throwable e) {
                        if (isNoActive()) {
                            return;
                        }
                        mView.showMsg(e.getMessage());
                    }

                    @Override
                    protected void otherError(Throwable throwable) {
                        if (isNoActive()) {
                            return;
                        }
                        mView.showMsg(throwable.getMessage());
                    }
                }));
    }

}
