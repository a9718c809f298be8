/*
 * Base class for a floating window attached straight to the WindowManager rather than to an
 * activity. createWindow must run first: it stores the context, gets the WindowManager and
 * inflater, fills the single shared layoutParams_ through the prepareWindowParams hook, then
 * builds contentView and calls contentViewCreated. addWindow, updateWindow and removeWindow then
 * attach, refresh or detach that same view with those same params, with viewAdded recording
 * whether the view is currently attached.
 */
package com.galmero.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗基类
 */
public abstract class AbstractFloatWindow {

    Context context;
    WindowManager wm;
    LayoutInflater layoutInflater;
    protected View contentView;
    /**
     * True only between addView and removeViewImmediate; addWindow uses it to choose between
     * adding and updating.
     */
    boolean viewAdded = false;
    /**
     * getWindowAttrs returns this same instance, so a caller may edit it and then call
     * updateWindow to apply the change.
     */
    final WindowManager.LayoutParams layoutParams_ = new WindowManager.LayoutParams();

    /**
     * 需要设置悬浮窗布局ID来指定contentView布局
     */
    protected int contentViewRes() {
        return -1;
    }

    /**
     * 自定义contentView，请覆盖此方法。未覆盖时将根据所返回的contentViewRes()的ID来指定contentView布局
     */
    protected View createContentView() {
        int res = contentViewRes();
        if (res == -1) {
            throw new IllegalStateException("contentViewRes() 必须返回有效布局ID");
        }
        // With a null parent the root's layout_ attributes are dropped, so size and position come
        // from layoutParams_ instead.
        return layoutInflater.inflate(res, null);
    }

    /**
     * 当contentView被创建时将回调此方法。此时可以对contentView里的组件初始化了。
     */
    protected void contentViewCreated() {

    }

    /**
     * @param context 可以是Activity和Service
     */
    public void createWindow(Context context) {
        this.context = context;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = LayoutInflater.from(context);
        // Params are prepared before the view is created, so createContentView and
        // contentViewCreated already see the final values.
        prepareWindowParams();

        contentView = createContentView();
        if (null != contentView) {
            contentViewCreated();
        }
    }

    public void destroyWindow() {
        removeWindow();
    }

    private boolean parentPrepareLayoutParamsCalled = false;

    /**
     * 子类覆盖prepareWindowParams(LayoutParams)时一定要调用父类方法，
     * 否则抛异常中止程序！
     */
    private void prepareWindowParams() {
        // Reset on every call so that a flag left true by an earlier createWindow cannot hide an
        // override that skips super.
        parentPrepareLayoutParamsCalled = false;
        prepareWindowParams(layoutParams_);
        if (!parentPrepareLayoutParamsCalled) {
            throw new IllegalStateException("prepareWindowParams必须调用父类prepareWindowParams");
        }
    }

    /**
     * 准备窗口layout配置参数，子类需要覆盖该方法以自定义窗口外观和行为
     *
     * @param layoutParams 窗口Layout配置
     */
    protected void prepareWindowParams(WindowManager.LayoutParams layoutParams) {
        parentPrepareLayoutParamsCalled = true;
        layoutParams.dimAmount = 0.0f;
        layoutParams.format = PixelFormat.OPAQUE;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        // Assigned rather than OR-ed, so an override must add its own flags after calling super;
        // width and height stay at the constructor default of MATCH_PARENT.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.setTitle("FloatWindow");
    }

    public void addWindow() {
        if (!viewAdded) {
            wm.addView(contentView, layoutParams_);
            viewAdded = true;
        } else {
            // The view is already attached and cannot be added twice, so a repeat call only
            // re-applies the params.
            wm.updateViewLayout(contentView, layoutParams_);
        }
    }

    public void removeWindow() {
        if (viewAdded) {
            wm.removeViewImmediate(contentView);
            viewAdded = false;
        }
    }

    public void updateWindow() {
        if (viewAdded) {
            wm.updateViewLayout(contentView, layoutParams_);
        }
    }

    public WindowManager.LayoutParams getWindowAttrs() {
        return layoutParams_;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * 以无动画方式在新任务中启动Activity
     */
    protected void launchNoAnimation(String action) {
        Intent intent = new Intent(action);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setAction(action);
        ActivityUtil.launchNewTask(context, intent);
    }

    protected void sendBroadcast(String action) {
        final Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    protected void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    public Context getContext() {
        return context;
    }
}
