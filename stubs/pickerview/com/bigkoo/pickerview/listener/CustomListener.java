// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this project from its
// callers: receives the caller's own top layout of a picker once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
