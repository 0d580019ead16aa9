package app.base;

import android.content.Context;

import app.presenter.PromotionListener;

import com.telnotix.hamster.model.ApiResult;

/**
 * Base of the screens' presenters: keeps the view, lets the subclass build its model in
 * initModel(Context) (called by the constructor) and receives the model's replies as a
 * PromotionListener, handing them to onResult(path, body, status). Lifecycle hooks do nothing
 * unless a subclass overrides them.
 */
public abstract class BasePresenter<V> implements PromotionListener, ActivityLifecycle {

	protected Context context;
	protected V view;

	public BasePresenter(Context context, V view) {
		this.context = context;
		this.view = view;
		// initModel runs inside this constructor, before a subclass's own field initializers, so
		// it must not rely on fields the subclass declares with initial values.
		initModel(context);
	}

	public abstract void initModel(Context context);

	@Override
	public void onPromotionResult(String tag, String info, ApiResult result) {
		// Every model reply is passed straight on, so a subclass only needs to override onResult.
		onResult(tag, info, result);
	}

	public void onResult(String url, String response, ApiResult result) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
}
