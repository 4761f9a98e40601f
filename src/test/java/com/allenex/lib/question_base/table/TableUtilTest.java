/*
 * Checks that checkTableImg replaces a table or image tag at the end of the text with blue link
 * text, keeping any text before it.
 */
package com.allenex.lib.question_base.table;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TableUtilTest {

    @Test
    public void aTableOrImageAtTheEndStillLeavesItsLink() {
        assertEquals("看表<font  color=\"blue\">点击查看表格</font>",
                TableUtil.checkTableImg("看表<table border=\"1\"><tr><td>1</td></tr></table>"));
        assertEquals("<font  color=\"blue\">点击查看图片</font>",
                TableUtil.checkTableImg("<img src=\"a.png\">"));
    }
}
