/*
 * Tests ChatActivity. openChatWith logs in from the campus tab, waits until the message service
 * has stored the server's messages, then opens the named chat from the private-letter list. Each
 * test then sends text, emoji, a picture or a voice note, and checks: the last MessageRecord's
 * type and status, the rows the TestEnv store received in chat_messages, and the rows the list
 * adapter renders. until advances the clock in 50 ms steps so timers and frames run. popupView
 * searches every attached window, because the add panel and the record timer live in popups.
 * GalleryProvider serves a single static cursor that a test sets before handing over a picked
 * content URI.
 */
package com.ralretec.microcampus.ui.tutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.service.XmppPushAndGetZSXYService;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;
import com.ralretec.microcampus.ui.tutor.model.MessageRecord;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.ui.tutor.model.VoiceRecorder;
import com.ralretec.microcampus.xmpp.Services;
import com.ralretec.zhangshangxiyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** J22: the chat: text and emoji, a picture, a voice note, resend, copy, and the history kept in the database. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileMimeBitmapFactoryShadow.class)
public class ChatTest {

    @Test
    public void historyThenTextAndEmojiAreSentAndKeptInTheDatabase() throws Exception {
        // The conversation opens with the stored history, oldest first.
        ChatActivity chat = openChatWith("王女士");
        assertEquals("你好，请问周末有空吗？", chat.messageList.get(0).getText());

        type(chat, "周六上午九点");
        chat.findViewById(R.id.btn_chat_footer_add_layout).performClick();
        // The add panel is a popup, so its button is found through the window manager and not
        // through the activity's views.
        popupView(R.id.btn_add_face).performClick();
        assertEquals(View.VISIBLE, chat.facePanel.getVisibility());
        // The face grid is filled after the panel is shown, hence the wait before looking it up.
        until(() -> find(chat.facePanel, GridView.class) != null);
        GridView faces = (GridView) find(chat.facePanel, GridView.class);
        // type left the cursor at the end, so the first face's tag is appended after the text.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertEquals("周六上午九点[微笑]", chat.inputEdit.getText().toString());
        chat.sendButton.performClick();
        // Status 1 is reached when the send completes; a failed send gives 2 (see the resend
        // test).
        until(() -> last(chat).getStatus() == 1);
        // Exactly one stored row must match, sent to id 6001 with the text and the emoji tag.
        assertEquals(1, TestEnv.store().where("chat_messages", m -> m.getLongValue("toId") == 6001
                && "周六上午九点[微笑]".equals(m.getString("content"))).size());
        Spanned bubble = (Spanned) ((TextView) row(chat, chat.messageList.size() - 1).findViewById(R.id.text_chat_text)).getText();
        // The bubble renders the [微笑] tag as a single ImageSpan.
        assertEquals(1, bubble.getSpans(0, bubble.length(), ImageSpan.class).length);

        // A second activity built from the same intent reads the history back from the database.
        // It gets 2 messages, and the second is marked as the user's own (1).
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
        assertEquals(2, again.messageList.size());
        assertEquals("周六上午九点[微笑]", again.messageList.get(1).getText());
        assertEquals(1, again.messageList.get(1).getIsMyMessage());
    }

    @Test
    public void aTextEndingInAnOpenBracketIsShownWhole() throws Exception {
        ChatActivity chat = openChatWith("王女士");
        // The text starts with a complete tag and ends in an unclosed "[", which must not swallow
        // or drop any text.
        type(chat, "[微笑]周六见，在[三教");
        chat.sendButton.performClick();
        until(() -> last(chat).getStatus() == 1);
        TextView bubble = (TextView) row(chat, chat.messageList.size() - 1).findViewById(R.id.text_chat_text);
        assertEquals("[微笑]周六见，在[三教", bubble.getText().toString());
    }

    @Test
    public void pictureAndVoiceNoteAreUploadedAndTheVoicePlays() throws Exception {
        ChatActivity chat = openChatWith("王女士");

        chat.findViewById(R.id.btn_chat_footer_add_layout).performClick();
        popupView(R.id.btn_add_image).performClick();
        // The first choice of the dialog picks from the gallery, which is checked as ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(MicroCampusApp.getInstance().getImageDir(), "photo.jpg");
        photo.getParentFile().mkdirs();
        // A real 64x48 JPEG is written so that the picked file can be decoded.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // peek leaves the intent queued for follow, while keeping it so RotatingActivity's result
        // can be delivered later.
        Intent rotate = shadowOf(chat).peekNextStartedActivity();
        RotatingActivity rotating = TestEnv.follow(chat, RotatingActivity.class);
        until(() -> rotating.findViewById(R.id.image_rotating) != null && ((ImageView) rotating.findViewById(R.id.image_rotating)).getDrawable() != null);
        rotating.findViewById(R.id.button_rotating_sure).performClick();
        until(rotating::isFinishing);
        // The chat sends the picture only after the rotation result comes back. Its record has
        // type 1.
        shadowOf(chat).receiveResult(rotate, shadowOf(rotating).getResultCode(), shadowOf(rotating).getResultIntent());
        assertEquals(1, last(chat).getType());
        until(() -> last(chat).getStatus() == 1);
        JSONObject picture = TestEnv.store().find("chat_messages", "contentType", 1);
        assertEquals(6001, picture.getLongValue("toId"));
        // The stored content is the uploaded file's URL under /files/.
        assertTrue(picture.getString("content").startsWith(TestEnv.LOCAL_URL + "/files/"));
        row(chat, chat.messageList.size() - 1).findViewById(R.id.image_chat_thumbnails).performClick();
        TestEnv.follow(chat, PreviewActivity.class);
        // PreviewActivity keeps its image views in a static array, read here once the first has a
        // drawable.
        until(() -> PreviewActivity.imageViews[0] != null && PreviewActivity.imageViews[0].getDrawable() != null);

        // Recording needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's SD card
        chat.findViewById(R.id.btn_chat_footer_record).performClick();
        assertEquals(View.VISIBLE, chat.recordButton.getVisibility());
        // ACTION_DOWN starts recording. The file is then written under the recorder's own name,
        // since nothing in Robolectric fills it.
        touch(chat.recordButton, MotionEvent.ACTION_DOWN);
        File voice = new File(MicroCampusApp.getInstance().getMediaDir() + VoiceRecorder.getInstance(chat, chat).getRecordName());
        try (FileOutputStream out = new FileOutputStream(voice)) { // what the microphone gives
            out.write(new byte[2048]);
        }
        // the recorder times itself by the wall clock (its timer ticks every 200 ms): held until its popup shows 2 seconds
        TextView held = (TextView) popupView(R.id.text_record_time);
        // Each poll moves the clock 200 ms, one tick of the recorder's timer, until the popup
        // reads 2".
        TestEnv.idleUntil(() -> {
            TestEnv.advance(200);
            return "2\"".equals(held.getText().toString());
        });
        touch(chat.recordButton, MotionEvent.ACTION_UP);
        // The clock is moved once more so the release is handled and the voice record is added
        // with duration 2.
        TestEnv.advance(200);
        assertEquals(2, last(chat).getType());
        assertEquals(2, last(chat).getDuration());
        until(() -> last(chat).getStatus() == 1);
        // The stored content carries the duration as "time2".
        assertTrue(TestEnv.store().find("chat_messages", "contentType", 2).getString("content").contains("time2"));

        // Registers 2000 ms of media at the file's path so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        View bubble = row(chat, chat.messageList.size() - 1);
        bubble.findViewById(R.id.layout_chat_content).performClick();
        ImageView icon = (ImageView) bubble.findViewById(R.id.image_record_pic);
        // While playing, the icon is an AnimationDrawable.
        assertTrue(icon.getDrawable() instanceof AnimationDrawable);
        TestEnv.advance(2100);
        // After 2100 ms, past the 2000 ms of audio, the icon is set to the record_play_r_3
        // drawable.
        assertEquals(R.drawable.record_play_r_3, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPickedPictureWhoseProviderLacksTheFileOrOrientationColumnDoesNotCrash() throws Exception {
        ChatActivity chat = openChatWith("王女士");
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery");
        chat.findViewById(R.id.btn_chat_footer_add_layout).performClick();
        popupView(R.id.btn_add_image).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(MicroCampusApp.getInstance().getImageDir(), "photo.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.parse("content://gallery/photo.jpg");

        // a gallery app that gives the file but no orientation: the file is sent upright
        GalleryProvider.cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA});
        // This row has the file path but no orientation column. The rotate intent then gets that
        // path and angle 0, and the cursor must be closed afterwards.
        GalleryProvider.cursor.addRow(new Object[] {"photo.jpg", photo.getPath()});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent rotate = shadowOf(chat).getNextStartedActivity();
        assertEquals(photo.getPath(), rotate.getStringExtra("src_file_path"));
        // getIntExtra's default of -1 would show up if no angle extra were set.
        assertEquals(0, rotate.getIntExtra("angle", -1));
        assertTrue(GalleryProvider.cursor.isClosed());

        // one that gives no file, or no row at all: the uri itself is tried, which is no file here
        GalleryProvider.cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
        // A row without the DATA column makes the conversion fail with this toast, and the cursor
        // is still closed.
        GalleryProvider.cursor.addRow(new Object[] {"photo.jpg"});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("转换图片失败.", ShadowToast.getTextOfLatestToast());
        assertTrue(GalleryProvider.cursor.isClosed());
        // Resetting makes sure the toast checked next comes from the empty cursor.
        ShadowToast.reset();
        // This cursor has the DATA column but no row, which leads to the same failure toast.
        GalleryProvider.cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("转换图片失败.", ShadowToast.getTextOfLatestToast());
        assertTrue(GalleryProvider.cursor.isClosed());
    }

    @Test
    public void aReusedChatWindowShowsTheChatOfItsNewIntent() throws Exception {
        // setup() on a controller gives an activity that newIntent can be sent to. Before that,
        // chat 6002 of type 2 must have unread messages.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, openChatWith("王女士").getIntent()).setup();
        assertTrue(RecentMessageDao.getInstance(controller.get()).findMessage(2, 6002).getUnread() > 0);
        // newIntent carries the id, name and type extras. The same activity must switch its title
        // and history to 赵先生 and clear that chat's unread count.
        controller.newIntent(new Intent(controller.get(), ChatActivity.class).putExtra("id", 6002L).putExtra("name", "赵先生").putExtra("type", 2));
        ChatActivity chat = controller.get();
        assertTrue(TestEnv.texts(chat.findViewById(R.id.actionbar)).contains("赵先生"));
        assertEquals("孩子初二，数学需要辅导", chat.messageList.get(0).getText());
        assertEquals(0, RecentMessageDao.getInstance(chat).findMessage(2, 6002).getUnread());
    }

    @Test
    public void failedSendIsResentAndTextsAreCopied() throws Exception {
        ChatActivity chat = openChatWith("王女士");
        ConnectivityManager network = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the send ends with status 2 and the failure toast.
        shadowOf(network).setActiveNetworkInfo(null);
        type(chat, "在吗？");
        chat.sendButton.performClick();
        until(() -> last(chat).getStatus() == 2);
        assertEquals("消息发送失败!", ShadowToast.getTextOfLatestToast());
        View failed = row(chat, chat.messageList.size() - 1).findViewById(R.id.btn_resend);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // The network comes back as connected wifi before the resend.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        failed.performClick();
        // The resend asks for confirmation in a dialog, answered by its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        until(() -> "在吗？".equals(last(chat).getText()) && last(chat).getStatus() == 1);
        // The resent message replaces the failed one: the list still holds 2 messages and the
        // store holds a single row.
        assertEquals(2, chat.messageList.size());
        assertEquals(1, TestEnv.store().where("chat_messages", m -> "在吗？".equals(m.getString("content"))).size());

        row(chat, 0).findViewById(R.id.text_chat_text).performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog_menuList);
        // The first item of the long-press menu copies the bubble's text to the clipboard.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，请问周末有空吗？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
    }

    static void touch(View view, int action) {
        // The down time and event time are both now, at (10, 10) inside the view, with no meta
        // state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /** Logs in, lets the message service store what the message server holds, and opens the chat with name from the letters. */
    static ChatActivity openChatWith(String name) throws Exception {
        // Runs the message service until it reports more than 0 messages, so the private letters
        // and the chat history are already stored.
        FindTutorActivity tutors = TutorScreens.openFromCampusTab();
        TestEnv.idleUntil(() -> {
            try {
                return Services.run(XmppPushAndGetZSXYService.class) > 0;
            } catch (ClassNotFoundException e) {
                // The supplier cannot throw a checked exception, so the ClassNotFoundException is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        });
        FindTutorPrivateLetterActivity letters = PrivateLetterTest.open(tutors);
        int row = PrivateLetterTest.titles(letters).indexOf(name);
        // The click goes one past the title's index, because the refreshable list's inner view
        // holds one row before the titles.
        letters.listView.getRefreshableView().performItemClick(null, row + 1, row + 1);
        ChatActivity chat = TestEnv.follow(letters, ChatActivity.class);
        // Returns only once the chat history has loaded.
        until(() -> !chat.messageList.isEmpty());
        return chat;
    }

    static void type(ChatActivity chat, String text) {
        chat.inputEdit.setText(text);
        // The cursor is put at the end, so an inserted face is appended after the text.
        chat.inputEdit.setSelection(text.length());
    }

    static MessageRecord last(ChatActivity chat) {
        return chat.messageList.get(chat.messageList.size() - 1);
    }

    /** The row of the chat list at position, as the list shows it. */
    static View row(ChatActivity chat, int position) {
        ListView list = chat.historyListView;
        // A null convertView builds a new row on each call. Its child views carry the adapter's
        // listeners, but it is not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** A view of a shown popup window. */
    static View popupView(int id) {
        // The activity's own findViewById misses popup windows, so every attached root is searched
        // and the first match is returned. If no window holds the id, the AssertionError fails the
        // test.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = windows.getRootView(name).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no shown window holds " + id);
    }

    static View find(View root, Class<?> type) {
        // A depth-first search that checks the root itself before its children, so the outermost
        // match in child order wins.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the clock run (frames, timers) until done holds. */
    static void until(BooleanSupplier done) {
        TestEnv.idleUntil(() -> {
            // 50 ms per poll, so frames and handler timers have a chance to run between checks.
            TestEnv.advance(50);
            return done.getAsBoolean();
        });
    }

    /** A gallery app's provider (not the media store): its columns are its own. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static, so the test can set it before each picked result. query returns this very
         * object, which lets the test check that it was closed.
         */
        public static MatrixCursor cursor;

        /** A row without the file column, then no row at all. */
        public static MatrixCursor[] withoutFile() {
            // The first cursor has a row without the DATA column. The second has the DATA and
            // orientation columns but no row.
            MatrixCursor noFile = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            noFile.addRow(new Object[] {"photo.jpg"});
            return new MatrixCursor[] {noFile, new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, "orientation"})};
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The projection and selection are ignored: every query gets the current static
            // cursor.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
