/*
 * Robolectric tests that drive the SDK against the local GameServer on auth_url's port, with a
 * plain Activity and the SDK's dialogs. Helpers run the main looper while request threads work,
 * then find views in the showing dialog by text or hint. tearDown stops the server and clears the
 * AuthSDK and r singletons, so each test starts with no SDK or dialog state. Stored preferences
 * are not cleared here.
 */
package com.wh.authsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.GameServer;
import thirdapp.AuthProvider;

@RunWith(RobolectricTestRunner.class)
public class AuthSDKTest {
    /**
     * The record that the test's third-party provider hands out: verified, but a minor.
     */
    static final String MINOR_RECORD = "{\"auth\":true,\"adult\":false}";
    static final String THIRD = "使用第三方应用快速认证";

    static GameServer server;

    /** Starts the game-server stand-in on the port of auth_url, then the game's activity. */
    static ActivityController<Activity> start(String supportRealName, String tips, long seconds) throws Exception {
        // Only the port is taken from auth_url, so the server listens where h sends its requests.
        String url = AuthApplication.getIns().getMetaData().getString("auth_url");
        // Kept static so that tearDown, and Example, can stop it.
        server = new GameServer(Uri.parse(url).getPort(), supportRealName, tips, seconds);
        return start();
    }

    static ActivityController<Activity> start() {
        // setup() takes the activity through create, start and resume. Called without a server,
        // requests to auth_url fail.
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /** Runs the main looper, beside the requests' threads, until the condition holds or 5 s pass. */
    static void await(BooleanSupplier condition) {
        // Up to 100 rounds, each advancing the main looper by 200 ms of clock time and parking 50
        // ms of real time for request threads: about 5 s real and 20 s looper time. await(() ->
        // false) always runs all 100 rounds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            LockSupport.parkNanos(50_000_000);
        }
    }

    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it counts only while showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void awaitShown(Class<?> dialogClass) {
        await(() -> dialogClass.isInstance(shown()));
        // The check is repeated after the wait so a timeout fails the test instead of passing
        // silently.
        assertTrue(dialogClass.isInstance(shown()));
    }

    static List<TextView> texts(View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        // Depth-first through the view tree. Buttons and EditTexts count too, because they are
        // TextViews.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static TextView find(String text) {
        return texts(shown().getWindow().getDecorView()).stream()
                .filter(view -> (view.getText() + "" + view.getHint()).contains(text)).findFirst().orElse(null);
    }

    static void submit(String name, String idCard) {
        find("姓名").setText(name);
        find("身份证号").setText(idCard);
        find("提交").performClick();
    }

    static void installThirdApp() {
        PackageInfo info = new PackageInfo();
        // The package is the one named in auth_third_package, so k.c() and k.j() point at this
        // provider.
        info.packageName = k.f().c();
        shadowOf(AuthApplication.getIns().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(AuthProvider.class, info.packageName).record = MINOR_RECORD;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = null;
        // Both singletons keep their instance in a static mInstance, which reflection resets to
        // null.
        for (Class<?> singleton : new Class<?>[]{AuthSDK.class, r.class}) {
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void newDeviceGetsAuthDialogThatClosesToConfirm() throws Exception {
        // No third-party app is installed here, so the dialog has no third-party button.
        start("need_auth", null, 60);
        awaitShown(n.class);
        assertNull(find(THIRD));
        find("关闭").performClick();
        assertTrue(shown() instanceof o);
        find("返回认证").performClick();
        assertTrue(shown() instanceof n);
    }

    @Test
    public void authDialogRefusesEmptyFieldAndAcceptsAdult() throws Exception {
        start("need_auth", null, 60);
        awaitShown(n.class);
        // An empty ID number must be refused with a toast before any request is sent.
        submit("张三", "");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // A 1990 birth date makes the server record an adult, so the dialog is expected to close
        // and the stored record to read adult.
        submit("张三", "110101199001011234");
        await(() -> shown() == null);
        assertTrue(shown() == null && d.g(k.f().a()).e());
    }

    @Test
    public void minorPlaysUntilServerTimeRunsOut() throws Exception {
        start("need_auth", "time is over", 1);
        awaitShown(n.class);
        // A birth year ten years back makes the server record a minor. With one second remaining,
        // the test expects m showing the server's tips text.
        submit("李四", "110101" + (LocalDate.now().getYear() - 10) + "0101123X");
        awaitShown(m.class);
        assertNotNull(find("time is over"));
    }

    @Test
    public void noNeedAuthShowsNoDialog() throws Exception {
        start("no_need_auth", null, 60);
        // Waits the full 5 s so that a late dialog would still show up.
        await(() -> false);
        assertTrue(shown() == null && "no_need_auth".equals(k.f().d()));
    }

    @Test
    public void failedFirstSyncToastsThenShowsAuthDialog() {
        // No server is running, so the sync fails; a toast and the auth dialog are expected.
        start();
        awaitShown(n.class);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedAdultGetsNoDialog() throws Exception {
        // A stored verified adult record is written before the activity starts.
        k.f().m("{\"auth\":true,\"adult\":true}");
        start("need_auth", null, 60);
        await(() -> false);
        assertNull(shown());
    }

    @Test
    public void dialogComesBackOnNextActivityAndFailedRemainEndsInTimeOver() throws Exception {
        ActivityController<Activity> first = start("need_auth", null, 60);
        awaitShown(n.class);
        // After the first activity is destroyed, the next activity is expected to show n again.
        first.pause().stop().destroy();
        ActivityController<Activity> second = start();
        awaitShown(n.class);
        // The device has no server record, so the server refuses "remain" with code 1, and the
        // test expects m anyway.
        AuthSDK.getInstance().checkTeenagerGameTime();
        awaitShown(m.class);
        second.pause().stop().destroy();
        Activity third = start().get();
        awaitShown(m.class);
        assertTrue(r.g().d(third) instanceof m);
        // The server never sends this text, so the expected message comes from the SDK itself.
        assertNotNull(find("根据未成年人防沉迷保护法"));
    }

    @Test
    public void vsTurnsResumeOff() throws Exception {
        AuthApplication app = AuthApplication.getIns();
        // Sets auth_vs in the app's manifest meta-data, which isVs() reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("auth_vs", true);
        start("need_auth", null, 60);
        await(() -> false);
        assertTrue(shown() == null && k.f().d() == null);
    }

    @Test
    public void thirdPartyButtonUsesAppRecord() throws Exception {
        installThirdApp();
        start("need_auth", null, 60);
        awaitShown(n.class);
        find(THIRD).performClick();
        // A successful third-party auth is expected to show this toast and store the provider's
        // record unchanged.
        assertEquals("虫虫助手快速认证成功，正在开始游戏~", ShadowToast.getTextOfLatestToast());
        assertEquals(MINOR_RECORD, k.f().a());
        awaitShown(m.class);
    }

    @Test
    public void failedFirstSyncOffersThirdPartyRecord() {
        installThirdApp();
        start();
        awaitShown(p.class);
        find("自己填写").performClick();
        assertNotNull(find(THIRD));
        // Called directly to show p again, because "自己填写" replaced it with n.
        b0.d();
        find("使用该实名信息").performClick();
        assertEquals(MINOR_RECORD, k.f().a());
    }
}
