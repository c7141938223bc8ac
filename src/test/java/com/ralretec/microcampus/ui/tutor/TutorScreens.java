package com.ralretec.microcampus.ui.tutor;

import android.database.sqlite.SQLiteOpenHelper;

import com.ralretec.microcampus.TestEnv;
import com.ralretec.microcampus.ui.tutor.model.FriendDao;
import com.ralretec.microcampus.ui.tutor.model.MessageRecordDbHelper;
import com.ralretec.microcampus.ui.tutor.model.RecentMessageDao;
import com.ralretec.microcampus.ui.tutor.model.VoicePlayer;
import com.ralretec.microcampus.ui.tutor.model.VoiceRecorder;

import com.ralretec.microcampus.xmpp.XmppManagersZSXYService;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The way into the tutor module: log in, then open "找家教" (70) from the campus tab's app list. */
public final class TutorScreens {

    private TutorScreens() {
    }

    static FindTutorActivity openFromCampusTab() throws Exception {
        freshChatState();
        FindTutorActivity tutors = TestEnv.openCampusApp("70", FindTutorActivity.class);
        TestEnv.idleUntil(() -> tutors.tutorAdapter.getCount() > 0 && tutors.tutorCondition != null);
        return tutors;
    }

    /**
     * Like TestEnv's fresh app state, for the chat's static state, which outlives a test: the DAOs
     * of an earlier test's Application (and its database) are closed and dropped, and no chat window
     * or XMPP service counts as running, and the shared voice recorder and player (bound to an
     * earlier chat window) are released.
     */
    public static void freshChatState() throws ReflectiveOperationException {
        for (Class<?> dao : new Class<?>[] {RecentMessageDao.class, FriendDao.class, MessageRecordDbHelper.class}) {
            Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) {
                ((SQLiteOpenHelper) instance.get(null)).close();
            }
            instance.set(null, null);
        }
        ChatActivity.activeChatId = -1;
        XmppManagersZSXYService.instance = null;
        VoiceRecorder.getInstance(RuntimeEnvironment.getApplication(), null).destroy();
        VoicePlayer.getInstance().release();
    }

    /**
     * Another user's client sends a message through the message server, as the app does: a
     * multipart form, the picture or voice (format 1 or 2) in the part "data".
     */
    public static void send(long from, long to, int format, String body, byte[] data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.LOCAL_URL + "/findPrivateTutor/pushMessageForCampusUrl").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        try (OutputStream out = c.getOutputStream()) {
            String[][] fields = {{"sendUserId", "" + from}, {"receiverId", "" + to}, {"format", "" + format}, {"body", body}, {"length", "0"}};
            for (String[] field : fields) {
                out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + field[0] + "\"\r\n\r\n" + field[1] + "\r\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
            if (data != null) {
                out.write("--b0undary\r\nContent-Disposition: form-data; name=\"data\"; filename=\"f\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                out.write(data);
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write("--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            throw new IOException("send failed: " + c.getResponseCode());
        }
    }
}
