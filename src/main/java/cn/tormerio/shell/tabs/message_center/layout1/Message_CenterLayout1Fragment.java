/*
 * Layout-1 message center tab; all behaviour comes from MessageCenterBaseFragment.
 */
package cn.tormerio.shell.tabs.message_center.layout1;

import cn.tormerio.base.tabs.common.MessageCenterBaseFragment;

public class Message_CenterLayout1Fragment extends MessageCenterBaseFragment{
}
