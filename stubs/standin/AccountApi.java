// Stand-in for the maker's account service (which cannot be had): accounts seeded from shop.json's "accounts" plus those registered, and the tokens it issues, all in memory.
package standin;

import static standin.ShopServer.empty;
import static standin.ShopServer.reply;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class AccountApi {

    static final List<String> METHODS = Arrays.asList("Account/login_by_phone", "Account/reg_user_by_phone",
            "token_status", "Account/renew_token");

    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();

    synchronized JSONObject answer(JSONObject shop, String method, JSONObject data) {
        if (accounts.isEmpty()) {
            for (Object item : shop.getJSONArray("accounts")) {
                accounts.put(((JSONObject) item).getString("phone"), (JSONObject) item);
            }
        }
        JSONObject user = tokens.get(data.getString("token"));
        if ("token_status".equals(method)) {
            JSONObject result = new JSONObject();
            result.put("timeout", user == null);
            return reply(0, "", result);
        }
        if ("Account/renew_token".equals(method)) {
            return user == null ? reply(8, "登录已过期，请重新登录", null) : reply(0, "", user);
        }
        String phone = data.getString("phone"), password = data.getString("password");
        boolean register = method.endsWith("reg_user_by_phone");
        if (empty(phone) || empty(password) || register && empty(data.getString("nick_name"))) {
            return reply(1, register ? "手机号、密码和昵称不能为空" : "手机号和密码不能为空", null);
        }
        JSONObject account = accounts.get(phone);
        if (register) {
            if (account != null) {
                return reply(1, "该手机号已注册", null);
            }
            account = new JSONObject();
            account.put("phone", phone);
            account.put("password", password);
            account.put("nick_name", data.getString("nick_name"));
            account.put("gender", data.getString("sex"));
            account.put("head_image_url", "");
            accounts.put(phone, account);
        } else if (account == null || !password.equals(account.getString("password"))) {
            return reply(1, account == null ? "该手机号未注册" : "密码错误", null);
        }
        user = account.clone();
        user.remove("password");
        user.put("token", UUID.randomUUID().toString().replace("-", ""));
        tokens.put(user.getString("token"), user);
        return reply(0, "", user);
    }
}
