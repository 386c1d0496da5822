package cn.tormerio.shell.base.sqphoto_info;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearchListener;

/**
 * 反向地理编码结果：成功时作为评论的地址
 */
final class SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment$MyMKSearchListener implements MKSearchListener {
	final SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment;

	SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment$MyMKSearchListener(SQPhoto_Info_Tab_Level1LayoutBaseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int error) {
		if (error == 0 && result != null && result.strAddr != null && result.strAddr.length() > 0) {
			fragment.address = result.strAddr;
		}
	}
}
