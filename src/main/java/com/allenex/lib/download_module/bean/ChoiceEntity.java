/*
 * Selection state for list items: whether an item is selected, and whether it may be selected.
 */
package com.allenex.lib.download_module.bean;

public interface ChoiceEntity {


    boolean isChoiced();
    void setChoice(boolean choice);
    boolean choiceAble();
    void setChoiceAble(boolean choiceAble);
}
