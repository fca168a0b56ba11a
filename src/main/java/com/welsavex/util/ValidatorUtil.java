/*
 * Checks form input: the first four methods return whether a string matches a pattern, while the
 * rest return nothing and only show a toast when the text fails a length check.
 */
package com.welsavex.util;

public class ValidatorUtil {
    /**
     * Exactly six digits, e.g. 012345 passes and 12345 fails.
     */
    public static final String number6 = "^\\d{6}$";

    /**
     * Requires 11 digits: a leading 1, then 3, 4, 5, 7 or 8, then nine more.
     */
    public static boolean phone(String phone) {
        return phone.matches("^1[34578]\\d{9}$");
    }

    /**
     * The lookahead rejects all-digit strings, so abc123 passes while 123456 fails.
     */
    public static boolean password(String password) {
        //密码为6到16位字母或数字，且不能全为数字
        return password.matches("^(?!(?:\\d*$))[A-Za-z0-9]{6,16}$");
    }

    public static boolean smsCode(String code) {
        return code.matches(number6);
    }

    public static boolean payPassword(String payPassword) {
        return payPassword.matches(number6);
    }

    public static void activityTitle(String title) {
      if(StringUtils.isEmpty(title)||title.length()<3||title.length()>30){
          ToastUtils.show("活动标题必须在3到30个字符");
      }
    }
    public static void adress(String address) {
        if(StringUtils.isEmpty(address)||address.length()<3){
            ToastUtils.show("地址必须在3到30个字符之间");
        }
    }
    public static void universityName(String name) {
        if(StringUtils.isEmpty(name)||name.length()<3||name.length()>20){
            ToastUtils.show("学校名称必须在4至20个字之间");
        }
    }
    public static void content(String  content) {
        if(StringUtils.isEmpty(content)||content.length()<9){
            ToastUtils.show("评论内容必须在10-1000个之间");
        }
    }

}
