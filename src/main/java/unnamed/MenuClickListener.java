/*
 * Handles three menu buttons chosen by an action code: 0 opens the app's store page through a
 * market URI, 1 shares a recommendation text with a store link through a chooser, and 2 composes a
 * feedback email for one mail app. Each case takes its Context from the clicked view, so the
 * listener holds no context, and the static instances at the end can be shared. When an activity
 * fails to start, the exception is caught and logged under a tag built from a stack frame. Cases 0
 * and 2 also show a toast.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanberia.app.wallpaper.kimetsu.live.R;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * 0 is rate, 1 is share and 2 is feedback, matching the static instances below.
     */
    public final int action;

    public MenuClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View it) {
        switch (this.action) {
            case 0: {
                Context context = it.getContext();
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.lanberia.app.wallpaper.kimetsu.live"));
                // ActivityNotFoundException must be caught before Exception because it is a
                // subclass. It means no app handles the market URI and gives the user a toast,
                // while any other exception is only logged.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getString(R.string.unable_to_find_market_app), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    String msg = "rateApp";
                    // Log tag: app prefix plus the simple name of the calling class
                    StringBuilder tag = new StringBuilder()
                            .append("WALL_kimetsulive#");
                    // Frame 0 is this onClick, frame 1 its direct caller and frame 2 the caller's
                    // caller, so the tag names the class two frames above this method, not this
                    // listener.
                    StackTraceElement caller = new Throwable().getStackTrace()[2];
                    String callerClassName = caller.getClassName();
                    if (callerClassName != null) {
                        // Keeps only the simple name. For a.b.Caller, lastIndexOf returns 3 and
                        // substring(4) gives Caller; with no dot it returns -1 and substring(0)
                        // keeps the whole name.
                        int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                        callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                    }
                    android.util.Log.e(tag.append(callerClassName).toString(), msg, e);
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                Context context = it.getContext();
                try {
                    // The intent is built inside the try, so a failing string lookup is logged the
                    // same way as a failing start.
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareSubject = context.getString(R.string.app_name);
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);

                    // The body is the localized recommendation text, then a space, then the store
                    // web link.
                    StringBuilder body = new StringBuilder()
                            .append(context.getString(R.string.recommend_you))
                            .append(" https://play.google.com/store/apps/details?id=com.lanberia.app.wallpaper.kimetsu.live");
                    intent.putExtra(Intent.EXTRA_TEXT, body.toString());

                    // The chooser makes the user pick a share target each time rather than using a
                    // remembered default.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_one)));
                } catch (Exception e) {
                    String msg = "shareApp";
                    StringBuilder tag = new StringBuilder()
                            .append("WALL_kimetsulive#");
                    StackTraceElement caller = new Throwable().getStackTrace()[2];
                    String callerClassName = caller.getClassName();
                    if (callerClassName != null) {
                        int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                        callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                    }
                    android.util.Log.e(tag.append(callerClassName).toString(), msg, e);
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                Context context = it.getContext();
                final Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
                intent.setType("message/rfc822");
                // Limiting the intent to one package means the start throws when that app is
                // missing, and the catch below turns that into the no-email toast.
                intent.setPackage("com.google.android.gm");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@contact.example"});
                // Subject example: report title "Report" and app name "Wallpaper" give "Report
                // Wallpaper".
                String subject = context.getString(R.string.report_title).concat(" ")
                        .concat(context.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // An empty body leaves the message text for the user to write.
                intent.putExtra(Intent.EXTRA_TEXT, "");

                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.no_email), Toast.LENGTH_SHORT).show();
                    String msg = "feedbackApp";
                    StringBuilder tag = new StringBuilder()
                            .append("WALL_kimetsulive#");
                    StackTraceElement caller = new Throwable().getStackTrace()[2];
                    String callerClassName = caller.getClassName();
                    if (callerClassName != null) {
                        int indexOfPreviousDot = callerClassName.lastIndexOf(".");
                        callerClassName = callerClassName.substring(indexOfPreviousDot + 1);
                    }
                    android.util.Log.e(tag.append(callerClassName).toString(), msg, e);
                    e.printStackTrace();
                }
                return;
            }
        }
        // Any action code other than 0, 1 or 2 reaches here and throws a NullPointerException.
        throw null;
    }

    /**
     * One shared instance per action, so callers need not build new listeners.
     */
    public static final MenuClickListener rate = new MenuClickListener(0);
    public static final MenuClickListener share = new MenuClickListener(1);
    public static final MenuClickListener feedback = new MenuClickListener(2);

}
