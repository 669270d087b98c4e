// Small replacement for RichLinkView of RichLinkPreview (io.github.ponnamkarthik:richlinkpreview), which
// no registry here serves: it fetches the page with OkHttp and shows its <title> (or the address).
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RichLinkView extends LinearLayout {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private final TextView titleView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;

    public RichLinkView(Context context) {
        this(context, null);
    }

    public RichLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows url at once, then the page's title once it has been read; the listener hears on the main thread. */
    public void setLink(final String url, final ViewListener listener) {
        // The library's view also shows the page's image and description; this stub has only one
        // TextView, which holds the address and then the title.
        this.url = url;
        titleView.setText(url);
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (listener != null) listener.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (listener != null) listener.onError(e);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String title = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    Matcher m = TITLE.matcher(body.string());
                    if (m.find()) title = Html.fromHtml(m.group(1).trim(), Html.FROM_HTML_MODE_LEGACY).toString();
                } catch (Exception e) {
                    error = e;
                }
                final String shown = title;
                final Exception failure = error;
                main.post(() -> {
                    if (!url.equals(RichLinkView.this.url)) return;
                    if (shown != null && !shown.isEmpty()) titleView.setText(shown);
                    if (listener == null) return;
                    if (failure != null) listener.onError(failure);
                    else listener.onSuccess(true);
                });
            }
        });
    }
}
