/*
 * A start-up activity. It records the display size and density into Const and into the current
 * App, then parses application.xml on a background thread. When the parse ends, successfully or
 * not, it posts to a main-thread handler. That handler starts NahaiSysTimeerService if it is not
 * running, opens ParserActivity with the splash screen or the first screen, and finishes itself.
 */
package com.alsabex.mzmf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.alsabex.mzmf.R;
import com.alsabex.mzmf.exception.ParseException;
import com.alsabex.mzmf.model.Const;
import com.alsabex.mzmf.model.core.Request;
import com.alsabex.mzmf.service.NahaiSysTimeerService;

import java.io.IOException;

public class MainActivity extends BaseActivity {
    public static final String TAG_NAME = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        //获取设备参数
        WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();
        DisplayMetrics dismet = new DisplayMetrics();
        disp.getMetrics(dismet);
        // Stored in static Const fields so other code can read the device density and size without
        // an activity.
        Const.density = dismet.density;
        Const.width = disp.getWidth();
        // 高度为800时使用固定可用高度660
        if(disp.getHeight()==800){
            Const.height = 660;
        }else{
            Const.height = disp.getHeight();
        }
        // Keeps the real display height even when Const.height is replaced by 660.
        Const.maxscreen_height = disp.getHeight();
        //存储参数
        currApplication().setScreen_height(disp.getHeight());
        currApplication().setScreen_width(disp.getWidth());
        //加载SCApplication
        new Thread(new LoadAppThread()).start();// 加载本地文件
    }

    /*
    * 加载SCApplication配置文件
    * */
    class LoadAppThread implements Runnable {
        @Override
        public void run() {
            try {
                // The flag is set before parsing, so a parse that throws is not retried while the
                // same App object lives; the device IDs are also read only once.
                if (!currApplication().parsed) {
                    // 只有第一次启动的时候需要获取设备串号，
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    // These TelephonyManager calls need the phone-state permission, and they may
                    // return null on devices without telephony.
                    currApplication().setIMEI(tm.getDeviceId());
                    currApplication().setIMSI(tm.getSubscriberId());
                    currApplication().parsed = true;
                    currApplication().parse(getResourceManager(), getResourceManager().findRes("application.xml"));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sent after success and after a caught parse or IO failure alike, so start-up always
            // moves on to the first page.
            endLoadHandler.sendMessage(new Message());
        }
    }

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and can start activities.
     */
    final Handler endLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The static flag keeps the service from being started a second time.
            if (!NahaiSysTimeerService.ServiceStarted) {
                startService(new Intent(MainActivity.this, NahaiSysTimeerService.class));
            }
            Intent intentFirstPage = new Intent(MainActivity.this, ParserActivity.class);
            // The splash or else the first page comes from the parsed application.xml. After a
            // parse failure it may be empty or null.
            Request req = new Request(currApplication().hasSplashScreen() ? currApplication().getSplashScreen() : currApplication().getFirstScreen());
            // The extra key "REQUEST" must match the key the receiving activity reads.
            intentFirstPage.putExtra("REQUEST", req);
            startActivity(intentFirstPage);
            super.handleMessage(msg);
            // Goes through BaseActivity.finish, so this start-up page is removed from the manager
            // and is not left in the back stack.
            MainActivity.this.finish();
        }
    };


    final Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 2 show the same text with the code appended; any other code shows the
            // completion message.
            switch (msg.what) {
                case 1:
                    Toast.makeText(MainActivity.this, "模拟加载" + msg.what, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MainActivity.this, "模拟加载" + msg.what, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(MainActivity.this, "加载完成", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
