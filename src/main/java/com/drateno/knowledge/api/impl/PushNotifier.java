/*
 * Turns a raw push payload into a system notification that opens the app at one article.
 * showNotification parses the payload with the converter and builds a Notification.Builder with
 * the launcher icon, plus the "article_id" channel on Android O and later. It then attaches a
 * PendingIntent made from createTaskStack and posts the result. The context comes from the
 * application singleton at construction, so the application must already exist. Each notification
 * uses id 1 and request code 1, so a new push replaces the one still showing.
 */
package com.drateno.knowledge.api.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.drateno.knowledge.api.Notifier;
import com.drateno.knowledge.app.WAKApplication;
import com.drateno.knowledge.converter.ArticlePushConverter;
import com.drateno.knowledge.finPlanYadnya.R;
import com.drateno.knowledge.model.ArticleNotification;
import com.drateno.knowledge.ui.activities.LauncherActivity;
import com.drateno.knowledge.util.MessageHelper;
import com.drateno.knowledge.util.UIUtil;

public class PushNotifier implements Notifier {

    private ArticlePushConverter payloadParser;
    /**
     * This is the application context, so holding it does not keep any activity alive.
     */
    private Context context;

    public PushNotifier(ArticlePushConverter payloadParser) {
        context = WAKApplication.getInstance().getApplicationContext();
        this.payloadParser = payloadParser;
    }

    private NotificationManager getNotificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a two-entry back stack. The bottom launcher intent asks for the folder fragment and
     * clears activities above it. The top intent carries the book, article ids, type and text,
     * plus a flag marking a push origin. Back from the article therefore lands on the folder
     * screen.
     */
    private TaskStackBuilder createTaskStack(ArticleNotification article) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent intent = new Intent(context, LauncherActivity.class);
        intent.putExtra("NAVIGATED_FROM_PUSH_NOTIFICATION", true);
        intent.putExtra("KEY_BOOK_ID", article.getBookId());
        intent.putExtra("KEY_ARTICLE_ID", article.getArticleId());
        intent.putExtra("KEY_ARTICLE_TYPE", article.getArticleType());
        intent.putExtra("KEY_NOTIFICATION_TEXT", article.getNotificationText());
        Intent resultIntent = new Intent(context, LauncherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TAG_FRAGMENT", "TAG_FRAGMENT_FOLDER");
        resultIntent.putExtras(bundle);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (stackBuilder != null) {
            // The first intent added sits at the bottom of the stack, so the folder intent must be
            // added before the article intent.
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            stackBuilder.addNextIntent(intent);
        }
        return stackBuilder;
    }

    /**
     * On O and later a notification whose channel is not registered is not shown. Registering an
     * existing id again leaves its importance, lights and vibration as first set, so calling this
     * for every push only creates the channel once.
     */
    private void createNotificationChannel(String id, String name, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) WAKApplication.getInstance().getBaseContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    private Notification.Builder createNotificationBuilder() {
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        Resources res = context.getResources();
        // The icon is decoded and its corners rounded on every notification; nothing is cached.
        Bitmap largeIcon = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        largeIcon = UIUtil.roundCorners(largeIcon);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setAutoCancel(true);
        // The channel is registered here so that it exists before setChannelId points the builder
        // at it.
        createNotificationChannel("article_id",
                MessageHelper.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId("article_id");
        }
        return notificationBuilder;
    }

    public void postNotification(int notificationId, Notification notification) {
        getNotificationManager().notify(notificationId, notification);
    }

    @Override
    public void showNotification(String data) {
        ArticleNotification article = payloadParser.parseArticlePush(data);
        Notification.Builder builder = createNotificationBuilder();
        builder.setContentTitle(MessageHelper.getString(R.string.app_name));
        builder.setContentText(article.getNotificationText());
        // setColor exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(UIUtil.getColor(R.color.colorPrimary));
        }
        TaskStackBuilder stackBuilder = createTaskStack(article);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with request code 1 gets the new
        // extras, so a tap opens the latest article. FLAG_ONE_SHOT lets the intent fire once.
        builder.setContentIntent(stackBuilder.getPendingIntent(1,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT));
        Notification notification = builder.build();
        // These legacy fields take effect on devices before O; from O on, the channel's settings
        // govern sound, vibration and importance.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.priority |= Notification.PRIORITY_HIGH;
        // With the fixed id 1, posting replaces any earlier notification instead of adding
        // another.
        postNotification(1, notification);
    }
}
