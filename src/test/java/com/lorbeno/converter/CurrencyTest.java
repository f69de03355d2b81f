/*
 * Robolectric tests of the currency path. One checks that start-up downloads the feed from a local
 * HTTP server into result.json. One converts with rates read from that file, and one checks the
 * fallback to the previous mode when no rates exist. feed builds a small rate file with a chosen
 * USD value, and choose switches the mode spinner.
 */
package com.lorbeno.converter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.lorbeno.converter.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import download.RateDownloader;

import feed.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static String feed(String usd) {
        // The keys follow the layout that getCurrencyRate reads: Valute, then Nominal and Value
        // for each code.
        return "{\"Date\": \"2026-12-01\", \"Valute\": {\"AUD\": {\"Nominal\": 1, \"Value\": 60.0}, "
                + "\"USD\": {\"Nominal\": 1, \"Value\": " + usd + "}, \"JPY\": {\"Nominal\": 100, \"Value\": 50.0}}}";
    }

    private void choose(MainActivity main, int mode) {
        // An ACTION_DOWN reaches the spinner before setSelection, and idling the main looper runs
        // the queued selection callbacks before the caller asserts.
        main.modeSpinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        main.modeSpinner.setSelection(mode);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startDownloadsTheServedFeedAndAFailedDownloadKeepsIt() throws Exception {
        Path folder = Files.createTempDirectory("feed");
        Files.writeString(folder.resolve("daily_json.js"), feed("80.0"));
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = FeedServer.start(folder, 0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // RateDownloader appends file names to rates_url, so start-up downloads go to this server.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("rates_url", address).commit();
        File result = new File(app.getFilesDir(), "result.json");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The download finishes asynchronously, so result.json is polled every 50 ms, for up to
        // about 5 s, until it reaches the feed's length.
        for (int i = 0; i < 100 && result.length() < feed("80.0").length(); i++) Thread.sleep(50);
        assertEquals(feed("80.0"), Files.readString(result.toPath()));
        controller.close();

        server.stop(0);
        // With the server stopped the request fails and RateDownloader only logs it, so
        // result.json keeps the earlier body.
        new RateDownloader(app).download(new String[]{"daily_json.js"});
        assertEquals(feed("80.0"), Files.readString(result.toPath()));
    }

    @Test
    public void currencyModeListsSortedCodesAndConvertsAtTheFeedsRates() throws Exception {
        Files.write(new File(app.getFilesDir(), "result.json").toPath(), Files.readAllBytes(Path.of("stubs/feed/daily_json.js")));
        // A fresh last_download_time keeps MainActivity from downloading over the copied stub.
        app.getSharedPreferences("app_prefs", 0).edit().putLong("last_download_time", System.currentTimeMillis()).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = MainActivity.instance;
        choose(main, 8);
        assertEquals(Arrays.asList("AED", "AMD", "AUD"), Arrays.asList(main.unitNames).subList(0, 3));
        assertEquals("RUB", main.unitNames[31].toString());
        main.fromPos = Arrays.asList(main.unitNames).indexOf("USD");
        main.toPos = 31;
        main.inputField.setText("100");
        // With the stub's rates, 100 USD gives 9050 RUB, and with accuracy 2, 100 USD gives 92.54
        // EUR.
        assertEquals("9050", main.resultField.getText().toString());
        main.toPos = Arrays.asList(main.unitNames).indexOf("EUR");
        main.accuracy = 2;
        main.inputField.setText("100");
        assertEquals("92.54", main.resultField.getText().toString());
        // The trailing operator makes the input invalid, and the bad-input toast appears.
        main.inputField.setText("100*");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Некорректный ввод"));
        controller.close();
    }

    @Test
    public void withoutRatesCurrencyFallsBackToTheLastMode() {
        // No result.json exists, so mode 8 finds no rates: a toast reports it, the spinner returns
        // to mode 2, and mode 2's units stay listed.
        app.getSharedPreferences("app_prefs", 0).edit().putLong("last_download_time", System.currentTimeMillis()).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = MainActivity.instance;
        choose(main, 2);
        choose(main, 8);
        assertEquals("Файл валют не скачан!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, main.modeSpinner.getSelectedItemPosition());
        assertArrayEquals(new String[]{"Kilogram", "Gram"}, Arrays.copyOf(main.unitNames, 2, String[].class));
        controller.close();
    }
}
