/*
 * One shared helper starts customer-service chats. startChat reuses an existing IM session or logs
 * in with the given IM user and a fixed password. The returned ChatSession then opens the chat
 * screen with a visitor nickname and phone. A goods card sent before the chat is open is held
 * until open runs. Guest details live on the singleton, so setUserInfo must run before startChat
 * and is shared by every session.
 */
package com.dorrobex.A6995196504966.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorrobex.A6995196504966.model.product.ProductDetailModel;
import com.dorrobex.A6995196504966.model.product.ProductDetailModel1;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;

import java.util.Random;

/**
 * Customer-service chat over the Hyphenate IM client: logs the IM user in when needed, opens the
 * service chat and can send the goods being viewed as a card. Members use their login name and phone
 * as visitor info; guests use what setUserInfo gave.
 */
public class HxHelper {

    private static final String IM_SERVICE = "微货源";
    private static final String IM_PASSWORD = "<hx-password>";
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final HxHelper INSTANCE = new HxHelper();

    /**
     * Empty by default, so a guest chat without setUserInfo sends an empty nickname and phone.
     */
    private String nickName = "";
    private String phone = "";

    public static HxHelper getInstance() {
        return INSTANCE;
    }

    /** A fresh guest IM account name. */
    public String getRandomAccount() {
        // Current millis followed by a 0-999 random suffix with no separator or padding. For
        // example, 1234567890123 and 42 give visitor123456789012342.
        return "visitor" + System.currentTimeMillis() + new Random().nextInt(1000);
    }

    /** Visitor details for a guest chat (isMember false). */
    public HxHelper setUserInfo(String nickName, String phone, boolean isMember) {
        // Returns this so the call can be chained into startChat.
        this.nickName = nickName;
        this.phone = phone;
        return this;
    }

    /** Logs imUser in if no IM session exists, then opens the service chat. */
    public ChatSession startChat(final Context context, final Activity activity, String imUser, final boolean isMember) {
        final ChatSession session = new ChatSession();
        // With an existing session, imUser is ignored and the chat opens at once.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            session.open(context, activity, isMember);
        } else {
            ChatClient.getInstance().login(imUser, IM_PASSWORD, new Callback() {
                @Override
                public void onSuccess() {
                    session.open(context, activity, isMember);
                }

                @Override
                public void onError(int code, String error) {
                    // On failure open never runs, so a card queued on the returned session is
                    // never sent.
                    LogUtils.e("IM login failed " + code + " " + error);
                    Toast.makeText(context, "客服连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
        // Returned before login finishes, so the caller can queue a card with sendMessage right
        // away.
        return session;
    }

    /** One chat start; sendMessage waits until the chat is open. */
    public class ChatSession {
        private boolean opened;
        private Message pending;

        void open(Context context, Activity activity, boolean isMember) {
            // Loads stored groups and conversations into memory before the chat screen shows.
            EMClient.getInstance().groupManager().loadAllGroups();
            EMClient.getInstance().chatManager().loadAllConversations();
            // Members are identified by the stored login name and phone; guests use the
            // singleton's fields.
            String nick = isMember ? DataUtilHelper.getUserName(context) : nickName;
            String tel = isMember ? DataUtilHelper.getMobile_Phone(context) : phone;
            Intent intent = new IntentBuilder(context).setServiceIMNumber(IM_SERVICE)
                    .setVisitorInfo(ContentFactory.createVisitorInfo(null).nickName(nick).phone(tel)).build();
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // Without an Activity, starting from a plain context requires a new task.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // Marked open before the queued card is flushed, so later sendMessage calls go
            // straight out.
            opened = true;
            if (pending != null) {
                send(pending);
                pending = null;
            }
        }

        /** Sends the goods being viewed (whichever model is loaded) as a card. */
        public void sendMessage(ProductDetailModel model, ProductDetailModel1 model1) {
            OrderInfo info = ContentFactory.createOrderInfo(null);
            // The first model wins when both carry goods. If neither does, the card keeps empty
            // fields but the text message is still sent.
            if (model != null && model.getGoods() != null) {
                ProductDetailModel.Goods g = model.getGoods();
                info.title(g.getGoods_name()).price("￥" + g.getShop_price())
                        .imageUrl("http://shop.example/" + g.getGoods_thumb()).itemUrl(g.getShare_url());
            } else if (model1 != null && model1.getGoods() != null) {
                ProductDetailModel1.Goods g = model1.getGoods();
                info.title(g.getGoods_name()).price("￥" + g.getShop_price())
                        .imageUrl("http://shop.example/" + g.getGoods_thumb()).itemUrl(g.getShare_url());
            }
            Message message = Message.createTxtSendMessage("您好,你当前浏览的商品链接已传至客服，如有其它问题，请继续提问", IM_SERVICE);
            message.addContent(info);
            if (opened) {
                send(message);
            } else {
                // Only one pending message is kept; a second call before open replaces the first.
                pending = message;
            }
        }

        private void send(Message message) {
            // The message is not retried; a send failure is only logged.
            ChatClient.getInstance().getChat().sendMessage(message, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                    LogUtils.e("IM send failed " + code + " " + error);
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }
}
