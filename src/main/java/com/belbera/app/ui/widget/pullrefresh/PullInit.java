/*
 * Sets the pull, refreshing and release labels on a PullToRefreshBase when constructed. On
 * completion it shows a success or failure message with an icon plus the last refresh time, then
 * ends the refresh after a one-second delay so the result stays visible.
 */
package com.belbera.app.ui.widget.pullrefresh;

import android.content.res.Resources;
import android.os.Handler;

import com.belbera.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullInit {
    /**
     * Only CODE_OK counts as success in completeTimes; any other value, such as 0 or CODE_FAILURE,
     * shows the failure label and icon.
     */
    public static final int CODE_OK = 1;
    public static final int CODE_FAILURE = 2;
   
    private PullToRefreshBase pullBase;
    private Resources resource;

    private static final long DELAY = 1000;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this object, and that thread needs one.
     */
    private Handler postHandler = new Handler();
    //初始化参数
    public PullInit(PullToRefreshBase pullBase){
    	this.pullBase = pullBase;
        this.resource = pullBase.getResources();
        initParams();
    }
    
    public void initParams(){
    	pullBase.getLoadingLayoutProxy().setPullLabel(resource.getString(R.string.pull_down_refresh));
        pullBase.getLoadingLayoutProxy().setRefreshingLabel(resource.getString(R.string.pull_refreshing));
        pullBase.getLoadingLayoutProxy().setReleaseLabel(resource.getString(R.string.pull_release_refresh));
    }
    
    
    /**
     * 结束刷新
     * @param flag_saved 保存数据状态标记：1保存成功；其他保存失败
     * @param times 上一次刷新时间
     */
    public void completeTimes(int flag_saved, long times){
        String labelCenter;
        if (flag_saved == CODE_OK) {
            labelCenter = resource.getString(R.string.pull_refresh_ok);
        } else {
            labelCenter = resource.getString(R.string.pull_refresh_failure);
        }
        int resIcon = flag_saved == CODE_OK ? R.mipmap.pull_ok : R.mipmap.pull_failure;
        Date date = new Date(times);
        // times is epoch milliseconds, shown as MM-dd HH:mm in the default time zone.
        pullBase.getLoadingLayoutProxy().setLastUpdatedLabel(resource.getString(R.string.pull_last_refresh,format.format(date)));
        pullBase.getLoadingLayoutProxy().setDelayLabel(labelCenter,resIcon);
        // Completion is deferred only while refreshing, leaving the result on screen for DELAY ms;
        // otherwise only the labels change.
        if(pullBase.isRefreshing()){
            postHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                	pullBase.onRefreshComplete();
                }
            }, DELAY);
        }
    }
    
    /**
     * One formatter shared by every instance.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
}
