package download;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lorbeno.converter.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the daily rate files into the app's private result.json. The rates address is the
 * "rates_url" setting, by default R.string.rates_url.
 */
public final class RateDownloader {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Context context;

    public RateDownloader(Context context) {
        this.context = context;
    }

    /** Fetches each file; a failed download is logged and leaves the old result.json in place. */
    public void download(String[] files) {
        // The address is re-read on every call, so a changed "rates_url" takes effect on the next
        // download.
        String address = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("rates_url", context.getString(R.string.rates_url));
        for (String file : files) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address + file).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Any status other than 200 becomes an IOException, so the catch below handles it
                // like a network failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                byte[] body;
                try (InputStream in = connection.getInputStream()) {
                    // The whole body is read before result.json is opened, because openFileOutput
                    // truncates the file; a failure during the read leaves the old file intact.
                    body = in.readAllBytes();
                }
                try (OutputStream out = context.openFileOutput("result.json", Context.MODE_PRIVATE)) {
                    out.write(body);
                }
            } catch (IOException e) {
                Log.e("RateDownloader", "Download of " + address + file + " failed: " + e);
            }
        }
    }
}
