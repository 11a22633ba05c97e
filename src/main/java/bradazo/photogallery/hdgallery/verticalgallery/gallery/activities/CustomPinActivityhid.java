/*
 * Provides a lollipin-based PIN lock screen whose unlock logic is driven by static flags on
 * HiddenActivity rather than HomeActivity. After a correct PIN it checks hideFolder first and
 * isUnlock second, resetting whichever flag it acted on. The forgot-PIN dialog reads the question,
 * answer and password from the "islock" shared preferences. It shows the password section only
 * when the typed answer equals the stored one.
 */
package bradazo.photogallery.hdgallery.verticalgallery.gallery.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.omadahealth.lollipin.lib.managers.AppLockActivity;

import bradazo.photogallery.hdgallery.verticalgallery.gallery.R;

import unnamed.MessageBuilder;

public class CustomPinActivityhid extends AppLockActivity {



    @Override
    public int getPinLength() {
        return super.getPinLength();
    }

    /**
     * Empty override: pressing back leaves this lock screen open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPinFailure(int attempts) {

    }

    /**
     * UNLOCK is the only type handled. A hideFolder of "Yes" (case ignored) is turned into "Done"
     * and nothing else happens. Otherwise a set isUnlock is cleared and RESULT_OK is recorded,
     * with the screen left open. If neither flag applies, the screen finishes.
     */
    @Override
    public void onPinSuccess(int attempts) {
        switch (type) {
            case UNLOCK:

                if (HiddenActivity.hideFolder.equalsIgnoreCase("Yes")) {
                    HiddenActivity.hideFolder = "Done";
                } else {
                    if (HiddenActivity.isUnlock) {
                        HiddenActivity.isUnlock = false;


                        setResult(Activity.RESULT_OK);
                    } else {

                        finish();
                    }
                }

                break;
            default:
                break;
        }
    }


    @Override
    public void showForgotDialog() {

        getResources();

        // Each call makes a new untitled dialog with a transparent window so only the layout's
        // content is drawn.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_forgetpass);

        TextView tvQuestion = dialog.findViewById(R.id.tvQuestion);
        final EditText editanswer = dialog.findViewById(R.id.editanswer);
        TextView tvpass = dialog.findViewById(R.id.tvpass);
        final LinearLayout Llpass = dialog.findViewById(R.id.Llpass);
        final LinearLayout Llquestion = dialog.findViewById(R.id.Llquestion);

        // Set before the dialog opens; only the correct-answer branch below changes the visibility
        // of the section holding it.
        tvpass.setText(MessageBuilder
                .create("Your Password is: ")
                .append(getSharedPreferences("islock", Context.MODE_PRIVATE).getString("pass", ""))
                .toString());

        tvQuestion.setText(getSharedPreferences("islock", Context.MODE_PRIVATE).getString("Question", ""));

        Button dialogButtonCancel = dialog.findViewById(R.id.bt_cancel);
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button dialogButtonOk = dialog.findViewById(R.id.bt_ok);
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Plain String.equals on the entered text: a different case or a stray space fails
                // and shows the toast. A match hides the question section and shows the password
                // section.
                if (getSharedPreferences("islock",Context.MODE_PRIVATE).getString("Answer","").equals(editanswer.getText().toString()))
                {
                    Llpass.setVisibility(View.VISIBLE);
                    Llquestion.setVisibility(View.GONE);

                }
                else
                {
                    Toast.makeText(CustomPinActivityhid.this,"Oops ! wrong answer",Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Closes the dialog without saving anything.
        Button dialogButtondone = dialog.findViewById(R.id.bt_done);
        dialogButtondone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }
}
