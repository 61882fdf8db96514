/*
 * Wraps a MWebView, built from an event element, in a centred LinearLayout for a ParserActivity
 * screen, and configures it through string-valued setters. Content arrives through setUrl or
 * setData. Each load first sends a message that shows the progress dialog, and the page-finished
 * callback dismisses it, re-runs the stored script and calls each registered page-finished command
 * in order. Page scripts can call back into the activity through the object exposed as "service",
 * but only while isOwnPage holds. The activity's lifecycle reaches the view through the
 * BaseActivity.Callback methods, which pause it on stop and blank it on destroy.
 */
package com.alsabex.mzmf.scview;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.activity.ParserActivity;
import com.alsabex.mzmf.command.Commandable;
import com.alsabex.mzmf.command.Setup;
import com.alsabex.mzmf.command.SwitchScreen;
import com.alsabex.mzmf.model.SCParams;
import com.alsabex.mzmf.util.log.SCLog;
import com.alsabex.util.other.Decide;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class SCWebView extends LinearLayout implements BaseActivity.Callback
{
    // 文件是否自适应屏幕
    boolean fitscreen = false;
    // 底层webview
    MWebView webview;
    /**
     * 所属的界面
     */
    ParserActivity mContext;
    /**
     * 事件节点
     */
    Element mEveElement;
    /**
     * 进度框
     */
    ProgressDialog pd;
    /**
     * 是否有进度框
     */
    String hasLoading = "true";
    // 通过URL方式设置内容
    String url;
    // 通过DATA方式设置内容
    String data;

    /**
     * Run in list order after every finished page load, not just once.
     */
    List<Commandable> onPageFinishedCommands = new ArrayList<Commandable>();

    /**
     * Message 0 shows the progress dialog when hasLoading equals "true", ignoring case; message 1
     * dismisses it. Because it is created in a field initializer, the handler is bound to the
     * looper of the thread that constructs the view.
     */
    Handler handler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    if (pd != null && "true".equalsIgnoreCase(hasLoading))
                    {
                        pd.show();
                    }
                    break;

                case 1:
                    if (pd != null)
                    {
                        pd.dismiss();
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    String algorithm = "single_column";

    String zoomscale = "100";

    String fontsize = null;

    private int font_size = 20;

    public boolean isFitscreen()
    {
        return fitscreen;
    }

    /**
     * Only true changes the settings; passing false afterwards leaves wide viewport and overview
     * mode on.
     */
    public void setFitscreen(boolean fitscreen)
    {
        this.fitscreen = fitscreen;
        if (fitscreen)// 文件自动适应屏幕
        {
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);
        }
    }

    public String getHasLoading()
    {
        return hasLoading;
    }

    public void setHasLoading(String hasLoading)
    {
        this.hasLoading = hasLoading;
    }

    public String getAlgorithm()
    {
        return algorithm;
    }

    /**
     * Values other than the three listed leave the layout algorithm as it was; a null value throws
     * NullPointerException at the first comparison.
     */
    public void setAlgorithm(String algorithm)
    {

        this.algorithm = algorithm;
        if (this.algorithm.equals("single_column"))
        {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        else if (this.algorithm.equals("narrow_columns"))
        {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        else if (this.algorithm.equals("normal"))
        {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

    }

    public String getZoomscale()
    {
        return zoomscale;
    }

    /**
     * The string is converted through SCParams.getInt before it is used as the initial scale.
     */
    public void setZoomscale(String zoomscale)
    {
        this.zoomscale = zoomscale;
        SCLog.d("SCWebView ", "zoomscale -- " + this.zoomscale);
        if (webview != null)
        {
            webview.setInitialScale(SCParams.getInt(zoomscale));
        }
    }

    public String getFontsize()
    {
        return fontsize;
    }

    /**
     * A null size is stored but leaves the current default font size in place.
     */
    public void setFontsize(String fontsize)
    {
        this.fontsize = fontsize;
        SCLog.d("SCWebView ", "fontsize -- " + this.fontsize);
        if (this.fontsize != null)
        {

            webview.getSettings().setDefaultFontSize(SCParams.getInt(this.fontsize));
        }

    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
        loadData(webview, this.data);

    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Null or empty urls are stored without starting a load, and isOwnPage then judges pages
     * against about:blank.
     */
    public void setUrl(String url)
    {
        SCLog.d("SCWebView", "url = " + url);
        this.url = url;
        if (this.url != null && !this.url.equals(""))
        {
            loadurl(webview, this.url);
        }
    }

    /**
     * Also stored in javascript, so the script runs once now and again after each later page
     * finish. The loadUrl call is deferred through a handler message rather than made directly.
     */
    public void setJavascript(final String script)
    {
        SCLog.e(script);
        javascript = script;
        Handler scriptHandler = new Handler()
        {
            @SuppressLint("HandlerLeak")
            public void handleMessage(Message msg)
            {
                webview.loadUrl("javascript:" + script);
            }
        };
        scriptHandler.sendEmptyMessage(0);
    }

    /**
     * init must run before addView, since init creates the web view that is added here.
     */
    public SCWebView(final ParserActivity context, Element eventEle)
    {
        super(context);
        mContext = context;
        mEveElement = eventEle;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        init();
        this.setGravity(Gravity.CENTER);
        this.addView(webview);
    }

    public void init()
    {
        webview = new MWebView(mContext, mEveElement);
        webview.getSettings().setPluginsEnabled(true);// 启用插件
        webview.getSettings().setSupportZoom(true);// 支持缩放
        webview.getSettings().setBuiltInZoomControls(true);// 打开内置缩放控件
        webview.getSettings().setAllowFileAccess(true);// 允许访问文件

        webview.getSettings().setJavaScriptEnabled(true);// 设置是否支持JS脚本
        webview.getSettings().setLoadsImagesAutomatically(true);// 加载图片

        if (algorithm.equals("single_column"))// 页面排版规则
        {
            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // Network images stay blocked until onPageFinished lifts the block, so the page text shows
        // first.
        webview.getSettings().setBlockNetworkImage(true);// 速度优化 关闭图片加载

        if (fontsize != null)
        {
            webview.getSettings().setDefaultFontSize(font_size);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(params);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 支持下载
        webview.setDownloadListener(new DownloadListener()
        {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength)
            {
                System.out.println("实现下载的代码");
                // Hands the download url to any app that handles ACTION_VIEW; if none does,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        });
        webview.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {

                loadurl(view, url);
                return true;
            }

            @SuppressLint("Override")
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();// 拒绝证书有误的网站
            }
        });

        webview.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                SCLog.d("Request", "onPageFinished");
                // Lifts the image block set in init, so images load once the page itself is done.
                webview.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
                // Dismisses the progress dialog shown by the load call.
                handler.sendEmptyMessage(1);
                // Re-applies the script stored by setJavascript to each newly finished page.
                if (javascript != null)
                {
                    Handler scriptHandler = new Handler()
                    {
                        public void handleMessage(Message msg)
                        {
                            webview.loadUrl("javascript:" + javascript);
                        }
                    };
                    scriptHandler.sendEmptyMessage(0);
                }

                // 页面加载完成后执行的命令
                if ((onPageFinishedCommands != null) && (onPageFinishedCommands.size() > 0))
                {
                    for (Commandable comm : onPageFinishedCommands)
                    {
                        comm.call();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressLint("Override")
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // Cancelling makes the web view refuse the page when its certificate has an error.
                handler.cancel();// 拒绝证书有误的网站
            }
        });

        pd = new ProgressDialog(mContext);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据加载中……");
        if (mContext instanceof ParserActivity)
        {
            final ParserActivity activity = mContext;
            webview.getSettings().setJavaScriptEnabled(true);
            // Exposed to page scripts as the global object service. Its methods are called on a
            // WebView background thread, so each one posts its work to jsHandler to run on the
            // thread that built this view.
            webview.addJavascriptInterface(new Object()
            {
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void switchScreen(final String screen, final String sendData)
                {
                    jsHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            // The page is checked when the posted work runs, not when the script
                            // made the call, so a page that has since navigated elsewhere is
                            // refused.
                            if (!isOwnPage())
                                return;
                            SwitchScreen ss = new SwitchScreen(activity);
                            ss.setScreen(screen);
                            // sendData is a key that is looked up in the activity's data manager,
                            // not the data itself.
                            ss.setSendData(activity.getDataManager().getData(sendData));
                            ss.call();
                        }
                    });
                }
                
                @SuppressWarnings("unused")
                @JavascriptInterface
                public void ss(final String target, final String type, final String name, final String value)
                {
                    jsHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            // A missing or empty target or name, or a target the activity cannot
                            // find, ends the call without effect.
                            if (!isOwnPage() || Decide.isEmpty(target)||Decide.isEmpty(name))
                            {
                                return;
                            }
                            View tview = activity.findView(target);
                            if (tview == null)
                                return;

                            Setup setup = new Setup();
                            setup.setTargetView(tview);
                            setup.setResManage(activity.getResourceManager());
                            // The type is set only when one is given; otherwise setType is not
                            // called.
                            if (type != null && !"".equals(type))
                            {
                                setup.setType(type);
                            }
                            // Both the name and the value go through getStringValue before use.
                            setup.setName(activity.getStringValue(name));
                            setup.setValue(activity.getStringValue(value));
                            setup.call();
                        }
                    });
                }
            }, "service");
        }
    }

    /**
     * A page's scripts reach the app only while the view shows a page of the screen's own address
     * (the scheme, host and port of its url), or the screen's own data.
     */
    boolean isOwnPage()
    {
        Uri page = Uri.parse(String.valueOf(webview.getUrl()));
        Uri own = Uri.parse(url != null && !url.equals("") ? url : "about:blank");
        return String.valueOf(own.getScheme()).equals(page.getScheme())
                && String.valueOf(own.getAuthority()).equals(String.valueOf(page.getAuthority()));
    }

    /**
     * The progress dialog is requested before the load. The load itself runs from a later handler
     * message and happens only while this view's own url field is non-empty; the url argument
     * itself is not checked.
     */
    public void loadurl(final WebView view, final String url)
    {
        handler.sendEmptyMessage(0);

        // 更新webview显示内容
        Handler loadHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                if (getUrl() != null && !getUrl().equals(""))
                {
                    view.loadUrl(url);
                }
            }
        };
        loadHandler.sendEmptyMessage(0);
    }

    /**
     * Loads the html with about:blank as its base url, which is also the address isOwnPage
     * compares against when no url is set.
     */
    public void loadData(final WebView view, final String data)
    {
        handler.sendEmptyMessage(0);
        Handler loadHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                view.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
            }
        };
        loadHandler.sendEmptyMessage(0);
    }

    // webview不需要设置
    public void setSCVisibility(boolean visibility) {

    }

    // webview不需要设置
    public void setSCId(int id) {

    }

    // webview不需要获取
    public Object getValue() {

        return null;
    }

    @Override
    public void onActivityStart()
    {

    }

    @Override
    public void onActivityRestart()
    {

    }

    @Override
    public void onActivityResume()
    {

    }

    @Override
    public void onActivityPause()
    {
        SCLog.d("webviewPause!");
    }

    @Override
    public void onActivityStop()
    {
        if (webview != null)
        {
            SCLog.d("webview暂停!");
            try
            {
                // Looked up by reflection, so the pause call is made only where WebView exposes
                // onPause; otherwise the failure is logged.
                Method method = WebView.class.getMethod("onPause");
                method.invoke(webview);
            }
            catch (NoSuchMethodException e)
            {
                SCLog.e("webview暂停失败!", e);
            }
            catch (IllegalAccessException e)
            {
                SCLog.e("webview暂停失败!", e);
            }
            catch (InvocationTargetException e)
            {
                SCLog.e("webview暂停失败!", e);
            }
        }
        // Calls the page's timerStop function after the pause.
        webview.loadUrl("javascript:timerStop()");
    }

    @Override
    public void onActivityDestroy()
    {
        if (webview != null)
        {
            try
            {
                SCLog.d("webview停止!");
                // Loading about:blank replaces the current page and ends its scripts and media.
                webview.loadUrl("about:blank");
            }
            catch (Exception e)
            {
                SCLog.e("webview停止失败!", e);
            }
        }

    }

    @Override
    public void onActivityLowMemory()
    {

    }

    public List<Commandable> getOnPageFinishedCommands()
    {
        return onPageFinishedCommands;
    }

    public void setOnPageFinishedCommands(List<Commandable> onPageFinishedCommands)
    {
        this.onPageFinishedCommands = onPageFinishedCommands;
    }

    /**
     * Appends to the current list, including a list supplied through setOnPageFinishedCommands.
     */
    public void addOnPageFinishedCommands(Commandable comm)
    {
        this.getOnPageFinishedCommands().add(comm);
    }

    public String getTitle()
    {
        return webview.getTitle();
    }

    public String javascript = null;

    /**
     * Created together with the view, so posts from the script bridge run on the thread that
     * constructed it.
     */
    private Handler jsHandler = new Handler();

}
