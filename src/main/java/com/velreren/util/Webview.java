/*
 * Shows a web page in a WebView laid over the activity's content, at a position and size given as
 * fractions of the screen, with a progress dialog while pages load. The constructor adds one
 * full-screen LinearLayout to the activity; displayWebView replaces any earlier WebView inside it,
 * updateURL loads into the current one, and removeWebView tears it down. All three post their view
 * work to the UI thread, so they can be called from other threads. A non-null m_webView is what
 * marks the page as shown.
 */
package com.velreren.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velreren.pay.OrderBean;
import com.velreren.pay.PayAgent;
import com.ypy.eventbus.EventBus;

/** 显示网页*/
public class Webview {

	private Activity context;
	/** 直接可以显示网页布局*/
	private LinearLayout m_webLayout;
	/** 显示网页控件*/
	private WebView m_webView;
	/** 提示框*/
	private ProgressDialog m_progressDialog;

	public Webview(Activity context) {
		this.context = context;	

		// 参数根据需要设定
		m_webLayout = new LinearLayout(context);
		// The container is added once here, and every WebView made later becomes its child.
		context.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	public boolean isWebViewShown() {
		return (m_webView != null);
	}

	public void displayWebView(final String url, final float x, final float y, final float width, final float height) {
		context.runOnUiThread(new Runnable(){
			public void run() {
				// 首先remove以前的webview
				if (m_webView != null) {
					// The old view is removed and destroyed first, so at most one WebView lives in
					// the layout.
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
					m_webView = null;
				}

				// 加载网页
				m_webView = new WebView(context);
				m_webLayout.addView(m_webView);

				// 显示提示框
				if (m_progressDialog == null) {
					// The dialog is created on first use and reused by later loads.
					m_progressDialog = ProgressDialog.show(context, null, "疯狂加载中...");
				} else {
					m_progressDialog.show();
				}
				
				// 确定像素
				DisplayMetrics dm = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(dm);

				// 调整大小
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams(); 
				// Fractions map to screen pixels, e.g. on a 1080-pixel-wide screen x=0.1 and
				// width=0.8 give a left margin of 108 and a width of 864.
				linearParams.leftMargin = (int) (x * dm.widthPixels); 			
				linearParams.topMargin = (int) (y * dm.heightPixels);
				linearParams.width = (int) (width * dm.widthPixels);
				linearParams.height = (int) (height * dm.heightPixels);
				m_webView.setLayoutParams(linearParams);

				// 透明
				m_webView.setBackgroundColor(0);

				// 设置
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				m_webView.getSettings().setAppCacheEnabled(false);
				m_webView.getSettings().setJavaScriptEnabled(true);

				// 加载
				m_webView.requestFocus();
				m_webView.loadUrl(url);
				m_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Followed links load in this same view, and returning true stops them
						// from being handed elsewhere.
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// The dialog is hidden when any page finishes loading.
						if (m_progressDialog != null && m_progressDialog.isShowing())
							m_progressDialog.dismiss();
					}

					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// Load errors show the WebView's description in a dialog whose button only
						// closes it.
						AlertDialog alertDialog = new AlertDialog.Builder(context).create();
						alertDialog.setTitle("出错啦");  
						alertDialog.setMessage(description);  
						alertDialog.setButton("确定", new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) {  
							}  
						});  
						alertDialog.show();
					}
				});
			}  
		});
	}

	public void updateURL(final String url) {
		context.runOnUiThread(new Runnable(){
			public void run() {
				if (m_webView != null) {
					if (m_progressDialog != null)
						m_progressDialog.show();
					m_webView.loadUrl(url);
				} else {
					// Without a WebView nothing is loaded; only a showing dialog is dismissed.
					if (m_progressDialog != null && m_progressDialog.isShowing())
						m_progressDialog.dismiss();
				}
			}  
		});

	}

	public void removeWebView() {
		context.runOnUiThread(new Runnable(){
			public void run() {
				try {
					if (m_webView != null) {
						if (m_webLayout != null)
							m_webLayout.removeView(m_webView);
						m_webView.destroy();
						m_webView = null;
					}
					if (m_progressDialog != null) {
						m_progressDialog.dismiss();
					}
				} catch(Exception e) {
				}
			}  
		});
		
		// Runs on the caller's thread, so it can happen before the posted removal. A stored order
		// with a non-empty trade number is posted on the event bus as a payment with status
		// PAY_STATUS_FAIL.
		OrderBean orderBean = PreferenceUtil.readOutTradeNO(context);
		if (orderBean != null && orderBean.outTradeNO != null && orderBean.outTradeNO.length() > 0) {
			EventPay event = new EventPay();
			event.setInfo(PayAgent.PAY_STATUS_FAIL, "", orderBean.uid, orderBean.gid, orderBean.price, orderBean.type, orderBean.outTradeNO,
					orderBean.goodsName, orderBean.goodsDesc, orderBean.result, orderBean.give);
			EventBus.getDefault().post(event);
		}
	}

}
