package cn.tormerio.shell.home_page.base.dialog;

import android.widget.ListView;

/**
 * 留联系方式的页面：列表项打开 MemberInfoDialog 填姓名和手机号，提交时禁用列表，提示框关闭后恢复。
 * 本包的对话框监听器只用到这些成员；树中没有页面继承或打开它。
 */
public abstract class ContactFormPage {
    /** 提交期间禁用的列表 */
    protected ListView listView;

    /** 提交填好的姓名和手机号 */
    protected abstract void submitContact(String userName, String phoneNumber);

    /** 未填写就关闭联系人对话框后的处理 */
    protected abstract void callDialog();
}
