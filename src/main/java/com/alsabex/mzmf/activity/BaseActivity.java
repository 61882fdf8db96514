/*
 * A base activity that registers itself with the application's activity manager in onCreate and
 * unregisters in finish(). It passes each lifecycle event to the registered Callback objects,
 * catching and logging each callback's exception so a failing listener neither skips the others
 * nor breaks the lifecycle. onActivityResult is routed to a handler looked up by request code. Two
 * flags change lifecycle behaviour: singleton makes each resume ask the manager to close other
 * pages of the same kind, and canback=false makes the activity finish itself when stopped.
 */
package com.alsabex.mzmf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.parse.BaseActivityManager;
import com.alsabex.mzmf.parse.ResourceManager;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseActivity extends Activity {
    /**
     * 页面标识
     */
    public String screenName = "";

    /**
     * 是否允许back
     */
    boolean canback = true;

    /**
     * 是否为本页面单例，当onResume 时，先关闭所有同名页面，然后再显示
     */
    boolean singleton = false;

    //生命周期回调函数
    List<Callback> callbackList = new ArrayList<Callback>();

    //获取SCApplication
    public SCApplication getSCApplication() {
        // The cast requires the manifest's application class to be SCApplication, otherwise every
        // helper below throws ClassCastException.
        return (SCApplication) getApplication();
    }

    //获取SCApplication的资源管理器
    public ResourceManager getResourceManager() {
        return getSCApplication().getResourceManager();
    }

    //获取SCApplication的activity管理类
    public BaseActivityManager getBaseActivityManager() {
        return getSCApplication().getBaseActivityManager();
    }

    //当前App
    public App currApplication() {
        return getSCApplication().getApp();
    }

    /*
    *  重写该方法，不产生菜单
    * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is added to the menu, so returning true still leaves it with no items.
        return true;
    }

    /*
    * 菜单选择事件
    * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, so no further item processing takes place.
        return true;
    }

    protected void logInfo(String tag, String msg) {
        SCLog.i(tag, msg);
    }

    protected void logDebug(String tag, String msg) {
        SCLog.d(tag, msg);
    }

    protected void logError(String tag, String msg) {
        SCLog.e(tag, msg);
    }

    /**
     * Holds one handler per request code; registering the same code again replaces the earlier
     * handler.
     */
    protected Map<Integer, ActivityResultCaller> activityResultCallerMap = new HashMap<Integer, ActivityResultCaller>();

    public void addActivityResultCaller(Integer requestCode, ActivityResultCaller call) {
        activityResultCallerMap.put(requestCode, call);
    }

    public void removeActivityResultCaller(Integer requestCode, ActivityResultCaller call) {
        // Removal goes by request code alone, whatever handler is passed.
        activityResultCallerMap.remove(requestCode);
    }

    public interface ActivityResultCaller {
        void call(int requestCode, int resultCode,
                  Intent data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results whose request code has no handler are dropped, and the superclass method is not
        // called.
        if (activityResultCallerMap.containsKey(requestCode)) {
            activityResultCallerMap.get(requestCode).call(requestCode, resultCode, data);
        }
    }

    public interface Callback {
        void onActivityResume();

        void onActivityPause();

        void onActivityDestroy();

        void onActivityStart();

        void onActivityRestart();

        void onActivityStop();

        public void onActivityLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //把activity加入管理，finish时从管理中移除
        getBaseActivityManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (singleton) {
            SCLog.d(getScreenName() + "单例，关闭所有其它同名页面");
            // Runs on every resume, not only the first, while the flag is set.
            getBaseActivityManager().removeSameActivity(this);
        }
        // Each callback gets its own try block, so an exception in one still lets the later ones
        // run.
        for (Callback cb : callbackList) {
            try {
                cb.onActivityResume();
            } catch (Exception e) {
                SCLog.e("onActivityResume异常", e);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Callback cb : callbackList) {
            try {
                cb.onActivityStart();
            } catch (Exception e) {
                SCLog.e("onActivityStart异常", e);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (Callback cb : callbackList) {
            try {
                cb.onActivityRestart();
            } catch (Exception e) {
                SCLog.e("onActivityRestart异常", e);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (Callback cb : callbackList) {
            try {
                cb.onActivityLowMemory();
            } catch (Exception e) {
                SCLog.e("onActivityLowMemory异常", e);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Callback cb : callbackList) {
            try {
                cb.onActivityPause();
            } catch (Exception e) {
                SCLog.e("onActivityStop异常", e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Callback cb : callbackList) {
            try {
                cb.onActivityStop();
            } catch (Exception e) {
                SCLog.e("onActivityStop异常", e);
            }
        }
        // Checked after the callbacks have seen the stop; finish() here also removes the activity
        // from the manager.
        if (!canback) {
            this.finish();
        }
    }

    @Override
    public void finish() {
        //从管理类中删除该activity
        getBaseActivityManager().removeActivity(this);
        // The manager entry is removed before the platform finish, pairing the addActivity call in
        // onCreate.
        super.finish();
    }

    public void onlyFinish() {
        // Skips the manager removal in finish(), so the activity stays registered with the
        // manager.
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Callbacks run before super.onDestroy, while the activity is still intact.
        for (Callback cb : callbackList) {
            try {
                cb.onActivityDestroy();
            } catch (Exception e) {
                SCLog.e("onActivityDestroy异常", e);
            }

        }
        super.onDestroy();
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isCanback() {
        return canback;
    }

    public void setCanback(boolean canback) {
        this.canback = canback;
    }

    public boolean isSingleton() {
        return singleton;
    }

    public void setSingleton(boolean singleton) {
        this.singleton = singleton;
    }

    public void addCallback(Callback callback) {
        // contains uses equals, so a callback already in the list is not added twice and fires
        // once per event.
        if (getCallbackList().contains(callback)) {
            return;
        } else {
            getCallbackList().add(callback);
        }
    }

    public List<Callback> getCallbackList() {
        return this.callbackList;
    }

    public void setCallbackList(List<Callback> callbackList) {
        // Replaces all registered callbacks; a null list would make every lifecycle loop throw
        // NullPointerException.
        this.callbackList = callbackList;
    }

}
