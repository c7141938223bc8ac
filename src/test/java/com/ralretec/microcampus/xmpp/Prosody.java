package com.ralretec.microcampus.xmpp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import stubserver.ChatPush;
import stubserver.StubServer;

/**
 * Debian's prosody as the chat's XMPP server (config stubs/prosody/prosody.cfg.lua): started once
 * per test JVM as a child process on the stand-in server's host, port 6080, with a fresh data dir
 * under /tmp holding the accounts of the message server and of every row of chat_accounts (made
 * with prosodyctl); stopped, and its data dir removed, when the JVM ends.
 */
public final class Prosody {

    private static final String CONFIG = "stubs/prosody/prosody.cfg.lua";

    private static Process process;
    private static File data;

    private Prosody() {
    }

    /** Starts prosody unless it runs already, and waits until it answers an XMPP stream. */
    public static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) {
            return;
        }
        if (data == null) {
            data = Files.createTempDirectory("prosody-" + StubServer.HOST + "-").toFile();
            run("prosodyctl", "--config", CONFIG, "register", ChatPush.ACCOUNT, ChatPush.DOMAIN, ChatPush.PASSWORD);
            String accounts = new String(Files.readAllBytes(Paths.get("stubs/server/data/chat_accounts.json")), StandardCharsets.UTF_8);
            for (JSONObject account : JSON.parseArray(accounts, JSONObject.class)) {
                run("prosodyctl", "--config", CONFIG, "register", account.getString("chatId"), ChatPush.DOMAIN, account.getString("token"));
            }
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                stop();
                try (Stream<Path> files = Files.walk(data.toPath())) {
                    files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }));
        }
        process = builder("prosody", "-F", "--config", CONFIG).redirectOutput(new File(data, "prosody.log")).start();
        for (int i = 0; i < 100; i++) {
            if (answers()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("prosody did not start, see " + new File(data, "prosody.log"));
    }

    /** True once prosody answers a stream opened to its domain with its stream features. */
    private static boolean answers() {
        try (Socket socket = new Socket(StubServer.HOST, ChatPush.PORT)) {
            socket.setSoTimeout(2000);
            socket.getOutputStream().write(("<stream:stream to='" + ChatPush.DOMAIN + "' xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>").getBytes(StandardCharsets.UTF_8));
            StringBuilder answer = new StringBuilder();
            byte[] buffer = new byte[4096];
            for (int n; !answer.toString().contains("</stream:features>") && (n = socket.getInputStream().read(buffer)) > 0; ) {
                answer.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
            return answer.toString().contains("</stream:features>");
        } catch (IOException notYet) {
            return false;
        }
    }

    private static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Freezes (true) or thaws (false) prosody: its connections stay open but nothing answers. */
    public static void freeze(boolean frozen) throws Exception {
        run("kill", frozen ? "-STOP" : "-CONT", String.valueOf(process.pid()));
    }

    private static void run(String... command) throws Exception {
        Process p = builder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + Arrays.toString(command));
        }
    }

    private static ProcessBuilder builder(String... command) {
        ProcessBuilder builder = new ProcessBuilder(List.of(command)).redirectErrorStream(true);
        builder.environment().put("PROSODY_HOST", StubServer.HOST);
        builder.environment().put("PROSODY_DATA", data.getAbsolutePath());
        return builder;
    }
}
