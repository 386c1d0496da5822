/*
 * Callback that receives the button pressed on a form.
 */
package cn.tormerio.shell.tabs.member.layout1;

import android.widget.Button;

public interface FormButtonClickListener {
    void appsFlexFormBtClickt(Button button);
}
