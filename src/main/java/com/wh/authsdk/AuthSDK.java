/*
 * Tracks the app's live activities through lifecycle callbacks and, on each resume, schedules
 * either a sync or a redisplay of whichever dialog r.g().h() reports. The sync path reads the
 * stored record from k.f().a(), fires request i when needed, and then runs check(). check()
 * chooses between showAuthDlg and the minor playtime flow. That flow asks request j for the
 * remaining time, counts it down once per second on a Timer, and then shows the time-over dialog,
 * whose callback exits the process. init must be called first because it creates mHandler and
 * registers the callbacks, and the newest tracked activity hosts the dialogs.
 */
package com.wh.authsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuthSDK {

    /**
     * Timer period in milliseconds, so mSurplusTime drops by one each second.
     */
    public static final long SECOND = 1000L;

    private static volatile AuthSDK mInstance;

    private Context mContext;
    private Handler mHandler;

    private List<Activity> mActivityList = new ArrayList<>();
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Creates the singleton lazily under a class-level lock, so concurrent first calls still share
     * one instance.
     */
    public static AuthSDK getInstance() {
        synchronized (AuthSDK.class) {
            if (mInstance == null) {
                mInstance = new AuthSDK();
            }
        }
        return mInstance;
    }

    /**
     * Sets up mHandler, which onResume and the countdown depend on; the context passed in is kept
     * for the requests and as the fallback in getCurrentContext.
     */
    public void init(Context context) {
        this.mContext = context;

        mHandler = new Handler(Looper.getMainLooper());
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both onCreate and onResume add, guarded by contains, so an activity is listed at
                // most once and keeps the position it was first added at.
                if (!mActivityList.contains(activity)) {
                    mActivityList.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!mActivityList.contains(activity)) {
                    mActivityList.add(activity);
                }

                // When isVs() is true, the activity is still tracked but no sync or dialog work is
                // scheduled.
                if (AuthApplication.getIns().isVs()) {
                    return;
                }

                onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing it keeps getContext from returning a destroyed activity; the activity
                // is then passed to r.g().c.
                mActivityList.remove(activity);
                r.g().c(activity);
            }
        };

        // Callbacks are registered only when the application context is an Application; otherwise
        // the list stays empty and getContext returns null.
        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
    }

    private void onResume(final Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mNeedSync) {
                    sync();
                } else {
                    resumeDlg();
                }
            }
        };
        // The runnable goes to z.c with the main-looper handler and 600. Until the first sync
        // runs, mNeedSync is true and each resume tries sync(); after that, resumes go to
        // resumeDlg().
        z.c(mHandler, runnable, 600);
    }

    /**
     * Returns the last-added activity still alive, or null when none are tracked.
     */
    private Activity getContext() {
        y.j("AuthSDK", mActivityList);
        if (mActivityList.isEmpty()) {
            return null;
        }
        return mActivityList.get(mActivityList.size() - 1);
    }

    /**
     * Does nothing if r.g().h() reports no class or its dialog is already showing. Otherwise it
     * calls r.g().k(), then n leads to showAuthDlg(), m to showAdultTimeOverDlg(), o to nothing,
     * and p to showAuthDlg(null) only when k.f().j() parses to no record.
     */
    private void resumeDlg() {
        Class dialogClass = r.g().h();
        if (dialogClass != null) {
            Dialog dialog = r.g().e(getContext(),dialogClass);
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            r.g().k();
            if (dialogClass == n.class) {
                showAuthDlg();
            } else if (dialogClass == o.class) {
                // this dialog is not shown again on resume
            } else if (dialogClass == m.class) {
                showAdultTimeOverDlg();
            } else if (dialogClass == p.class) {
                d authInfoBean = d.g(k.f().j());
                if (authInfoBean == null) {
                    showAuthDlg(null);
                }
            }
        }
    }

    /**
     * 检测游戏实名认证信息
     */
    private void check() {
        r.g().k();
        if (!needAuth()) {
            return;
        }
        // With a stored record, f() false prompts again, f() true with e() false starts the minor
        // time check, and both true does nothing. Without one, a parsable third-party record after
        // b0.d() suppresses the prompt; otherwise the prompt is shown.
        d authInfoBean = d.g(k.f().a());
        if (authInfoBean != null) {
            if (!authInfoBean.f()) {
                showAuthDlg();
            } else if (!authInfoBean.e()) {
                checkTeenagerGameTime();
            }
        } else {
            if (supportThirdAuth()) {
                b0.d();
                d thirdInfo = d.g(k.f().j());
                if (thirdInfo != null) {
                    return;
                }
            }
            showAuthDlg();
        }
    }

    private boolean supportThirdAuth() {
        // Requires both k.f().x() and the package named by k.f().c() to be installed.
        return k.f().x() && isInstall(k.f().c());
    }

    /**
     * mNeedSync is cleared by the first sync run. mReq is set once in sync() and never reset, so
     * sync schedules its work at most once.
     */
    private boolean mNeedSync = true;
    private boolean mReq = false;

    /**
     * 同步游戏实名认证信息
     */
    private void sync() {
        try {
            // If the dialog from r.g().d is showing, sync waits for a later resume. Any exception
            // here, such as a null result, is swallowed and sync proceeds.
            q baseDialog = r.g().d(getContext());
            y.j("AuthSDK", baseDialog);
            if (baseDialog.isShowing()) {
                return;
            }
        } catch (Exception e) {

        }
        if (mReq) {
            return;
        }
        mReq = true;
        z.c(mHandler, new Runnable() {
            @Override
            public void run() {
                // A record with both f() and e() true ends syncing without a request. Every other
                // case, including no record, clears mNeedSync and runs syncGameAuthInfo().
                d authInfoBean = d.g(k.f().a());
                if (authInfoBean != null) {
                    if (authInfoBean.f()) {
                        if (authInfoBean.e()) {
                            mNeedSync = false;
                            return;
                        }
                    }
                }
                mNeedSync = false;
                syncGameAuthInfo();
            }
        },500);
    }

    /**
     * 游戏服务器同步实名认证信息
     */
    private void syncGameAuthInfo() {
        i request = new i(mContext);
        // Success and failure both end in check(); on failure the message is first passed to c0.b.
        request.p(new h.f() {
            @Override
            public void b(Object data) {
                check();
            }

            @Override
            public void a(int state, String msg) {
                c0.b(mContext, msg);
                check();
            }
        });
        request.m();
    }

    /**
     * 未成年防沉迷检查
     */
    public void checkTeenagerGameTime() {
        //1 检查是否需要防沉迷
        j requestRemainTime = new j(mContext);
        // A successful result goes to checkRemainTime, and any failure goes straight to the
        // time-over dialog.
        requestRemainTime.p(new h.f() {
            @Override
            public void b(Object data) {
                //3 检查未成年防沉迷时间情况
                checkRemainTime((e) data);
            }

            @Override
            public void a(int state, String msg) {
                showAdultTimeOverDlg();
            }
        });
        requestRemainTime.m();
    }

    /**
     * 检查未成年防沉迷时间情况
     */
    final void checkRemainTime(e data) {
        // Only a non-null result with b() false starts the countdown from a(); for example, 1800
        // gives 1800 one-second ticks, about 30 minutes. If a timer is already running, it keeps
        // going and reads the new mSurplusTime.
        if (data != null && !data.b()) {
            mSurplusTime = data.a();
            startCountDown();
        } else {
            showAdultTimeOverDlg();
        }
    }

    /**
     * 弹出实名对话框
     */
    final void showAuthDlg() {
        d authInfoBean = null;
        if (supportThirdAuth()) {
            // The third-party record is looked up only when supportThirdAuth() holds; a non-null
            // record makes the flag passed to r.g().m true.
            authInfoBean = d.g(k.f().j());
        }
        showAuthDlg(authInfoBean);
    }

    /**
     * 弹出实名对话框
     */
    final void showAuthDlg(d authInfoBean) {
        Activity activity = getContext();
        // With no activity or a finishing one, nothing is shown.
        if (activity == null || activity.isFinishing()) {

        } else {
            // If callback a reports a non-adult, the minor time check starts. The click listener
            // hands the same record to onUseThird.
            r.g().m(activity, authInfoBean != null, new n.c() {
                @Override
                public void a(boolean adult) {
                    r.g().k();
                    if (!adult) {
                        checkTeenagerGameTime();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUseThird(activity, authInfoBean);
                }
            });
        }
    }

    /**
     * 使用第三方认证方式
     */
    final void onUseThird(Context activity, d authInfoBean) {
        r.g().k();
        c0.b(activity, String.format("%s%s", "虫虫助手", "快速认证成功，正在开始游戏~"));
        // authInfoBean must be non-null here because c() is called on it. Its value is stored
        // through k.f().m, and the minor time check follows when e() is false.
        k.f().m(authInfoBean.c());
        if (!authInfoBean.e()) {
            checkTeenagerGameTime();
        }
    }

    /**
     * 检查是否支持第三方认证，已安装
     */
    private boolean isInstall(String packageName) {
        // Null or empty names return false, and so does any lookup exception, including an unknown
        // package or a null activity.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Activity activity = getContext();
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public Context getCurrentContext() {
        Context context = getContext();
        // Falls back to the context given to init when no activity is tracked.
        if (context == null) {
            context = mContext;
        }
        return context;
    }

    /**
     * 是否需要检测实名认证
     */
    private boolean needAuth() {
        String supportRealName = k.f().d();
        // Only the exact value "no_need_auth" turns checking off; null or any other value keeps it
        // on.
        return supportRealName == null || !TextUtils.equals(supportRealName, "no_need_auth");
    }

    private Timer mTimer;
    private boolean mTimerRunning = false;
    /**
     * 剩余防沉迷时间
     */
    private long mSurplusTime;

    /**
     * 取消计时
     */
    private void cancelCountDown() {
        if (mTimer != null && mTimerRunning) {
            // Clearing the flag lets a later startCountDown build a fresh Timer.
            mTimerRunning = false;
            mTimer.cancel();
        }
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        // A running countdown is never restarted, so repeated checks do not stack timers.
        if (mTimerRunning) {
            return;
        }
        mTimerRunning = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread and the first tick fires at once, so a start value
                // of 1 or 0 ends on that tick. The dialog runnable goes to z.b with mHandler, and
                // the timer cancels itself from inside its own task.
                --mSurplusTime;
                if (mSurplusTime < 1) {
                    z.b(mHandler, new Runnable() {
                        @Override
                        public void run() {
                            showAdultTimeOverDlg();
                        }
                    });
                    cancelCountDown();
                }
            }
        }, 0, SECOND);
    }

    /**
     * 显示时间消息提示
     */
    private void showTeenagerGameTimeByAuthForNotAdult() {
        // Starts the minor time check only when auth is needed and the stored record has f() true
        // and e() false.
        if (!needAuth()) {
            return;
        }

        d authInfoBean = d.g(k.f().a());
        if (authInfoBean != null && authInfoBean.f()) {
            if (!authInfoBean.e()) {
                checkTeenagerGameTime();
            }
        }
    }

    /**
     * 显示未成年防沉迷时间情况
     */
    final void showAdultTimeOverDlg() {
        Activity activity = getContext();
        // With no usable activity, the process exits immediately; otherwise it exits from the
        // dialog's callback.
        if (activity == null || activity.isFinishing()) {
            System.exit(-1);
        } else {
            String msg = k.f().i();
            // Uses a built-in message when k.f().i() is null or empty.
            if (TextUtils.isEmpty(msg)) {
                msg = "根据未成年人防沉迷保护法，您今日不\n允许进行登陆，您可在周五，周六，周\n日及节假日20:00-21:00进行游戏。";
            }
            r.g().l(activity, msg, new m.b() {
                @Override
                public void a() {
                    System.exit(-1);
                }
            });
        }
    }
}
