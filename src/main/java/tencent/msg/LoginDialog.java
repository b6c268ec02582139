/*
 * Inflates a login panel from a layout found by name and attaches it straight to the activity's
 * decor view instead of using a Dialog. show and dismiss add and remove that view. Each of the
 * three buttons starts a login on its matching platform through TencentApi.
 */
package tencent.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ysdk.framework.common.ePlatform;

import gamelib.util.LayoutUtil;

import tencent.TencentApi;

public class LoginDialog implements View.OnClickListener {
    Activity mActivity;
    View dialogView;
    View btnQq, btnWx, btnGuest;
    ViewGroup root;

    public LoginDialog(Activity activity) {
        mActivity = activity;
        root = LayoutUtil.getDecorView(mActivity);
        // initView must run before the listeners are set, because it is what assigns the button
        // fields.
        initView();
        btnGuest.setOnClickListener(this);
        btnWx.setOnClickListener(this);
        btnQq.setOnClickListener(this);
    }

    public void show() {
        // Removing the panel first means a repeated show re-adds it as the decor view's last
        // child, which puts it on top.
        dismiss();
        if (dialogView.getParent() == null) {
            root.addView(dialogView);
        }
    }

    public void dismiss() {
        if (dialogView.getParent() != null) {
            root.removeView(dialogView);
        }
    }

    private void initView() {
        // 用Activity获取LayoutInflater
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The layout and the button ids are resolved by name at run time. The resources
        // yyb_login_layout, btn_qq_login, btn_wx_login and btn_guest_login must exist under
        // exactly these names.
        int id = LayoutUtil.getLayoutResourceId(mActivity, "yyb_login_layout");
        // 加载布局
        // 它会返回 R.layout.yyb_login_layout 对应的 View
        this.dialogView = inflater.inflate(id, LayoutUtil.getDecorView(mActivity), false);
        // 获取控件
        btnQq = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity,"btn_qq_login"));
        btnWx = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity,"btn_wx_login"));
        btnGuest = dialogView.findViewById(LayoutUtil.getIdResourceId(mActivity, "btn_guest_login"));
    }

    @Override
    public void onClick(View v) {
        // Matches by view identity. A click matches at most one button, and clicks on any other
        // view do nothing.
        if (v == btnGuest) {
            TencentApi.login(ePlatform.Guest);
        }
        if (v == btnQq) {
            TencentApi.login(ePlatform.QQ);
        }
        if (v == btnWx) {
            TencentApi.login(ePlatform.WX);
        }
    }
}
