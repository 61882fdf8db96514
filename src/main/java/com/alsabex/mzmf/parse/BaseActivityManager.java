/*
 * Keeps one shared, ordered list of live BaseActivity instances and finishes them in groups: all
 * but one, all with a given screen name, or all sharing the screen name of a given activity.
 * Activities join the list through addActivity and leave it through removeActivity. The finishing
 * methods call onlyFinish and drop the finished entries from the list, and failures from
 * onlyFinish are swallowed.
 */
package com.alsabex.mzmf.parse;

import android.content.Context;

import com.alsabex.mzmf.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护BaseActivity管理。
 *
 */
public class BaseActivityManager {

    public static BaseActivityManager activityManager = new BaseActivityManager();

    List<BaseActivity> activityList = new ArrayList<BaseActivity>();

    public static BaseActivityManager getInstance() {
        return activityManager;
    }

    public boolean finishAll(Context nowAct) {
        for (BaseActivity act : activityList) {
            try {
                // Compared by identity, so the caller's own activity is not finished, yet it still
                // leaves the list through the clear below.
                if (act != nowAct) {
                    act.onlyFinish();
                }
            } catch (Exception e) {
            }
        }
        activityList.clear();
        return true;
    }
    
    public boolean finishByScreenName(String screenName) {
        List<BaseActivity> removelist = new ArrayList<BaseActivity>();
        for (BaseActivity act : activityList) {
            if (act.getScreenName().equals(screenName)) {
                try {
                    act.onlyFinish();
                    removelist.add(act);
                } catch (Exception e) {
                }
            }
        }
        // Finished entries are gathered first and removed after the loop, since removing inside
        // the for-each would throw ConcurrentModificationException. An entry whose onlyFinish
        // threw stays listed.
        activityList.removeAll(removelist);
        return true;
    }

    public boolean removeActivity(BaseActivity act) {
        try {
            activityList.remove(act);
        } catch (Exception e) {
        }
        return true;
    }

    public boolean removeSameActivity(BaseActivity activity) {
        try {
            if (activity == null || activity.getScreenName() == null || "".equals(activity.getScreenName())) {
                return true;
            }
            List<BaseActivity> removelist = new ArrayList<BaseActivity>();
            for (BaseActivity act : activityList) {
                try {
                    if (activity.getScreenName().equals(act.getScreenName()) && activity != act) {
                        act.onlyFinish();
                        removelist.add(act);
                    }
                } catch (Exception e) {
                }
            }
            activityList.removeAll(removelist);
        } catch (Exception e) {
        }
        return true;
    }

    public boolean addActivity(BaseActivity act) {
        try {
            // Removing an existing entry first moves it to the end, so re-adding an activity does
            // not list it twice.
            if(activityList.contains(act)){
                activityList.remove(act);
            }
            activityList.add(act);
        } catch (Exception e) {
        }
        return true;
    }
}
