package cn.tormerio.base.utilities;

/**
 * HttpRequest 的回调，在主线程调用
 */
public interface HttpRequestListener {

	void httpRequestDidFinish(HttpRequest request, String url, String response);

	void httpRequestDidFail(HttpRequest request, String message);
}
