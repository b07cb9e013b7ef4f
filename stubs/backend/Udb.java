// Stand-in for the app's backend servers: the account (sign-in) API under POST /udb/<path>, with an SMS outbox.
package backend;

import org.json.JSONObject;

final class Udb {

    static byte[] handle(String path, byte[] body) throws Exception {
        JSONObject in = new JSONObject(new String(body, "UTF-8"));
        JSONObject out = new JSONObject().put("errcode", 0).put("errmsg", "成功").put("callback", "").put("uid", 0)
                .put("access_token", "").put("credit", "").put("jump_token", "").put("uc_state", 1);
        synchronized (Store.class) {
            call(Store.s, path, in, out);
        }
        return out.toString().getBytes("UTF-8");
    }

    private static void call(Store st, String path, JSONObject in, JSONObject out) throws Exception {
        String mobile = in.optString("mobile");
        switch (path) {
            case "regmobile/check":
                if (st.byMobile(mobile) != null) {
                    fail(out, 1170003, "该手机号已注册");
                } else {
                    sms(st, mobile);
                    out.put("callback", callback(st, mobile)).put("errmsg", "验证码已发送");
                }
                break;
            case "regmobile/register": {
                int err = st.byMobile(mobile) != null ? 1170003 : check(st, mobile, in.optString("sms_code"));
                if (err != 0) fail(out, err, err == 1170003 ? "该手机号已注册" : "验证码错误或已过期");
                else signedIn(out, st.newAccount(mobile, in.getString("password"), null));
                break;
            }
            case "modifypwd/getstrategy": {
                Store.Account a = st.byMobile(in.optString("user"));
                if (a == null) fail(out, 1180021, "用户不存在");
                else out.put("callback", callback(st, a.mobile));
                break;
            }
            case "modifypwd/getverifycode":
            case "modifypwd/modify": {
                String cb = in.optString("callback");
                Store.Account a = st.byMobile(st.callbacks.get(cb));
                int err = a == null ? 1170023 : path.endsWith("modify") ? check(st, a.mobile, in.optString("verifycode")) : 0;
                if (err != 0) {
                    fail(out, err, "验证码错误或已过期");
                } else if (path.endsWith("modify")) {
                    a.password = in.getString("password");
                } else {
                    sms(st, a.mobile);
                    out.put("callback", cb).put("errmsg", "验证码已发送");
                }
                break;
            }
            case "user/login":
            case "3rd/connectbycredit": {
                Store.Account a = in.optInt("type_login") == 0 ? st.byMobile(in.optString("user")) : st.accounts.get(in.optLong("uid"));
                if (a == null) fail(out, 1180021, "用户未注册");
                else if (in.optInt("type_login") == 0 ? !a.password.equals(in.optString("password")) : !a.credit.equals(in.optString("credit")))
                    fail(out, 1180002, "密码错误");
                else signedIn(out, a);
                break;
            }
            case "3rd/connect": {
                String third = in.optString("third_sys") + ":" + in.optString("third_openid");
                if (in.optString("third_openid").isEmpty()) {
                    fail(out, 1, "参数错误");
                    break;
                }
                Store.Account a = null;
                for (Store.Account x : st.accounts.values()) if (third.equals(x.third)) a = x;
                out.put("uc_state", a == null ? 0 : 1);
                signedIn(out, a == null ? st.newAccount(null, null, third) : a);
                break;
            }
            default:
                fail(out, 1, "未知接口");
        }
    }

    private static void fail(JSONObject out, int code, String msg) throws Exception {
        out.put("errcode", code).put("errmsg", msg);
    }

    private static void signedIn(JSONObject out, Store.Account a) throws Exception {
        a.jumpToken = Store.token();
        out.put("uid", a.uid).put("access_token", a.token).put("credit", a.credit).put("jump_token", a.jumpToken);
    }

    private static String callback(Store st, String mobile) {
        String cb = Store.token();
        st.callbacks.put(cb, mobile);
        return cb;
    }

    /**
     * The code is only stored in the store's outbox with its send time and no text message goes
     * out, unlike an SMS gateway, which delivers it to the phone.
     */
    private static void sms(Store st, String mobile) {
        st.sms.put(mobile, String.format("%06d", Store.RANDOM.nextInt(1000000)));
        st.smsTime.put(mobile, System.currentTimeMillis());
    }

    /** 0 when code is the last one sent to mobile, unused and under 10 minutes old (it is used up then). */
    private static int check(Store st, String mobile, String code) {
        Long sent = st.smsTime.get(mobile);
        if (!code.equals(st.sms.get(mobile))) return 1170012;
        if (sent == null || System.currentTimeMillis() - sent > 600000) return 1170023;
        st.smsTime.remove(mobile);
        return 0;
    }
}
