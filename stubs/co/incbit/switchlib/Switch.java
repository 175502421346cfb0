/*
 * Stand-in for co.incbit.switchlib.Switch, a switch widget library that no registry serves.
 * Built on the platform's own switch; only the members the app calls are added.
 */
package co.incbit.switchlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class Switch extends android.widget.Switch {

    /** Asked before a user toggle changes the state; returning false keeps the old state. */
    public interface OnPreCheckListener {
        boolean onPreCheck(CompoundButton buttonView, boolean isChecked);
    }

    private OnPreCheckListener mPreCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreCheckListener(OnPreCheckListener listener) {
        mPreCheckListener = listener;
    }

    @Override
    public void toggle() {
        if (mPreCheckListener == null || mPreCheckListener.onPreCheck(this, !isChecked())) {
            super.toggle();
        }
    }
}
