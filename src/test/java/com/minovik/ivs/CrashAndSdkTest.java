/*
 * Robolectric tests run against the platform server that Platform.start returns, with everything
 * closed after each test. They check four things: an uncaught exception on a background thread is
 * written to a timestamped crash log and then passed to the earlier default handler; SDK calls for
 * PTZ commands, capture, image search, channels, video and audio reach the platform and answer as
 * expected; a bare BaseFragment shows its view; and a download the FTP server refuses reports
 * failure and nothing else.
 */
package com.minovik.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.custom.base.BaseFragment;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.activity.MainActivity;
import com.minovik.ivs.activity.SettingsActivity;
import com.minovik.ivs.utils.StorageUtils;
import com.minovik.ivs.utils.ftp.FtpCallback;
import com.minovik.ivs.utils.ftp.FtpDownloadTask;
import com.minovik.lib.base.bean.CarChannelList;
import com.minovik.lib.base.bean.FindImagelList;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.minovik.lib.base.view.IscanMcVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class CrashAndSdkTest {

    @After
    public void tearDown() {
        Platform.closeAll();
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLogAndHandedOn() throws Exception {
        Platform.start();
        // stands for the phone's own handler, which ends the app; the screens put CrashHandler before it
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // Set before logIn, so the handler the screens install finds this one as the default to
        // pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        Platform.logIn(MainActivity.class);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("the app broke");
        });
        crashing.start();
        // join returns only after the thread's uncaught-exception handling has run, so the log is
        // on disk for the checks below.
        crashing.join();
        File[] logs = new File(StorageUtils.getMountedStoragePath(), "iVS100/Crashes").listFiles();
        assertEquals(1, logs.length);
        // The name is a four-digit field, then five underscore-joined two-digit fields, then .txt.
        assertTrue(logs[0].getName().matches("\\d{4}(_\\d\\d){5}\\.txt"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: the app broke"));
        assertEquals("the app ends", 1, handedOn.size());
    }

    /** Calls the SDK and waits for the answer it hands its listener. */
    private static Object answer(java.util.function.Consumer<IscanMcSdkListener> call) {
        // A success with a null value leaves the result unset, so the wait goes on.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object o) {
                result.set(o);
            }

            @Override
            public void onFailure(Object o) {
                // Failures become text, so a mismatch in assertEquals shows what the SDK reported.
                result.set("failed: " + o);
            }
        });
        Platform.waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theSdkCallsNoScreenMakesReachThePlatform() throws Exception {
        PlatformServer platform = Platform.start();
        MainActivity main = Platform.logIn(MainActivity.class).get();
        IscanMcSdk sdk = new IscanMcSdk(main);

        // The platform records each PTZ command as terminal, channel and action joined by slashes.
        assertEquals(true, answer(l -> sdk.pizContralCMD("T0001", "1", "turn_left", "5", l)));
        assertTrue(platform.ptzCommands.contains("T0001/1/turn_left"));
        // Capture answers the text 0 wrapped in double quotes, and the platform notes the terminal
        // and channel.
        assertEquals("\"0\"", answer(l -> sdk.sendCaptureCommand("T0001", "2", "1", "0", l)));
        assertTrue(platform.snapshots.contains("T0001/2"));
        FindImagelList images = (FindImagelList) answer(l -> sdk.findCaptureImgList("T0001", "2024-05-01 00:00:00", "2024-05-02 00:00:00", 1, 10, l));
        assertEquals(1, images.rows.size());
        assertEquals("/images/capture.png", images.rows.get(0).imgPath);

        CarChannelList channels = (CarChannelList) answer(l -> sdk.getCarChannels("T0001", 1, "127.0.0.1", l));
        IscanMcVideoView view = sdk.createVideoView(320, 240, "Front", 0, v -> { });
        main.addContentView(view, new ViewGroup.LayoutParams(320, 240));
        // playVideo sets view.path at once, built from values that include the host, terminal and
        // channel, while isplayed turns true only later, hence the poll.
        sdk.playVideo(view, channels, "T0001", "1");
        assertEquals("rtsp://127.0.0.1:52462/127.0.0.1_52461_T0001_1_9001.iscan", view.path);
        Platform.waitFor(() -> view.isplayed);
        // built once, by the constructor: the frame, the black layer, the progress bar and the play icon
        assertEquals(4, view.getChildCount());
        // Opening and then closing audio checks that isAudioOpen follows both calls on the same
        // view.
        sdk.openAudio(view);
        assertTrue(sdk.isAudioOpen(view));
        sdk.closeAudio(view);
        assertTrue(!sdk.isAudioOpen(view));
        sdk.exitVideo(java.util.Collections.singletonList(view));
    }

    @Test
    public void aPlainBaseFragmentBuildsItsTitleBar() {
        SettingsActivity host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so getView is set on the next line;
        // isShown also needs every ancestor to be visible and attached.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView().isShown());
    }

    /** A server that lists the file and then refuses its transfer, as one that can't open the data connection does. */
    @Test
    public void aRefusedDownloadIsReportedAsFailed() throws Exception {
        // Port 0 takes any free port, with a backlog of 1, on loopback only; the task gets the
        // control port, and the PASV reply gives it the data port.
        ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ServerSocket data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = control.accept()) {
                BufferedReader commands = new BufferedReader(new InputStreamReader(client.getInputStream()));
                OutputStream replies = client.getOutputStream();
                // The greeting goes first because an FTP client waits for it before sending
                // commands.
                replies.write("220 ready\r\n".getBytes());
                for (String line; (line = commands.readLine()) != null; ) {
                    String verb = line.split(" ")[0];
                    String reply = "200 ok";
                    if (verb.equals("USER")) reply = "331 password";
                    if (verb.equals("PWD")) reply = "257 \"/\"";
                    if (verb.equals("SYST")) reply = "215 UNIX Type: L8";
                    // PASV gives the port as two bytes, high then low: port 40000 is sent as
                    // 156,64.
                    if (verb.equals("PASV")) reply = "227 (127,0,0,1," + data.getLocalPort() / 256 + "," + data.getLocalPort() % 256 + ")";
                    if (verb.equals("RETR")) reply = "425 can't open data connection";
                    // LIST answers 150, sends one Unix-style line for a 10-byte a.bin over the
                    // data socket, closes that socket to end the listing, then answers 226.
                    if (verb.equals("LIST")) {
                        replies.write("150 listing\r\n".getBytes());
                        try (Socket listing = data.accept()) {
                            listing.getOutputStream().write("-rw-r--r-- 1 u g 10 Jan 01 00:00 a.bin\r\n".getBytes());
                        }
                        reply = "226 done";
                    }
                    replies.write((reply + "\r\n").getBytes());
                }
            } catch (Exception ignored) {
            }
        }).start();
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.bin");
        FtpDownloadTask task = new FtpDownloadTask("a.bin", local.getPath(), "127.0.0.1", control.getLocalPort(), "u", "p");
        List<Object> heard = new CopyOnWriteArrayList<>();
        task.setCallback(new FtpCallback() {
            @Override
            public void onSuccess(String localPath, String remotePath) {
                heard.add("success");
            }

            @Override
            public void onProgress(int currentLength, int totalLength) {
            }

            @Override
            public void onFailed(Throwable e) {
                heard.add("failed");
            }
        });
        // run is called directly rather than start, so every callback happens on this thread
        // before the assertion.
        new DeviceDetailActivity.UpgradeThread(task).run();
        // Exactly one entry, failed, means success was never reported.
        assertEquals(java.util.Collections.singletonList("failed"), heard);
        control.close();
        data.close();
    }
}
