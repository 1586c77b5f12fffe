/*
 * Builds the auth dialog on q. submit trims both fields and refuses an empty one with a toast.
 * Otherwise it sends an "auth" request through h; on success it stores the returned record with k
 * and passes its adult flag to the callback, and on failure it toasts the server's msg. The
 * third-party button is added only when thirdParty is true, and "关闭" swaps this dialog for o
 * through r.
 */
package com.wh.authsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * The real-name auth dialog: name and ID number go to the server.
 */
class n extends q {

    interface c {
        void a(boolean adult);
    }

    n(Activity activity, boolean thirdParty, c callback, View.OnClickListener useThird) {
        super(activity);
        text("实名认证");
        text("请填写真实身份信息");
        EditText name = field("姓名");
        EditText idCard = field("身份证号");
        // The fields are read when the button is clicked, not when the dialog is built.
        button("提交", v -> submit(name.getText().toString().trim(), idCard.getText().toString().trim(), callback));
        if (thirdParty) {
            button("使用第三方应用快速认证", useThird);
        }
        // r.show first dismisses the dialog it holds for this activity, so o takes this dialog's
        // place.
        button("关闭", v -> r.g().show(activity, new o(activity, new AuthDialogCallback(AuthSDK.getInstance()))));
    }

    private void submit(String name, String idCard, c callback) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            c0.b(getContext(), "请输入姓名和身份证号");
            return;
        }
        // The pairs are appended after device, for example
        // ...auth?device=<id>&name=张三&id_card=<number>.
        h request = new h(getContext(), "auth", "name", name, "id_card", idCard);
        request.p(new h.f() {
            @Override
            public void b(Object data) {
                // data is the data object from h.parse. Its text is parsed again so it can be
                // stored and read as d.
                d authInfoBean = d.g(data.toString());
                // The record is stored before the callback, so anything the callback triggers
                // already reads the new record through k.a().
                k.f().m(authInfoBean.c());
                callback.a(authInfoBean.e());
            }

            @Override
            public void a(int state, String msg) {
                c0.b(getContext(), msg);
            }
        });
        request.m();
    }
}
