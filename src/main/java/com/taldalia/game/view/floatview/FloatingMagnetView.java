/*
 * Provides a draggable floating ball that docks to a screen edge, shrinks while docked, and opens
 * a popup menu on a short tap. onTouchEvent tracks a drag from ACTION_DOWN, moves the view on
 * ACTION_MOVE with the Y position clamped, and on ACTION_UP snaps to the nearer edge through
 * SnapRunnable. It then either docks, or opens the menu if the press lasted under 150 ms. Screen
 * width and height are fields shared by the touch, snap and menu code, and they are refreshed on
 * each ACTION_DOWN. Icon and badge changes go through the ball held by FloatingWindowManager
 * rather than necessarily this instance.
 */
package com.taldalia.game.view.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatmenu.FloatActionListener;
import com.taldalia.game.floatmenu.FloatMenuDismissListener;
import com.taldalia.game.floatmenu.FloatMenuGiftsClickListener;
import com.taldalia.game.floatmenu.FloatMenuMyClickListener;
import com.taldalia.game.floatmenu.FloatMenuNewsClickListener;
import com.taldalia.game.floatmenu.FloatMenuServerClickListener;
import com.taldalia.game.floatmenu.FloatingWindowManager;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.view.NumImageView;

/**
 * 悬浮视图
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Negative by construction, so a docked ball sits partly off screen. If dip2px returned 66,
     * the left dock x is -66 and the right dock x is screenWidth + 66.
     */
    public static final int hideOffset = -DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 33.0f);
    public long downTime;
    public View menuView;
    public LinearLayout menuBackground;
    public PopupWindow menuWindow;
    public float startY;
    public float startX;
    public float touchRawX;
    public float touchRawY;
    /**
     * Holds the screen width minus this view's width, so it is the largest x that keeps the whole
     * ball on screen.
     */
    public int screenWidth;
    public int screenHeight;
    public int statusBarHeight;

    public SnapRunnable snapRunnable;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the SDK context is not an Activity.
     * The page extra tells AccountCenter which page to open.
     */
    public static void openAccountCenter(FloatingMagnetView view, String page) {
        Intent intent = new Intent(LeLanSDK.getInstance().getContext(), AccountCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", page);
        LeLanSDK.getInstance().getContext().startActivity(intent);
    }

    public void setMagnetViewListener(FloatActionListener eventListener) {

    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * At construction the view has not been laid out, so getWidth() is 0 and screenWidth starts as
     * the full screen width. It is corrected on the first ACTION_DOWN. The ball starts in the
     * shrunken docked appearance.
     */
    public final void init() {
        snapRunnable = new SnapRunnable();

        statusBarHeight = SystemUtils.getInstance().getStatusBarHeight(LeLanSDK.getInstance().getContext());
        setClickable(true);
        screenWidth = SystemUtils.getInstance().getScreenWidth(LeLanSDK.getInstance().getContext()) - getWidth();
        screenHeight = SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext());
        applyAppearance(true);
    }

    /**
     * 吸附在屏幕边缘
     */
    public final void snapToEdge() {
        // 把本体放置到贴边位置，处于一半的位置
        float targetX = isOnLeftHalf() ? hideOffset : screenWidth - hideOffset;
        if (isOnLeftHalf()) {
            FloatingWindowManager.getInstance().refreshBadge();
        } else {
            FloatingWindowManager.getInstance().refreshBadge();
        }
        // 动画吸附到边缘
        snapRunnable.targetX = targetX;
        snapRunnable.targetY = getY();
        snapRunnable.startTime = System.currentTimeMillis();
        snapRunnable.handler.post(snapRunnable);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // A null event is not consumed. Every real event returns true, so the ball receives the
        // whole gesture, and the base click handling is bypassed.
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            // Records the view position and the raw finger position so that ACTION_MOVE can apply
            // only the finger's offset. Any snap animation still running is cancelled so it cannot
            // fight the drag.
            case MotionEvent.ACTION_DOWN:
                startX = getX();
                startY = getY();
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                // 拖动时计算边界
                screenWidth = SystemUtils.getInstance().getScreenWidth(LeLanSDK.getInstance().getContext()) - getWidth();
                screenHeight = SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext());
                snapRunnable.handler.removeCallbacks(snapRunnable);
                break;
            case MotionEvent.ACTION_MOVE:
                setX(startX + (event.getRawX() - touchRawX));
                // The ball switches to full size and the logo only while the finger is within the
                // screen width.
                if (event.getRawX() >= 0 && event.getRawX() <= SystemUtils.getInstance().getScreenWidth(LeLanSDK.getInstance().getContext())) {
                    applyAppearance(false);
                }
                // Y is kept between the status bar height and a bottom limit. For example, with a
                // screen height of 1920, a ball height of 100, a status bar of 60 and a navigation
                // bar of 120, the limit is 1920-100-120-120 = 1580.
                float moveY = startY + event.getRawY() - touchRawY;
                moveY = Math.max(statusBarHeight, moveY);
                if (moveY > screenHeight - getHeight() - statusBarHeight * 2 - SystemUtils.getInstance().getNavigationBarHeight(LeLanSDK.getInstance().getContext())) {
                    moveY = screenHeight - getHeight() - statusBarHeight * 2 - SystemUtils.getInstance().getNavigationBarHeight(LeLanSDK.getInstance().getContext());
                }
                setY(moveY);
                break;
            case MotionEvent.ACTION_UP:
                // The snap always starts, even for a tap. A press under 150 ms is then treated as
                // a click: the ball stays full size and the menu opens. A longer press leaves it
                // shrunken and docked.
                snapToEdge();
                // 短按视为点击，弹出菜单
                if (System.currentTimeMillis() - downTime < 150) {
                    applyAppearance(false);
                    showMenu();
                } else {
                    applyAppearance(true);
                }
                break;
        }
        requestLayout();
        return true;
    }

    /**
     * 比较自身中心横坐标 与屏幕中心做比较
     * true => 自身正处于  左半部   false => 自身正处于  右半部
     *
     * @return boolean
     */
    public final boolean isOnLeftHalf() {
        // Compares against half of the adjusted width, not the full screen. With a 1080 px screen
        // and a 120 px ball, screenWidth is 960, the midpoint is 480, and any x below 480 counts
        // as left.
        int halfScreen = screenWidth / 2;
        return getX() < halfScreen;
    }


    /**
     * True shrinks the ball to 60% and shows an arrow that depends on the side; false restores
     * full size and shows the logo icon.
     */
    public final void applyAppearance(boolean applyDockMode) {
        if (applyDockMode) {
            // The scale animators run with the default duration, so the shrink is animated rather
            // than applied at once.
            ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(2).start();
            //第二个参数"scaleX" 表示要执行X轴的缩放
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.6f);
            //第二个参数"scaleY" 表示要执行Y轴的缩放
            ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.6f).start();
            oa1.start();
            if (isOnLeftHalf()) {
                FloatingWindowManager manager = FloatingWindowManager.getInstance();
                int drawableId = ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_arrow_icon");
                EnFloatingView floatingView = manager.floatingView;
                if (floatingView != null) {
                    floatingView.setIconImage(drawableId);
                }
            } else {
                FloatingWindowManager manager = FloatingWindowManager.getInstance();
                int drawableId = ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_arrow_right_icon");
                EnFloatingView floatingView = manager.floatingView;
                if (floatingView != null) {
                    floatingView.setIconImage(drawableId);
                }
            }
        } else {
            ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(2).start();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.0f);
            ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.0f).start();
            // 开启动画
            oa1.start();
            FloatingWindowManager manager = FloatingWindowManager.getInstance();
            int drawableId = ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_logo_icon");
            EnFloatingView floatingView = manager.floatingView;
            if (floatingView != null) {
                floatingView.setIconImage(drawableId);
            }
        }
    }

    /**
     * 辅助使view吸附的runnable
     */
    public final class SnapRunnable implements Runnable {
        /**
         * Posts to the main looper, so every position update runs on the UI thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public long startTime;
        public float targetX;
        public float targetY;

        @Override
        public final void run() {
            // Stops, without reposting, once the view's root is no longer attached to a parent.
            if (FloatingMagnetView.this.getRootView() == null || FloatingMagnetView.this.getRootView().getParent() == null) {
                return;
            }
            // Each frame moves the ball by the elapsed fraction (capped at 1) of the remaining
            // distance. With 200 px left at 100 ms, percent is 0.25 and the ball moves 50 px; from
            // 400 ms on, it covers the rest and posting stops.
            float percent = Math.min(1.0f, (System.currentTimeMillis() - startTime) / 400f);
            boolean finished = percent >= 1.0f;
            float stepX = (targetX - FloatingMagnetView.this.getX()) * percent;
            float stepY = (targetY - FloatingMagnetView.this.getY()) * percent;


            FloatingMagnetView.this.requestLayout();
            FloatingMagnetView.this.postInvalidate();
            FloatingMagnetView.this.setX(FloatingMagnetView.this.getX() + stepX);
            FloatingMagnetView.this.setY(FloatingMagnetView.this.getY() + stepY);

            if (!finished) {
                handler.post(this);
            }
        }
    }

    /**
     * The side is read before the ball moves, so the menu opens on the side the ball was on.
     * Unlike docking, the target is x 0 or screenWidth, keeping the whole ball on screen; setX
     * applies it at once, and the snap that is also posted keeps it there.
     */
    public final void showMenu() {

        boolean xLeft = isOnLeftHalf();

        float targetX = isOnLeftHalf() ? 0 : screenWidth;
        snapRunnable.targetX = targetX;
        snapRunnable.targetY = getY();
        snapRunnable.startTime = System.currentTimeMillis();
        snapRunnable.handler.post(snapRunnable);
        setX(targetX);

        // The menu view and window are built once and reused. The red dots are shown from the
        // LeLanConfig flags only on this first build, so later flag changes do not show on an
        // existing menu.
        if (menuView == null) {
            menuView = View.inflate(LeLanSDK.getInstance().getContext(), ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "lelangf_my_view"), null);
            menuBackground = menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "ly_bg"));
            menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            View view = menuView;
            if (LeLanConfig.is_help_dot) {
                view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "help_point")).setVisibility(View.VISIBLE);
            }
            if (LeLanConfig.is_consult_dot) {
                view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "sonsult_point")).setVisibility(View.VISIBLE);
            }
            if (LeLanConfig.is_git_bag_dot) {
                view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "gift_point")).setVisibility(View.VISIBLE);
            }
            if (LeLanConfig.is_admin_dot) {
                view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "admin_point")).setVisibility(View.VISIBLE);
            }
            view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_help")).setOnClickListener(new FloatMenuServerClickListener(this, menuWindow));
            view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_consult")).setOnClickListener(new FloatMenuNewsClickListener(this, menuWindow));
            view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_gift_bag")).setOnClickListener(new FloatMenuGiftsClickListener(this, menuWindow));
            view.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_admin")).setOnClickListener(new FloatMenuMyClickListener(this, menuWindow));
            menuWindow.setFocusable(true);
            // A background drawable is set together with outside touch, so a tap outside the open
            // menu dismisses it.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            menuWindow.setOutsideTouchable(true);
        }
        // Measuring with unspecified size (0, 0) gives the menu its natural size before it is
        // shown, which the offsets below need.
        menuView.measure(0, 0);


        int menuX = 0;
        // showAsDropDown anchors below the ball, so an offset of minus the ball's height plus 2 dp
        // lifts the menu to about the ball's top edge.
        int menuY = -this.getMeasuredHeight() + DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 2);

        // 是否在左半边
        if (!xLeft) {
            menuX = -menuView.getMeasuredWidth() + DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 23);
            menuBackground.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_right_bg"));
        } else {
            menuX = getMeasuredWidth() - DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 23);
            menuBackground.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_left_bg"));
        }
        if (menuWindow != null) {
            // The dismiss listener is set again on every open, so it always refers to this view.
            menuWindow.setOnDismissListener(new FloatMenuDismissListener(this));
            menuWindow.showAsDropDown(this, menuX, menuY);
            menuWindow.update();
        }

        //显示未读数字提示
        FloatingMagnetView floatingView = FloatingWindowManager.getInstance().floatingView;
        if (floatingView != null) {
            if (floatingView.menuView != null) {
                NumImageView help_icon = floatingView.menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "help_icon"));
                NumImageView consult_icon = floatingView.menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "consult_icon"));
                NumImageView gift_icon = floatingView.menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "gift_icon"));
                NumImageView admin_icon = floatingView.menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "admin_icon"));
                SphereMsgStatusBean msgStatusBean = LeLanSDK.getInstance().getSphereMsgStatusBean();
                if (msgStatusBean != null) {
                    if (msgStatusBean.getData() != null && msgStatusBean.getData().size() > 0) {
                        // Each entry type updates its own icon; unknown types are ignored, and if
                        // a type repeats, the last entry's count is the one shown.
                        for (int i = 0; i < msgStatusBean.getData().size(); i++) {
                            SphereMsgStatusBean.DataBean dataBean = msgStatusBean.getData().get(i);
                            if ("customer_service".equals(dataBean.getType())) {
                                help_icon.setNum(dataBean.getNum());
                            }
                            if ("notice".equals(dataBean.getType())) {
                                consult_icon.setNum(dataBean.getNum());
                            }
                            if ("gift".equals(dataBean.getType())) {
                                gift_icon.setNum(dataBean.getNum());
                            }
                            if ("account".equals(dataBean.getType())) {
                                admin_icon.setNum(dataBean.getNum());
                            }
                        }
                    }
                }
            }
        }


    }


}
