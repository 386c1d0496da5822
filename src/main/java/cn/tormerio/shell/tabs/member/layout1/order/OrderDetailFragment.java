/*
 * Order detail page that posts the "id" argument to tabs_getZXOrder.action when its view is built.
 * The reply is rendered as one formatted text: the order number, the first product's name, amount
 * and price, the total, and a paid or unpaid label.
 */
package cn.tormerio.shell.tabs.member.layout1.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tormerio.base.AppsChildFragment;
import cn.tormerio.base.utilities.AppUtils;
import cn.tormerio.base.utilities.HttpRequest;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.OrderListBean;
import cn.tormerio.shell.ningxiameishibaoO2O.R;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单详情: the order (argument "id") with its first product, total and state (argument "type":
 * 1 unpaid, 2 paid).
 */
public final class OrderDetailFragment extends AppsChildFragment implements HttpRequestListener {
    private TextView detailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_member_layout1_order_detail, container, false);
        detailView = (TextView) view.findViewById(R.id.order_detail_text);
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "apps123callback");
        params.put("id", getArguments().getString("id"));
        new HttpRequest(getActivity()).post(this,
                AppsDataInfo.getInstance(getActivity()).getServer() + "/Apps123/tabs_getZXOrder.action", params);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.order_detail));
    }

    @Override
    public void httpRequestDidFinish(HttpRequest request, String url, String response) {
        JSONObject json = AppUtils.subStringToJSONObject(response);
        // A reply that can't be cut to a JSON object is ignored, as is one arriving after the
        // fragment has left its activity; the text then stays as laid out.
        if (json == null || !isAdded()) {
            return;
        }
        OrderListBean order = JSON.parseObject(json.toString(), OrderListBean.class);
        // With no products there is nothing to format, so the empty-content message is shown
        // instead.
        if (order.getProductOrderVOList() == null || order.getProductOrderVOList().isEmpty()) {
            detailView.setText(R.string.views_empty_content);
            return;
        }
        OrderListBean.ProductOrderVO product = order.getProductOrderVOList().get(0);
        detailView.setText(getString(R.string.order_detail_format, order.getOrderNO(), product.getProductName(),
                product.getAmount(), product.getPrice(), order.getTotalMoney(),
                getString("2".equals(getArguments().getString("type")) ? R.string.order_paid : R.string.order_unpaid)));
    }

    @Override
    public void httpRequestDidFail(HttpRequest request, String url) {
        // On failure the no-network message replaces the text, but only while the fragment is
        // attached.
        if (isAdded()) {
            detailView.setText(R.string.views_no_net);
        }
    }
}
