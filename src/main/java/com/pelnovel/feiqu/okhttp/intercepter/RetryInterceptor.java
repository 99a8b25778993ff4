/*
 * Re-sends a request after a non-2xx answer or an exception. intercept resets a per-thread
 * counter, and retry calls itself recursively with every level sharing that counter, so the
 * retries made inside retry total at most maxRetryCount.
 */
package com.pelnovel.feiqu.okhttp.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetryCount;
    //重试次数, per call: OkHttp runs each call's interceptors on one thread
    private final ThreadLocal<Integer> count = new ThreadLocal<>();

    public RetryInterceptor(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        count.set(0);
        Response response = retry(chain);
        // If every attempt threw, one more proceed runs here and its exception reaches the caller.
        if (response == null) {
            //发生了异常  再重试下  返回结果
            Request request = chain.request();
            response = chain.proceed(request);
        }
        return response;
    }

    public Response retry(Chain chain) {
        Request request = chain.request();
        Response response = null;
        try {
            //执行请求  获得响应结果
            response = chain.proceed(request);
            //失败并且尚未超过最大重试次数
            while (!response.isSuccessful() && count.get() < maxRetryCount) {
                count.set(count.get() + 1);
                //关闭之前的response
                response.close();
                response = retry(chain);
            }
        } catch (Exception e) {
            //发生了异常 并且尚未超过最大重试次数, until a retry answers
            while (response == null && count.get() < maxRetryCount) {
                count.set(count.get() + 1);
                response = retry(chain);
            }
        }
        return response;
    }

}
