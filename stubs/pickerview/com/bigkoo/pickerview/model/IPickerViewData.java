// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this project from its
// callers: an item a picker wheel shows by its text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
