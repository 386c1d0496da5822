package cn.tormerio.base.utilities;

/**
 * HttpRequest 的回调，在主线程调用
 */
public interface HttpRequestListener {

	void httpRequestDidFinish(HttpRequest request, String url, String response);

	// url：失败的请求地址（与 httpRequestDidFinish 的 url 相同，调用者据此区分请求）
	void httpRequestDidFail(HttpRequest request, String url);
}
