/*
 * The contract every option view meets: a stored and a displayed prefix, content text, and
 * selection styling.
 */
package com.allenex.lib.question_base.view.option;

public interface IOptionItem {
    void setRealityPre(String pre);

    String getRealityPre();

    void setSelected();

    void setUnSelected();

    void setShowPreIcon(String pre);

    void setContent(String content);
}
