/*
 * Shows the alert dialogs that stop a wallet action until a prerequisite is met. Three of them
 * pair a dismissing negative button with a positive one that starts the activity where the user
 * meets the requirement: binding a bank card, setting a payment password or passing identity
 * verification. The fourth only reports that identity review is pending. Each builds and shows its
 * dialog on the given context, which also starts the chosen activity.
 */
package com.welsavex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.welsavex.client.activity.BindBankCardActivity;
import com.welsavex.client.activity.IdentityApproveActivity;
import com.welsavex.client.activity.SetPayPasswordActivity;

public class WalletUtils {
    private WalletUtils() {
    }
    /**
     * The context must be able to host a dialog window, since the builder shows the dialog on it
     * at once.
     */
    public static void showUnbindBankDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("提现前，请绑定银行卡")
                .setNegativeButton("待会", null)
                .setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, BindBankCardActivity.class));
                    }
                })
                .show();
    }
    public static void showUnSetPayPasswordDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("提现前，请先设置支付密码")
                .setNegativeButton("待会", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent(context, SetPayPasswordActivity.class);
                        // Passes the string "6" under the key scene for SetPayPasswordActivity to
                        // read.
                        intent.putExtra("scene","6");
                        context.startActivity(intent);
                    }
                })
                .show();
    }
    public static void showUnIdentityDialog (final Context context) {
        new AlertDialog.Builder (context)
                .setTitle ("提示")
                .setMessage ("请先通过身份认证")
                .setNegativeButton ("待会", null)
                .setPositiveButton ("去认证", new DialogInterface.OnClickListener () {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity (new Intent (context, IdentityApproveActivity.class));
                    }
                })
                .show ();
    }
    /**
     * Only informational: its single button dismisses without starting anything.
     */
    public static void showIdentityIngDialog (final Context context) {
        new AlertDialog.Builder (context)
                .setTitle ("提示")
                .setMessage ("你的提交的身份认证审核中，请耐心等待")
                .setNegativeButton ("OK", null)
                .show ();
    }
}
