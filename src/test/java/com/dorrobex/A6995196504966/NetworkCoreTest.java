package com.dorrobex.A6995196504966;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrobex.A6995196504966.http.HttpUtils;
import com.dorrobex.A6995196504966.interfaces.ResultCallback;
import com.dorrobex.A6995196504966.model.BaseRequestInfo;
import com.dorrobex.A6995196504966.model.personal.PersonalCenterRequestInfo;

import org.json.JSONObject;
import org.junit.Test;

public class NetworkCoreTest extends ShopTest {

    private String answer;
    private Exception failure;

    private void post(String url, BaseRequestInfo info) {
        answer = null;
        HttpUtils.getInstance().post(url, info.getURLParams(), new ResultCallback<String>() {
            @Override
            public void onResponse(String s) {
                answer = s;
            }

            @Override
            public void onFailure(Exception e) {
                failure = e;
            }
        });
        waitFor(() -> answer != null || failure != null);
    }

    @Test
    public void requestInfoParamsReachTheServerWithAValidSign() throws Exception {
        String token = server.state.login("wangxm");
        PersonalCenterRequestInfo info = new PersonalCenterRequestInfo();
        info.setAct("default");
        info.setUsername("wangxm");
        info.setToken(token);
        post("https://shop.example/wap/app_user.php", info);
        JSONObject reply = new JSONObject(answer);
        assertEquals(1, reply.getInt("errcode"));
        assertEquals("wangxm", reply.getJSONObject("errmsg").getString("username"));
    }

    @Test
    public void unknownTokenIsRefusedAsExpiredLogin() throws Exception {
        PersonalCenterRequestInfo info = new PersonalCenterRequestInfo();
        info.setAct("default");
        info.setUsername("wangxm");
        info.setToken("not-a-token");
        post("https://shop.example/wap/app_user.php", info);
        assertEquals(2003, new JSONObject(answer).getInt("errcode"));
    }

    @Test
    public void unreachableServerIsAFailure() {
        server.stop();
        PersonalCenterRequestInfo info = new PersonalCenterRequestInfo();
        post("https://shop.example/wap/app_user.php", info);
        assertTrue(failure != null);
    }
}
