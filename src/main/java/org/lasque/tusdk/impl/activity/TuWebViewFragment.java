/*
 * Fragment that shows a TuSdkWebView with a ProgressBar, using the
 * tusdk_impl_activity_webview_fragment layout unless another root layout was set first. Both views
 * are found lazily by id and cached, and the web view is handed the progress bar when it is first
 * found.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkWebView;

public class TuWebViewFragment extends TuFragment 
{
	/** 获取控制器布局ID */
	public static int getLayoutId(){
		return TuSdkContext.getLayoutResId("tusdk_impl_activity_webview_fragment");
	}

	public TuWebViewFragment() {
	}
    
    private TuSdkWebView webview;
    private ProgressBar progressBar;
    
    /**
     * 获取进度条 <br/>
     * 布局类型: tusdk_impl_activity_webview_fragment
     */
	public ProgressBar getProgressBar(){
		// Cached after the first lookup, so later calls do not search the view tree again.
		if(progressBar == null){
			progressBar = getViewById("lsq_progress_bar");
		}
		
		return progressBar;
	}
	
    /**
     * 获取WebView <br/>
     * 布局类型: tusdk_impl_activity_webview_fragment
     */
	public TuSdkWebView getWebview(){
		if(webview == null){
			// The progress bar is attached only on this first lookup; a bar replaced later is not
			// passed to the web view.
			webview = getViewById("lsq_webview");
			webview.setProgressBar(getProgressBar());
		}
		
		return webview;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Zero means no layout was chosen, so a layout set before onCreateView is kept.
		if (getRootViewLayoutId() == 0) 
		{
			setRootViewLayoutId(getLayoutId());
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void viewDidLoad(ViewGroup rootView) {
	}
	
	@Override
	protected void loadView(ViewGroup rootView) {
		// Runs once the root view exists, so the views can be found by id and both caches are
		// filled before use.
		getProgressBar();
		getWebview();
	}
}
