/*
 * Checks on the shared BaseSp instance that logout clears only the session fields and leaves the
 * teacher flag, the consent flag and the typed user name as they were.
 */
package com.allenex.lib.base_module.data;

import com.allenex.host.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BaseSpTest extends AppTest {

    @Test
    public void logoutClearsTheSessionButKeepsRoleConsentAndTypedName() {
        BaseSp sp = BaseSp.getInstance();
        sp.setUserId("10001");
        sp.setToken("t");
        sp.setLoginName("张三");
        sp.setGoodsId("g1");
        sp.setIsTeacherIn(true);
        sp.setAgree(true);
        sp.setUserName("zhangsan");
        assertTrue(sp.isLogin());

        // Every field is set beforehand, so each assertion below shows whether logout resets that
        // one field or leaves it alone.
        sp.logout();

        assertFalse(sp.isLogin());
        assertEquals("", sp.getUserId());
        assertEquals("", sp.getLoginName());
        assertEquals("", sp.getGoodsId());
        // The teacher flag, the consent flag and the user name must survive logout, unlike the
        // user id, login name and goods id, which come back as empty strings.
        assertTrue(sp.isTeacherIn());
        assertTrue(sp.isAgree());
        assertEquals("zhangsan", sp.getUserName());
    }
}
