/*
 * Stand-in for b.a.a.c_2, the rate-this-app prompt that MainActivity shows. It counts its calls in
 * its own preferences and, once the count reaches the given number, shows a dialog with a rating
 * bar: a good rating opens the store page, a lower one a mail to the feedback address. "Never" or
 * either answer stops it for good; "Later" leaves it for a later launch.
 */
package b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.RatingBar;

public class c_2 {
    private static final String PREFS = "rate_prompt";
    private final Context context;
    private final String feedbackEmail;
    private final SharedPreferences prefs;
    private String message = "";
    private String title = "";
    private boolean cancelOnTouchOutside = true;
    private int goodStars = 4;
    private a_2 goodListener;
    private b_2 lowListener;

    public c_2(Context context, String feedbackEmail) {
        this.context = context;
        this.feedbackEmail = feedbackEmail;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void a(String message) {
        this.message = message;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public void a(int goodStars) {
        this.goodStars = goodStars;
    }

    public void a(a_2 listener) {
        this.goodListener = listener;
    }

    public void a(b_2 listener) {
        this.lowListener = listener;
    }

    // Counts this call and shows the prompt once the count reaches n, unless it was stopped.
    public void b(int n) {
        if (prefs.getBoolean("stopped", false)) {
            return;
        }
        int count = prefs.getInt("count", 0) + 1;
        prefs.edit().putInt("count", count).commit();
        if (count >= n) {
            show();
        }
    }

    private void show() {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(ratingBar)
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        rate(ratingBar.getRating());
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        stop();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    private void rate(float stars) {
        stop();
        Intent intent;
        if (stars >= goodStars) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            if (goodListener != null) goodListener.a(stars);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", feedbackEmail, null));
            if (lowListener != null) lowListener.a(stars);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No store or mail app: nothing to open.
        }
    }

    private void stop() {
        prefs.edit().putBoolean("stopped", true).commit();
    }
}
