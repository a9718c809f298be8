/*
 * Runs the shared UI helpers under Robolectric and checks what they leave in framework state. That
 * covers float window views and params in the shadow window manager, started activities and
 * broadcasts in the application shadow, status bar flags and the tint view, animated layout
 * params, resolved theme attributes, shown toasts and view geometry. Each test builds its own
 * views or activities, so no test depends on another. The one order that matters is in the float
 * window test, where createWindow must come before add, update, destroy and remove.
 */
package com.galmero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Collections;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * The UI helpers under Robolectric: float window, status bar, animations, theme, toast, views.
 */
@RunWith(RobolectricTestRunner.class)
public class UiTest {
    /**
     * Robolectric's application is the context for windows, broadcasts, the status bar service and
     * toasts, and its shadow records started activities and broadcasts during each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A float window of the caller's own: a text view, or a framework layout by id.
     */
    static class TextWindow extends AbstractFloatWindow {
        boolean created;

        @Override
        protected View createContentView() {
            return new TextView(getContext());
        }

        @Override
        protected void contentViewCreated() {
            created = true;
        }

        @Override
        protected void prepareWindowParams(WindowManager.LayoutParams layoutParams) {
            // super fills the base params first, and width 200 is set after it so the assertion
            // can see the override. An override that skips super, as in the second assertThrows
            // below, makes createWindow throw IllegalStateException.
            super.prepareWindowParams(layoutParams);
            layoutParams.width = 200;
        }
    }

    @Test
    public void floatWindowIsCreatedAddedUpdatedAndRemoved() {
        TextWindow window = new TextWindow();
        window.createWindow(app);
        assertTrue(window.created);
        assertTrue(window.getContentView() instanceof TextView);
        // This is the live params object, so later height changes on it reach the view through
        // addWindow and updateWindow without any setter.
        WindowManager.LayoutParams params = window.getWindowAttrs();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, params.type);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(200, params.width);

        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        window.addWindow();
        assertEquals(Collections.singletonList(window.getContentView()), wm.getViews());
        // A second addWindow on a window already shown adds no second view. It applies the changed
        // height of 80 to the existing view instead.
        params.height = 80;
        window.addWindow();
        assertEquals(1, wm.getViews().size());
        assertEquals(80, window.getContentView().getLayoutParams().height);
        params.height = 90;
        window.updateWindow();
        assertEquals(90, window.getContentView().getLayoutParams().height);
        // After destroyWindow, updateWindow and removeWindow must neither throw nor put the view
        // back.
        window.destroyWindow();
        assertTrue(wm.getViews().isEmpty());
        window.updateWindow();
        window.removeWindow();
        assertTrue(wm.getViews().isEmpty());

        // With no createContentView, the view comes from inflating the layout id that
        // contentViewRes returns, and this framework layout's root is a TextView.
        AbstractFloatWindow fromLayout = new AbstractFloatWindow() {
            @Override
            protected int contentViewRes() {
                return android.R.layout.simple_list_item_1;
            }
        };
        fromLayout.createWindow(app);
        assertTrue(fromLayout.getContentView() instanceof TextView);

        // Without either a content view or a layout id, createWindow throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new AbstractFloatWindow() {
        }.createWindow(app));
        // Overriding prepareWindowParams without calling super is also rejected by createWindow.
        assertThrows(IllegalStateException.class, () -> new TextWindow() {
            @Override
            protected void prepareWindowParams(WindowManager.LayoutParams layoutParams) {
                layoutParams.width = 10;
            }
        }.createWindow(app));
    }

    @Test
    public void floatWindowLaunchesActivitiesAndSendsBroadcasts() {
        TextWindow window = new TextWindow();
        window.createWindow(app);
        // The activity is started from the application context, so the flags must be exactly
        // FLAG_ACTIVITY_NEW_TASK plus NO_ANIMATION.
        window.launchNoAnimation("com.galmero.action.Voice");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.galmero.action.Voice", started.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
        // sendBroadcast takes either an action string or a full Intent. The shadow keeps
        // broadcasts in send order, so indexes 0 and 1 match the two calls.
        window.sendBroadcast(Action.MusicAction);
        window.sendBroadcast(new Intent(Action.RadioAction));
        assertEquals(Action.MusicAction, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(Action.RadioAction, shadowOf(app).getBroadcastIntents().get(1).getAction());
    }

    @Test
    public void statusBarIsDisabledAndTinted() {
        // The two flags are ORed into one mask and handed to StatusBarManager, whose shadow
        // records the combined disable value checked below.
        StatusBar.disable(app, StatusBar.STATUS_BAR_DISABLE_HOME | StatusBar.STATUS_BAR_DISABLE_BACK);
        StatusBarManager manager = (StatusBarManager) app.getSystemService("statusbar");
        ShadowStatusBarManager shadow = Shadow.extract(manager);
        assertEquals(0x00600000, shadow.getDisableFlags());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Tinting sets translucent status and navigation, then adds a visible view with a
        // ColorDrawable of the given color directly onto the decor view, and returns that view.
        View tint = StatusBar.setStatusBarTintColor(activity, 0xFF3366CC);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0);
        assertSame(activity.getWindow().getDecorView(), tint.getParent());
        assertEquals(View.VISIBLE, tint.getVisibility());
        assertEquals(0xFF3366CC, ((ColorDrawable) tint.getBackground()).getColor());
        // setTitle takes no view argument. It writes to the tint view from the last
        // setStatusBarTintColor call, which is a TextView whose text becomes 0xffffffff.
        StatusBar.setTitle("Radio");
        TextView title = (TextView) tint;
        assertEquals("Radio", title.getText().toString());
        assertEquals(0xffffffff, title.getCurrentTextColor());
    }

    @Test
    public void animatorsMoveLayoutParamsFromStartToEnd() {
        View view = new View(app);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(30, 40);
        view.setLayoutParams(lp);
        // Each row holds a from/to factory, a from-current factory and a getter for one field. All
        // rows share lp, but each row touches only its own field, so the rows stay independent.
        Object[][] cases = {
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.topMarginAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.topMarginAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.topMargin},
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.leftMarginAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.leftMarginAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.leftMargin},
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.rightMarginAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.rightMarginAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.rightMargin},
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.bottomMarginAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.bottomMarginAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.bottomMargin},
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.layoutWidthAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.layoutWidthAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.width},
                {(BiFunction<Integer, Integer, Animator>) (f, t) -> AnimationHelper.layoutHeightAnimator(view, f, t),
                        (Function<Integer, Animator>) t -> AnimationHelper.layoutHeightAnimator(view, t),
                        (ToIntFunction<ViewGroup.MarginLayoutParams>) p -> p.height},
        };
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            ToIntFunction<ViewGroup.MarginLayoutParams> value = (ToIntFunction<ViewGroup.MarginLayoutParams>) c[2];
            @SuppressWarnings("unchecked")
            Animator animator = ((BiFunction<Integer, Integer, Animator>) c[0]).apply(5, 25);
            // start applies the from value at once and end jumps to the to value, so no frames
            // need to run: the field reads 5 after start and 25 after end.
            animator.start();
            assertEquals(5, value.applyAsInt(lp));
            animator.end();
            assertEquals(25, value.applyAsInt(lp));
            @SuppressWarnings("unchecked")
            Animator fromCurrent = ((Function<Integer, Animator>) c[1]).apply(60);
            fromCurrent.start();
            assertEquals(25, value.applyAsInt(lp));
            fromCurrent.end();
            assertEquals(60, value.applyAsInt(lp));
        }
        View plain = new View(app);
        plain.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // A view whose params are not MarginLayoutParams is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AnimationHelper.topMarginAnimator(plain, 1));
    }

    @Test
    public void themeAttributesResolve() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The theme is set after create, so the attributes resolve against Material Light.
        activity.setTheme(android.R.style.Theme_Material_Light);
        // getResourceId resolves an attribute to the resource it points at, and a nonzero id means
        // it was found. The other getters must agree with reading that resource directly.
        int colorRes = ThemeHelper.getResourceId(activity, android.R.attr.colorAccent);
        assertNotEquals(0, colorRes);
        assertEquals(activity.getColor(colorRes), ThemeHelper.getColor(activity, android.R.attr.colorAccent));
        assertNotNull(ThemeHelper.getColorStateList(activity, android.R.attr.textColorPrimary));
        assertEquals(activity.getResources().getDimensionPixelSize(
                ThemeHelper.getResourceId(activity, android.R.attr.actionBarSize)),
                ThemeHelper.getDimen(activity, android.R.attr.actionBarSize));
        assertNotNull(ThemeHelper.getDrawable(activity, android.R.attr.selectableItemBackground));
        // A boolean attribute read as a string yields its text form, here false.
        assertEquals("false", ThemeHelper.getString(activity, android.R.attr.windowIsFloating));
        assertTrue(ThemeHelper.getBool(activity, android.R.attr.windowActionBar, false));
        // The third argument is the fallback value. windowActionBar resolves to true above, and
        // windowNoTitle must resolve to the opposite.
        assertTrue(ThemeHelper.getBool(activity, android.R.attr.windowNoTitle, true)
                != ThemeHelper.getBool(activity, android.R.attr.windowActionBar, false));
    }

    @Test
    public void toastsShowOnTheMainThreadOnly() throws Exception {
        // Each helper accepts text or a string resource and uses LENGTH_SHORT or LENGTH_LONG. The
        // resource form must show the resolved string.
        Toast.shortToast(app, "short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        Toast.longToast(app, android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
        assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        Toast.longToast(app, "long");
        Toast.shortToast(app, android.R.string.cancel);
        assertEquals(4, ShadowToast.shownToastCount());
        // Calls made off the main thread are dropped. After join, the count is still the four
        // main-thread toasts.
        Thread worker = new Thread(() -> {
            Toast.shortToast(app, "off main");
            Toast.longToast(app, "off main");
        });
        worker.start();
        worker.join();
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void viewsAreHitTestedAndSized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View child = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(100, 50);
        lp.leftMargin = 10;
        lp.topMargin = 20;
        root.addView(child, lp);
        activity.setContentView(root);
        // Running the main looper lets layout finish, so the child sits at left 10, top 20 with
        // size 100x50 inside its parent.
        shadowOf(Looper.getMainLooper()).idle();

        // Points are in the parent's coordinates and both edges count as inside. So 10 to 110 by
        // 20 to 70 is inside, and x 111 is not.
        assertTrue(ViewUtil.isPointInView(10, 20, child));
        assertTrue(ViewUtil.isPointInView(110, 70, child));
        assertFalse(ViewUtil.isPointInView(111, 70, child));
        // Translation moves the hit box. With +5 the left edge is 15, so x 12 misses and x 115
        // hits.
        child.setTranslationX(5);
        assertFalse(ViewUtil.isPointInView(12, 30, child));
        assertTrue(ViewUtil.isPointInView(115, 30, child));
        // A null view is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ViewUtil.isPointInView(0, 0, null));
        child.setTranslationX(0);
        int[] screen = new int[2];
        child.getLocationOnScreen(screen);
        // The raw form takes screen coordinates from getLocationOnScreen, and an offset of 101
        // lies past the 100-pixel width.
        assertTrue(ViewUtil.isRawPointInView(screen[0] + 1, screen[1] + 1, child));
        assertFalse(ViewUtil.isRawPointInView(screen[0] + 101, screen[1] + 1, child));

        ViewUtil.setLayoutWidth(child, 120);
        ViewUtil.setLayoutHeight(child, 60, false);
        ViewUtil.setMargin(child, 1, ViewUtil.MARGIN_LEFT);
        ViewUtil.setMargin(child, 2, ViewUtil.MARGIN_TOP);
        ViewUtil.setMargin(child, 3, ViewUtil.MARGIN_RIGHT);
        ViewUtil.setMargin(child, 4, ViewUtil.MARGIN_BOTTOM, false);
        // Direction 9 matches none of the MARGIN_ constants, so the margins still end at 1,2,3,4.
        ViewUtil.setMargin(child, 5, 9);
        // getMarginLayoutParams returns the view's own params object, so all the setters above
        // wrote into lp.
        assertSame(lp, ViewUtil.getMarginLayoutParams(child));
        assertEquals("120x60 1,2,3,4", lp.width + "x" + lp.height + " " + lp.leftMargin + "," + lp.topMargin
                + "," + lp.rightMargin + "," + lp.bottomMargin);
        View plain = new View(activity);
        plain.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        assertThrows(IllegalArgumentException.class, () -> ViewUtil.getMarginLayoutParams(plain));
    }
}
