/*
 * Starts MainActivity as the launcher does and drives it like a user. launch resolves the
 * package's launcher activity, builds it with Robolectric and runs it through setup. click and the
 * row helpers then idle the main looper, so queued fragment transactions and dialogs have taken
 * effect before the next read. The chooser helpers find the param dialog by its tag and read its
 * RecyclerView, so they need the dialog to be open.
 */
package info.talmetor.resistormanager.main;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.talmetor.resistormanager.R;
import info.talmetor.resistormanager.param.ParamDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way its launcher does, taps its views and reads its screen. */
public class Screen {

    public static ActivityController<MainActivity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Takes the first match and throws if the package has no launcher activity.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        intent.setClassName(context, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        ActivityController<MainActivity> controller = (ActivityController<MainActivity>) Robolectric.buildActivity(activityClass, intent);
        // setup() runs create, start, postCreate, resume and visible, so the screen is laid out
        // and ready for clicks.
        return controller.setup();
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, such as committed fragment transactions and
        // dialog shows.
        shadowOf(getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        return text(activity.findViewById(id), id);
    }

    /**
     * Looks up the id inside the given view, which may be that view itself. A view that is not a
     * TextView throws ClassCastException.
     */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    public static int color(View view) {
        // Works only when the background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The open chooser dialog, or null. */
    public static DialogFragment chooser(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ParamDialogFragment.TAG);
    }

    /** Row i of the open chooser, scrolled into view. */
    public static View row(FragmentActivity activity, int i) {
        // chooser returns null when no dialog is open, and this line then throws.
        RecyclerView rv = chooser(activity).getDialog().findViewById(R.id.rvParams_ChooseParamDialogFragment);
        // RecyclerView binds rows only near the visible part, so a row far down has no holder
        // until it is scrolled to.
        rv.scrollToPosition(i);
        idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    public static int rowCount(FragmentActivity activity) {
        RecyclerView rv = chooser(activity).getDialog().findViewById(R.id.rvParams_ChooseParamDialogFragment);
        return rv.getAdapter().getItemCount();
    }

    /** Clicks the row of the open chooser whose first text is the one given. */
    public static void pickRow(FragmentActivity activity, String primary) {
        for (int i = 0; i < rowCount(activity); i++) {
            View row = row(activity, i);
            // Rows are scanned from the top and the first match is clicked. The count is read
            // again on each pass.
            if (primary.equals(text(row, R.id.tvPrimary_SmdListItem))) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + primary);
    }

    /** Opens the chooser from the view given and clicks a row. */
    public static void pick(FragmentActivity activity, int id, String primary) {
        click(activity, id);
        pickRow(activity, primary);
    }

    /** Closes the open chooser with its back button. */
    public static void back(FragmentActivity activity) {
        chooser(activity).getDialog().findViewById(R.id.btnBack_ChooseParamDialogFragment).performClick();
        idle();
    }

    /** Prints every shown text of the window, one a line. */
    public static void print(Activity activity) {
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped whole, children included.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
