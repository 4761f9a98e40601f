package com.allenex.lib.wycplayer_module.player.utils;

import com.allenex.host.AppTest;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.BaseBean;
import com.allenex.lib.wycplayer_module.player.bean.PlayInfoBean;
import com.allenex.lib.wycplayer_module.provider.PlayerProviderImp;

import org.junit.Test;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stub.server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class AESHelperTest extends AppTest {

    private PlayInfoBean.CipherkeyVoBean cipherOf(String lectureId) {
        BaseBean<PlayInfoBean> reply = PlayerProviderImp.getInstance().getOkhttpUtils()
                .getPlayInfo("10001", lectureId, 1, 1, "1", "CC200").blockingFirst();
        assertEquals(1, reply.getResult().getCode());
        return reply.getBody().getCipherkeyVo();
    }

    /** The video key the player gets out of the play info, as PlayerPresenter does. */
    private static String videoKey(PlayInfoBean.CipherkeyVoBean cipher, String vid) {
        byte[] key = SignUtils.getKey(cipher.getApp(), vid, Integer.parseInt(cipher.getType())).getBytes();
        return new String(AESHelper.decrypt(Base64.getDecoder().decode(cipher.getKey()), key, SignUtils.getIV(vid).getBytes()));
    }

    /** The first byte of a segment decrypted with the key and the playlist's IV. */
    private int firstByteOfSegment(String lectureId, String videoKey) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = server.baseUrl() + "media/" + lectureId + "/sd/";
        String playlist = client.newCall(new Request.Builder().url(base + "index.m3u8").build()).execute().body().string();
        String iv = playlist.substring(playlist.indexOf("IV=0x") + 5, playlist.indexOf("IV=0x") + 37);
        byte[] segment = client.newCall(new Request.Builder().url(base + "seg0.ts").build()).execute().body().bytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(videoKey.getBytes(), "AES"),
                new IvParameterSpec(SignUtils.hexStringToByte(iv.toLowerCase())));
        return cipher.doFinal(segment)[0] & 0xFF;
    }

    @Test
    public void theKeyDerivedFromAppVidAndTypeOpensTheVideoKey() throws Exception {
        synchronized (server.store()) {
            Accounts accounts = Accounts.of(server.store());
            BaseSp.getInstance().setToken(accounts.newToken(accounts.findStudentByAccount("zhangsan")));
            BaseSp.getInstance().setUserId("10001");
        }
        PlayInfoBean.CipherkeyVoBean cipher = cipherOf("L201");
        assertEquals(16, SignUtils.getKey(cipher.getApp(), cipher.getVid(), 1).length());
        assertEquals(16, SignUtils.getIV(cipher.getVid()).length());
        String key = videoKey(cipher, cipher.getVid());
        assertEquals(16, key.length());
        assertEquals(0x47, firstByteOfSegment("L201", key));

        // type 2: a 32-character key (AES-256) for the same video key
        synchronized (server.store()) {
            server.store().area("course").getJSONObject("drm").put("type", "2");
        }
        PlayInfoBean.CipherkeyVoBean cipher2 = cipherOf("L201");
        assertEquals(32, SignUtils.getKey(cipher2.getApp(), cipher2.getVid(), 2).length());
        assertEquals(key, videoKey(cipher2, cipher2.getVid()));

        // derived for another video, the key does not open
        try {
            videoKey(cipher, cipher.getVid() + "x");
            fail("opened with the wrong key");
        } catch (IllegalArgumentException expected) {
            // bad padding
        }
    }
}
