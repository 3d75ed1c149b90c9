package pl.solsano.async;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import pl.solsano.dietypremium.R;

/**
 * One shared AsyncHttpClient for the account requests. The server's base address is the
 * api_base_url string resource; the callers append the query.
 */
public class ApiConnectionClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(context, context.getString(R.string.api_base_url) + url, params, responseHandler);
	}
}
