/*
 * Points the current App at a new server. call takes the host part of allServerUrl, puts it into
 * the App's update-check and update URLs, and stores allServerUrl itself as the service URL. The
 * App is read from the activity once, in the constructor. allServerUrl must be set before call
 * runs, and it is the only field call reads.
 */
package com.alsabex.mzmf.command;

import com.alsabex.mzmf.activity.BaseActivity;
import com.alsabex.mzmf.model.core.App;
import com.alsabex.mzmf.util.log.SCLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SetServerUrl用于设置站点地址
 *
 */
public class SetServerUrl implements Commandable {
	BaseActivity baseActivity;
	/**
	 * App captured at construction; every URL change is written to it rather than kept in the
	 * fields below.
	 */
	App currentApp;

    String allServerUrl;
    String serverUpdateCheckUrl;
    String serverUpdateUrl;
    String serverServiceUrl;

    public SetServerUrl(BaseActivity baseActivity){
        this.baseActivity = baseActivity;
        currentApp = baseActivity.getSCApplication().getApp();
    }

    public String getServerUpdateCheckUrl() {
        return this.serverUpdateCheckUrl;
    }
    public void setServerUpdateCheckUrl(String serverUpdateCheckUrl) {
        this.serverUpdateCheckUrl = serverUpdateCheckUrl;
    }

    public String getAllServerUrl() {
        return this.allServerUrl;
    }
    public void setAllServerUrl(String allServerUrl) {
        this.allServerUrl = allServerUrl;
    }

    public String getServerUpdateUrl() {
        return this.serverUpdateUrl;
    }
    public void setServerUpdateUrl(String serverUpdateUrl) {
        this.serverUpdateUrl = serverUpdateUrl;
    }

    public String getServerServiceUrl() {
        return this.serverServiceUrl;
    }
    public void setServerServiceUrl(String serverServiceUrl) {
        this.serverServiceUrl = serverServiceUrl;
    }


    @Override
    public void call(){
        // Without an input URL there is no host to copy, so the command logs an error and leaves
        // the App unchanged.
        if (this.allServerUrl==null) {
            SCLog.e("SetServerUrl","设置服务器地址失败，allServerUrl为空。");
            return;
        }
        setAllServerUrl();
    }


    // 应用用户输入的服务器地址的主机名，修改其他的地址的主机名，包括serverUpdateCheckUrl和serverUpdateUrl
    private void setAllServerUrl(){
        // 获取用户输入的地址的主机名
        String allServerUrlHostName = "";
        Pattern p =Pattern.compile("(https?://)?([^/]*)(/?.*)"); //匹配模式
        Matcher mAllServerUrl = p.matcher(this.allServerUrl);
        // If the input does not match, the host stays the empty string set above.
        if (mAllServerUrl.matches()) {
            // 获取主机名
            allServerUrlHostName = mAllServerUrl.group(2);
        }

        // 修改serverUpdateCheckUrl
        String serverUpdateCheckUrl = currentApp.getUpdateCheckUrl();
        Matcher mUpdateCheckUrl = p.matcher(serverUpdateCheckUrl);
        if (mUpdateCheckUrl.matches()) {
            String updateCheckUrlHostName = mUpdateCheckUrl.group(2);
            // 替换主机名
            serverUpdateCheckUrl = serverUpdateCheckUrl.replace(updateCheckUrlHostName, allServerUrlHostName);
            // 设置到应用变量
            currentApp.setUpdateCheckUrl(serverUpdateCheckUrl);
            SCLog.d("SetServerUrl","设置serverUpdateCheckUrl成功。");
            SCLog.d("SetServerUrl","当前的serverUpdateCheckUrl= "+ currentApp.getUpdateCheckUrl());
        }

        // 修改serverUpdateUrl
        String serverUpdateUrl = currentApp.getUpdateUrl();
        Matcher mUpdateUrl = p.matcher(serverUpdateUrl);
        if (mUpdateUrl.matches()) {
            String updateUrlHostName = mUpdateUrl.group(2);
            // 替换主机名
            serverUpdateUrl = serverUpdateUrl.replace(updateUrlHostName, allServerUrlHostName);
            // 设置到应用变量
            currentApp.setUpdateUrl(serverUpdateUrl);
            SCLog.d("SetServerUrl","设置serverUpdateUrl成功。");
            SCLog.d("SetServerUrl","当前的serverUpdateUrl= "+ currentApp.getUpdateUrl());
        }

        // 修改serviceUrl
        currentApp.setServiceUrl(this.allServerUrl);
        SCLog.d("SetServerUrl","设置serverServiceUrl成功。");
        SCLog.d("SetServerUrl","当前的serverServiceUrl= "+ currentApp.getServiceUrl());
    }

    // 修改serverUpdateCheckUrl
    private void changeServerUpdateCheckUrl(){
        // Writes the stored value as given, without any host substitution.
        currentApp.setUpdateCheckUrl(this.serverUpdateCheckUrl);
        SCLog.d("SetServerUrl","设置serverUpdateCheckUrl成功。");
        SCLog.d("SetServerUrl","当前的serverUpdateCheckUrl= "+ currentApp.getUpdateCheckUrl());
    }

    // 修改serverUpdateUrl
    private void changeServerUpdateUrl(){
        currentApp.setUpdateUrl(this.serverUpdateUrl);
        SCLog.d("SetServerUrl","设置serverUpdateUrl成功。");
        SCLog.d("SetServerUrl","当前的serverUpdateUrl= "+ currentApp.getUpdateUrl());
    }

    // 修改serverServiceUrl
    private void changeServerServiceUrl(){
        currentApp.setServiceUrl(this.serverServiceUrl);
        SCLog.d("SetServerUrl","设置serverServiceUrl成功。");
        SCLog.d("SetServerUrl","当前的serverServiceUrl= "+ currentApp.getServiceUrl());
    }




}
