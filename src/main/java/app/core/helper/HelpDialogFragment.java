package app.core.helper;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Says in a few lines how to use the app; shown on the first launch and from the drawer's Help item.
 */
public class HelpDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Help")
                .setMessage("Swipe left or right, or tap Previous and Next, to browse the pictures; "
                        + "the slideshow also moves on by itself.\n\n"
                        + "Use the menu at the top right to set the current picture as your wallpaper "
                        + "or to share it.\n\n"
                        + "Open the drawer from the top left for the privacy policy, this help, "
                        + "sharing the app and more apps.")
                .setPositiveButton("OK", null)
                .create();
    }
}
