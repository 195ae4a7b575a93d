// Stand-in for Android-PickerView 4.x's CustomListener (no registry serves the library).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the custom top layout (setLayoutRes) once inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
