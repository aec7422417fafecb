/*
 * Base for requests that post JSON through OkHttpRequestTask and answer a TypedCallback on the
 * main thread. execute cancels any running task and stores the tag and callback; sendRequest then
 * adds the "common" parameters and starts a task. onMessage reads the reply, routes a result of 0
 * to onError and anything else to parseResponse, whose outcome goes to postResult. Results, errors
 * and cancellations become messages to a Handler on the main looper, which calls the callback with
 * the tag.
 */
package com.ralnenix.karaoke.impls.business.transport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnenix.res.R;
import com.ralnenix.karaoke.impls.network.KaraokeResultImpl;
import com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask;
import com.ralnenix.karaoke.interfaces.callback.CompletionListener;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.karaoke.interfaces.status.Reportable;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.ClientParams;

public abstract class BaseRequest implements CompletionListener, Reportable.ErrorListener {
	public interface CommonParamsProvider {
		String getCommonParams();
	}

	/**
	 * Returns the tag from execute or setTag, passed as the second argument of each callback the
	 * handler makes.
	 */
	public Object getName2() {
		return tag;
	}

	protected TypedCallback<?> callback;
	protected Context context;
	protected CommonParamsProvider paramsProvider;

	public BaseRequest(Context context) {
		this.context = context;
	}

	public void setParamsProvider(CommonParamsProvider paramsProvider) {
		this.paramsProvider = paramsProvider;
	}

	/** Same as setParamsProvider, under the name the module factory calls. */
	public void setListener(CommonParamsProvider paramsProvider) {
		setParamsProvider(paramsProvider);
	}

	protected abstract void parseResponse(JsonAccessor t);

	/** A request that supplies its own common parameters registers itself here (not a result). */
	protected void postResult(CommonParamsProvider paramsProvider) {
		// Overloads are chosen by static type: only an argument declared as CommonParamsProvider
		// lands here, while an Object argument goes to the posting overload.
		setParamsProvider(paramsProvider);
	}

	/** Same as postResult, under the name the subclasses' parsers call. */
	protected void setListener(Object result) {
		// result is declared as Object, so this binds to postResult(Object) and posts a message
		// even when the value is a CommonParamsProvider.
		postResult(result);
	}

	/**
	 * Queues message 0; the handler casts the object to ItemInfo when it is one and otherwise to
	 * JsonAccessor, so any other type fails that cast and the exception is only printed.
	 */
	protected void postResult(Object result) {
		Message message = new Message();
		message.obj = result;
		message.what = 0;
		handler.sendMessage(message);
	}

	protected void execute(Object tag, TypedCallback<?> callback) {
		// The previous task is cancelled before the new tag and callback are stored, so
		// sendRequest must follow execute or the task it starts would be cancelled here.
		onComplete();
		setTag(tag);
		this.callback = callback;
	}

	private OkHttpRequestTask httpTask;

	@Override
	public void onMessage(String data) {
		try {
			JsonAccessorImpl json = new JsonAccessorImpl(data);
			int result = json.getInt("result");
			// a result of 0 marks a business error reported by the server
			if (result == 0) {
				// errCode defaults to 0 when absent; the error text comes from "message" when
				// present, else from "text".
				int errCode = json.has("errCode") ? json.getInt("errCode") : 0;
				if (json.has("message")) {
					onError(ErrorType.business_error, json.getString("message"), errCode, json);
				} else {
					onError(ErrorType.business_error, json.getString("text"), errCode, json);
				}
			} else {
				parseResponse(json);
			}
		} catch (Exception e) {
			// Any exception while reading the reply or inside parseResponse becomes a data_error
			// with a localized text, code 0 and Boolean false as payload.
			onError(ErrorType.data_error, context.getResources().getString(R.string.return_interface_error), 0, Boolean.valueOf(false));
		}
	}

	protected void sendRequest(String server, JsonAccessorImpl json) {
		// Without a provider the default client info fills "common"; a provider replaces it
		// entirely.
		if (paramsProvider == null) {
			json.putObject("common", ClientParams.buildClientInfoJson());
		} else {
			json.putObject("common", paramsProvider.getCommonParams());
		}
		// A new task is made per call and the field keeps only the latest one, which is the one
		// onComplete cancels.
		httpTask = new OkHttpRequestTask(context);
		httpTask.setListener(this);
		httpTask.setServer(server);
		httpTask.setParams(json);
		httpTask.execute();
	}

	@Override
	public void onComplete() {
		if (httpTask != null) {
			httpTask.cancel();
		}
	}

	private Object tag;

	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public void onError(ErrorType errorType, String error, int errCode, Object obj) {
		Message message = new Message();
		message.obj = new Object[]{errorType, error, errCode, obj};
		message.what = 1;
		handler.sendMessage(message);
	}

	@Override
	public void getDescription() {
		// Posts message 2, which the handler delivers as callback.onError with the tag.
		Message message = new Message();
		message.what = 2;
		handler.sendMessage(message);
	}

	// Delivers callbacks on the main thread: 0 = result, 1 = error, 2 = cancelled
	protected final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: {
					if (msg.obj instanceof ItemInfo) {
						((TypedCallback<ItemInfo>) callback).onTypedResult((ItemInfo) msg.obj, getName2());
					} else {
						((TypedCallback<JsonAccessor>) callback).onTypedResult((JsonAccessor) msg.obj, getName2());
					}
				}
					break;
				case 1: {
					Object[] result = (Object[]) msg.obj;
					ErrorType type = (ErrorType) result[0];
					String error = (String) result[1];
					int errCode = (Integer) result[2];
					if (callback != null) {
						// Error details reach the callback wrapped in a KaraokeResultImpl through
						// onResult, not onError; onError is used only for message 2.
						KaraokeResultImpl ret = new KaraokeResultImpl(type, error, errCode, result[3]);
						BaseRequest.this.callback.onResult(ret, getName2());
					}
				}
					break;
				case 2:
					if (BaseRequest.this.callback != null) {
						BaseRequest.this.callback.onError(getName2());
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// since it is not overridden.
			return false;
		}
	});
}
