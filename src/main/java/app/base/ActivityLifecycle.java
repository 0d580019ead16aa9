/*
 * Contract for objects that follow an activity's resume, pause, start and stop, and release
 * resources.
 */
package app.base;

/**
 * 页面onresume、onpause、onDestroy需要有生命周期的应该去实现此接口
 *
 */
public interface ActivityLifecycle {
	public void onResume();
	public void onPause();
	public void onStart();
	public void onStop();
	public void releaseResources();
	
}
