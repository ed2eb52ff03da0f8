/*
 * Mirrors a downloadable ad's download lifecycle in one button's text: progress callbacks show a
 * whole percentage, and the idle, finished, installed and failed states each set a fixed label.
 */
package app.ads.express;

import android.annotation.SuppressLint;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

public class ButtonDownloadListener implements TTAppDownloadListener {

    public final Button button;

    public ButtonDownloadListener(FeedAdController parent, Button button) {
        this.button = button;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // A non-positive total means the size is unknown, and the check also keeps the division
        // below from dividing by zero.
        if (totalBytes <= 0L) {
            button.setText("0%");
        }
        else {
            // Integer division truncates, so 500 of 2000 bytes gives 50000 / 2000 = "25%", and
            // 1999 of 2000 gives "99%" until every byte is in.
            button.setText((currBytes * 100) / totalBytes + "%");
        }
    }

    @Override
    public void onIdle() {
        button.setText("开始下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        button.setText("点击安装");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        button.setText("点击打开");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        // Uses the same percentage rule as onDownloadActive, so a paused download keeps showing
        // its progress.
        if (totalBytes <= 0L) {
            button.setText("0%");
        }
        else {
            button.setText((currBytes * 100) / totalBytes + "%");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        button.setText("重新下载");
    }
}
